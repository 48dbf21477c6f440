package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin adds a no-arg constructor, so missing keys stay
 * null under Gson.
 */
data class CheckinAirportDto(
    /**
     * Airport code
     */
    @SerializedName("code")
    val code: String? = null,

    /**
     * Name of the airport
     */
    @SerializedName("name")
    val name: String? = null,

    /**
     * City of the airport
     */
    @SerializedName("city")
    val cityDto: CityDto? = null
)
