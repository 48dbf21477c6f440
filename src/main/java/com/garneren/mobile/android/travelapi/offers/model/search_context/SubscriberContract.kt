/*
 * Describes a subscriber card by key and label, with validity dates kept as unparsed strings.
 */
package com.garneren.mobile.android.travelapi.offers.model.search_context

data class SubscriberContract(
    val cardKey: Int? = null,
    val cardLabel: String? = null,
    val validityStartDate: String? = null,
    val validityEndDate: String? = null,
)
