package com.garneren.mobile.android.travelapi.inspire.internal.model.envol

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the JSON key city_mapping into cityMapping, a list that defaults to empty.
 */
data class EnVolDto(
    @SerializedName("city_mapping")
    val cityMapping: List<CityMappingDto>? = emptyList()
)
