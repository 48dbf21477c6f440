/*
 * Gson-mapped aircraft summary: an amenity count and amenity strings, which stay empty when the
 * key is absent.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

class AircraftResultDto {
    @SerializedName("amenitiesNb")
    var amenitiesNb: Int = 0
        private set
    @SerializedName(value = "amenities")
    val amenities: List<String> = emptyList()
}
