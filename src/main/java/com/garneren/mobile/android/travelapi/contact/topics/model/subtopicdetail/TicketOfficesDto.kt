/*
 * Ticket offices section of SubTopicDetailDto, with an optional banner and one entry per market.
 */
package com.garneren.mobile.android.travelapi.contact.topics.model.subtopicdetail

import com.google.gson.annotations.SerializedName

/**
 * Unlike the nested lists, this one defaults to null, not empty.
 */
data class TicketOfficesDto(
    @SerializedName("banner") var ticketOfficesBannerDto: TicketOfficesBannerDto? = null,
    @SerializedName("ticketOffices") var ticketOfficesListDetailsDto: List<TicketOfficesDetailItemDto>? = null
)
