/*
 * Describes one ticket office, with its title, address and opening days, inside
 * TicketOfficesDetailItemDto.
 */
package com.garneren.mobile.android.travelapi.contact.topics.model.subtopicdetail

import com.google.gson.annotations.SerializedName

/**
 * The opening days list can still be null from JSON despite its empty default.
 */
data class TicketOfficesDetailSubItemDto(@SerializedName("address") val address: String? = null,
                                         @SerializedName("openingDays") val ticketOfficesOpeningDaysList: List<TicketOfficesOpeningDaysDto>? = emptyList(),
                                         @SerializedName("title") val title: String? = null)
