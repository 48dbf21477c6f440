/*
 * One code-share link: the marketing flight number, schedule date, suffix and type as raw strings,
 * plus the airline.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.model

import com.google.gson.annotations.SerializedName

internal class FSCodeShareRelationDto {

    @SerializedName("code")
     var code: String? = null
        private set

    @SerializedName("marketingFlightNumber")
     val marketingFlightNumber: String = ""

    @SerializedName("flightScheduleDate")
     var flightScheduleDate: String? = null
        private set

    @SerializedName("operationalSuffix")
     var operationalSuffix: String? = null
        private set

    @SerializedName("type")
     var type: String? = null
        private set

    /**
     * airline starts as an empty FSAirlineDto, so an omitted airline key still yields an object
     * whose code is an empty string.
     */
    @SerializedName("airline")
     val airline: FSAirlineDto = FSAirlineDto()
}
