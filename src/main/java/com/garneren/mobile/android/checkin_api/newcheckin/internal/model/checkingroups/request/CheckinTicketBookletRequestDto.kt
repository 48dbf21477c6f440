/*
 * Ticket booklet carrying only its number as a string, null by default.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

data class CheckinTicketBookletRequestDto(
    @SerializedName("number")
    val number: String? = null
)
