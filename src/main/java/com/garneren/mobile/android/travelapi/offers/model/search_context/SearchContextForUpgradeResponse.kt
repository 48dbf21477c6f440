/*
 * The answer for an upgrade search context: a profile id, its expiry date-time, and a miles
 * balance held as a Long.
 */
package com.garneren.mobile.android.travelapi.offers.model.search_context

data class SearchContextForUpgradeResponse(
    val profileId: String? = null,
    val milesBalance: Long? = null,
    val profileIdExpiryDateTime: String? = null,
)
