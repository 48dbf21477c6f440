/*
 * One passenger in the request, matched by last name, with tickets listed under the key tickets
 * and both fields null by default.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

data class CheckinPassengerRequestDto(
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("tickets")
    val ticketDtoList: List<CheckinTicketRequestDto>? = null
)
