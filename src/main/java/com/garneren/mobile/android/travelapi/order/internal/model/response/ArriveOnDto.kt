package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * Represents the arrive_on object in the API response for the Order workflow
 * @property code Airport Code
 * @property cityDto [CityDto] object which represents the city
 * @property name Airport name
 */
internal data class ArriveOnDto(
    @SerializedName("code") val code: String? = null,
    @SerializedName("city") val cityDto: CityDto? = null,
    @SerializedName("name") val name: String? = null,
)
