package com.garneren.mobile.android.travelapi.inspire.internal.model.inspiredestinationresponse

import com.google.gson.annotations.SerializedName

/**
 * DTO class to serialize get recommended destination response data
 *
 * @property origin contains the code origin and its type
 */
data class RecommendedDestinationResponseDto(

    @SerializedName("common")
    val common: RecommendedDestinationCommonDto? = null,

    @SerializedName("destinations")
    val destinations: List<RecommendedDestinationDto>? = null,

    @SerializedName("origin")
    val origin: OriginDto? = null
) {
    /**
     * Every field defaults to null, so Kotlin gives Gson a no-arg constructor to use; any key
     * missing from the response is left null instead of failing parsing.
     */
    data class OriginDto(
        @SerializedName("code")
        val code: String? = null,

        @SerializedName("latitude")
        val latitude: Double? = null,

        @SerializedName("longitude")
        val longitude: Double? = null,

        @SerializedName("type")
        val type: String? = null
    )
}
