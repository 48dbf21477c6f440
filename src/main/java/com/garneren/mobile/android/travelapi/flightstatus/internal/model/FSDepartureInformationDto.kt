/*
 * Groups the departure airport, departure times and boarding times; each starts as an empty
 * instance, so omitted keys still give non-null objects.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.model

import com.google.gson.annotations.SerializedName

internal class FSDepartureInformationDto {

    @SerializedName("airport")
    val airport: FSDepartureAirportDto = FSDepartureAirportDto()

    @SerializedName("times")
    val times: FSDepartureTimesDto = FSDepartureTimesDto()

    @SerializedName("boardingTimes")
    val boardingTimes: FSBoardingTimesDto = FSBoardingTimesDto()
}
