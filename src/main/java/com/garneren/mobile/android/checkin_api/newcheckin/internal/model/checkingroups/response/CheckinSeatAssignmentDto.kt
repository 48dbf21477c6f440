/*
 * Ties a parsed seat to a seat type string; either stays null if its key is missing from the JSON.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

data class CheckinSeatAssignmentDto(
    @SerializedName("seat")
    val checkinSeatDto: CheckinSeatDto? = null,
    @SerializedName("type")
    val seatType: String? = null,
)
