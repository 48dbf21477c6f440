/*
 * Groups the arrival airport and arrival times; both start as empty instances, so a response that
 * omits either key still yields a non-null, empty object.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.model

import com.google.gson.annotations.SerializedName

internal class FSArrivalInformationDto {

    @SerializedName("airport")
    val airport: FSArrivalAirportDto = FSArrivalAirportDto()

    @SerializedName("times")
    val times: FSArrivalTimesDto = FSArrivalTimesDto()
}
