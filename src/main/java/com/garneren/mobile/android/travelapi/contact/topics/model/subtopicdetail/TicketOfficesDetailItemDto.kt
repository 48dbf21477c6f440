/*
 * Holds one market's ticket office data: its country code and label, market types, and the list of
 * offices in that market.
 */
package com.garneren.mobile.android.travelapi.contact.topics.model.subtopicdetail

import com.google.gson.annotations.SerializedName

/**
 * A missing list key keeps the empty default, but an explicit JSON null still gives null, so
 * callers must null-check.
 */
data class TicketOfficesDetailItemDto(
    @SerializedName("marketCountryCode") val marketCountryCode: String? = null,
    @SerializedName("marketCountryLabel") val marketCountryLabel: String? = null,
    @SerializedName("referenceMarketTypes") val referenceMarketTypes: List<String>? = emptyList(),
    @SerializedName("ticketOffices") val ticketOfficesSubItemList: List<TicketOfficesDetailSubItemDto>? = emptyList()
)
