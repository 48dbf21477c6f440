/*
 * Gson-mapped seat: row as a ResNumberDto, column as a ResCodeDto, and characteristics and
 * reservation status as ResPairDto values, all null when absent.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

internal class ResSeatDto {
    @SerializedName("row")
    val row: ResNumberDto? = null

    @SerializedName("column")
    val column: ResCodeDto? = null

    @SerializedName("characteristic")
    val characteristic: List<ResPairDto>? = null

    @SerializedName("reservationStatus")
    val reservationStatus: ResPairDto? = null
}
