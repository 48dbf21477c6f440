/*
 * Gson model of a cart step: an optional image, a tag and lines of text.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "text" fills description.
 */
internal data class StepDto(
    @SerializedName("image")
    val image: ContentImageDto? = null,

    @SerializedName("tag")
    val tag: String? = null,

    @SerializedName("text")
    val description: List<String> = listOf()
)
