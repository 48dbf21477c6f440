/*
 * Gson model for a city with its labels, an optional state and the stopovers it contains.
 */
package com.garneren.mobile.android.feature.referencedata.data.network.model

import com.google.gson.annotations.SerializedName

data class CityDto (
    @SerializedName("code") var code: String?,
    @SerializedName("label") var label: String?,
    @SerializedName("phoneticLabel") var phoneticLabel: String?,
    @SerializedName("state") var state: StateDto?,
    @SerializedName("stopovers") var stopovers: List<StopoverDto>?
)
