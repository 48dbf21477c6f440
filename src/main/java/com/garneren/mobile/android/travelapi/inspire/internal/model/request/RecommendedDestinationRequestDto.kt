package com.garneren.mobile.android.travelapi.inspire.internal.model.request

import com.google.gson.annotations.SerializedName

/**
 * DTO class to serialize get recommended destination request data
 * @property gin represents the gin of the user
 * @property origin represents the from city/airport information
 * @property numberOfRecommendedDestinations represents the max number of recommended destinations that should be returned
 */
data class RecommendedDestinationRequestDto(

    @SerializedName("gin")
    val gin: String? = null,

    @SerializedName("origin")
    val origin: RecommendedDestinationOriginRequestDto,

    @SerializedName("numberOfRecommendedDestinations")
    val numberOfRecommendedDestinations: String = "5"
)
