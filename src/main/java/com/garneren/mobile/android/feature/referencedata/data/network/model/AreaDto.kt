/*
 * Gson model for an area, holding its code and its countries.
 */
package com.garneren.mobile.android.feature.referencedata.data.network.model

import com.google.gson.annotations.SerializedName

data class AreaDto (
    @SerializedName("code") var code: String?,
    @SerializedName("countries") var countries: List<CountryDto>?,
)
