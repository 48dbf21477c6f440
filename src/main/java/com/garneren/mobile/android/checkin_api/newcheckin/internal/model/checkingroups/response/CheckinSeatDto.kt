/*
 * Seat from a check-in response: the seat number string plus cabin class, column and row objects.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

data class CheckinSeatDto(
    @SerializedName("number")
    val seatNumber: String? = null,
    @SerializedName("cabinClass")
    val cabinClassDto: CheckinPairDto? = null,
    @SerializedName("column")
    val seatColumnDto: CheckinPairDto? = null,
    @SerializedName("row")
    val seatRowDto: CheckinRowDto? = null,
)
