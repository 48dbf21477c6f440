/*
 * Gson model for a country, holding its code, its label and the cities inside it.
 */
package com.garneren.mobile.android.feature.referencedata.data.network.model

import com.google.gson.annotations.SerializedName

data class CountryDto (
    @SerializedName("cities") var cities: List<CityDto>?,
    @SerializedName("code") var code: String?,
    @SerializedName("label") var label: String?,
)
