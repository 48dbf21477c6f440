package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

/**
 * Represents a location
 * @param airportDto Airport
 */
internal data class CheckinLocationDto(
    @SerializedName("airport") val airportDto: CheckinAirportDto? = null
)
