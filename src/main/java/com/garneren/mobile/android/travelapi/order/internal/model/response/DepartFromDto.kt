/*
 * Gson model of a segment's departure place: code, name and city, the city read from the key city.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class DepartFromDto(
    @SerializedName("code") val code: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("city") val cityDto: CityDto? = null,
)
