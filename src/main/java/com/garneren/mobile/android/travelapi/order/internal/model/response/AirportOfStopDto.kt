package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * Represents an Airport object DTO class in the API response for the Order workflow
 * @property code Airport Code
 * @property name Airport Name
 * @property cityDto [CityDto] object
 */
internal data class AirportOfStopDto(
    @SerializedName("code") val code: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("city") val cityDto: CityDto? = null
)
