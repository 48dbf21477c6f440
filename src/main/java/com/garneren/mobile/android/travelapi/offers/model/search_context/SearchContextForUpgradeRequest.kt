/*
 * The request for an upgrade search context; the reservation id is required and non-null.
 */
package com.garneren.mobile.android.travelapi.offers.model.search_context

data class SearchContextForUpgradeRequest(
    val reservationId: String,
)
