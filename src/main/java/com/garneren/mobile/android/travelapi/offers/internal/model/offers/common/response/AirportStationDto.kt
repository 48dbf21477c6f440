/*
 * Gson-mapped airport entry holding a name, a code and its city as a nested StationDto; absent
 * JSON keys leave fields null.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.StationDto
import com.google.gson.annotations.SerializedName

internal data class AirportStationDto(
    @SerializedName("name") val name: String?,
    @SerializedName("city") val city: StationDto?,
    @SerializedName("code") val code: String?
)
