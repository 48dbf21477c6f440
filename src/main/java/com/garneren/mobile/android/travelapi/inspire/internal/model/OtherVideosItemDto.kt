/*
 * Holds one video entry parsed by Gson from JSON, each property bound to its SerializedName key,
 * with sizes parsed as a list of SizesItemDto.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a missing key leaves it null.
 */
data class OtherVideosItemDto(
    @SerializedName("videoTopic")
    val videoTopic: String? = null,
    @SerializedName("videoSource")
    val videoSource: String? = null,
    @SerializedName("sizes")
    val sizes: List<SizesItemDto>? = null,
    @SerializedName("videoImageUrl")
    val videoImageUrl: String? = null,
    @SerializedName("videoAccessibility")
    val videoAccessibility: String? = null,
    @SerializedName("videoTitle")
    val videoTitle: String? = null,
    @SerializedName("videoPlayerId")
    val videoPlayerId: String? = null,
    @SerializedName("introduction")
    val introduction: String? = null
)
