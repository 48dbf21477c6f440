/*
 * Describes an origin as Gson reads it: a code, a name and a nested CityDto.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class OriginDto(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("city")
    val cityDto: CityDto? = null,
    @SerializedName("name")
    val name: String? = null
)
