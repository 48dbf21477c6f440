package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common

import com.google.gson.annotations.SerializedName

/** A station (airport or city): request side carries code, name and cityCode; response side code, name and city. */
internal data class StationDto(
    @SerializedName("code") val code: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("cityCode") val cityCode: String? = null,
    @SerializedName("city") val city: String? = null,
)
