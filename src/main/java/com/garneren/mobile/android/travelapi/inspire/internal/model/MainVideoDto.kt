/*
 * Holds the metadata for a main video, with each property read by Gson from its same-named JSON
 * key.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so Kotlin also emits a no-argument constructor, and a key
 * missing from the JSON stays null.
 */
data class MainVideoDto(

    @SerializedName("videoTopic")
    val videoTopic: String? = null,

    @SerializedName("videoSource")
    val videoSource: String? = null,

    @SerializedName("sizes")
    val sizes: List<SizesItemDto?>? = null,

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
