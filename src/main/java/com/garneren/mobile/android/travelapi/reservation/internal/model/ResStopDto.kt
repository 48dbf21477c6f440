/*
 * Gson-mapped stop: an airport as a ResStopoverDto plus local arrival and departure times and a
 * duration, kept as unparsed strings that are empty when absent.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

class ResStopDto {
    @SerializedName("airport")
    val airport: ResStopoverDto? = null

    @SerializedName("localScheduleArrival")
    val localScheduleArrival: String = ""

    @SerializedName("localScheduleDeparture")
    val localScheduleDeparture: String = ""

    @SerializedName("duration")
    val duration: String = ""
}
