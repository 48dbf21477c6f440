/*
 * Identifies a previous flight by airline code, number, schedule date and id, all nullable
 * strings.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.model

import com.google.gson.annotations.SerializedName

internal class PreviousFlightDataDto {

    @SerializedName("airlineCode")
    val airlineCode: String? = null

    @SerializedName("flightNumber")
    val flightNumber: String? = null

    @SerializedName("flightScheduleDate")
    val flightScheduleDate: String? = null

    /**
     * Unlike FSOperationalFlightDto.id, this id is nullable and has no empty default.
     */
    @SerializedName("id")
    val id: String? = null
}
