/*
 * Request body that wraps an optional ticket booklet list, sent by Gson under the JSON key
 * "ticketBooklets".
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

data class CheckinTicketRequestDto(
    @SerializedName("ticketBooklets")
    val ticketBookletDtoList: List<CheckinTicketBookletRequestDto>? = null
)
