/*
 * Holds one flight parsed by Gson: a code with optional aircraft, cabin class list and flight
 * info, each bound to its JSON key.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

data class FlightResultDto(

    @SerializedName("code")
    val code: String = "",

    @SerializedName("aircraft")
    val aircraft: AircraftResultDto? = null,

    @SerializedName("cabinClasses")
    val cabinClasses: List<CabinClassesResultDto?>? = null,

    @SerializedName("flightInfo")
    val flightInfo: FlightInfoResultDto? = null
)
