package com.garneren.mobile.android.travelapi.inspire.internal.model.request

import com.google.gson.annotations.SerializedName

/**
 * DTO class to serialize get recommended destination origin request data
 * @property code represents the city/airport code
 * @property type represents the type of the origin
 */
data class RecommendedDestinationOriginRequestDto(

    @SerializedName("code")
    val code: String,

    @SerializedName("type")
    val type: String
)
