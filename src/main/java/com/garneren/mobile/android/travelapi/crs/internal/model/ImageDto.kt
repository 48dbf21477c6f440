package com.garneren.mobile.android.travelapi.crs.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Data Transfer Object for image
 */
internal class ImageDto(
    @SerializedName("alt")
    val alt: String? = null,
    @SerializedName("url")
    val url: String? = null
)
