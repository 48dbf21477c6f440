/*
 * Gson-parsed cabin class keyed by code, with an amenity count and amenity strings that default to
 * an empty list.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

class CabinClassesResultDto {
    @SerializedName(value = "code")
    val code: String = ""
    @SerializedName("amenitiesNb")
    var amenitiesNb: Int = 0
        private set
    @SerializedName("amenities")
    val amenities: List<String> = emptyList()
}
