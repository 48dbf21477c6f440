/*
 * Gson model for a ticket booklet: its number string and nested ticket, both nullable.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

internal data class TicketBookletDto(
    @SerializedName("number")
    val number: String? = null,
    @SerializedName("ticket")
    val ticketDto: TicketDto? = null
)
