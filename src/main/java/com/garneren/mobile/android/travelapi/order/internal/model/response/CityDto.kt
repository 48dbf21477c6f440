/*
 * Gson model of a city with a code, a name and a nested country read from the key country.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class CityDto(
    @SerializedName("code") val code: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("country") val countryDto: CountryDto? = null,
)
