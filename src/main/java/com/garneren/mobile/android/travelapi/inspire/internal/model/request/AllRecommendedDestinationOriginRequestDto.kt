package com.garneren.mobile.android.travelapi.inspire.internal.model.request

import com.google.gson.annotations.SerializedName

/**
 * DTO class to serialize get recommended destination request data, with the origin information
 * @property origin contains the code origin and its type
 */
data class AllRecommendedDestinationOriginRequestDto(
    @SerializedName("origin")
    val origin: AllRecommendedDestinationRequestDto
)
