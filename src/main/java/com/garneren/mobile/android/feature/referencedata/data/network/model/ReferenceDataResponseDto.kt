/*
 * Gson model of the top-level reference data response: a country list plus the market and
 * groupLink strings.
 */
package com.garneren.mobile.android.feature.referencedata.data.network.model

import com.google.gson.annotations.SerializedName

data class ReferenceDataResponseDto(
    @SerializedName("countries") val countries: List<CountriesReferenceDto>? = emptyList(),
    @SerializedName("market") val market: String? = null,
    @SerializedName("groupLink") val groupLink: String? = null,
)
