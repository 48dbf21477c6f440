/*
 * Gson model for a banner's visual part: an image, header, description and a UrlDto link, with
 * absent keys left null.
 */
package com.garneren.mobile.android.travelapi.crs.internal.model

import com.google.gson.annotations.SerializedName

internal class BannerDto(
    @SerializedName("image")
    val image: ImageDto? = null,
    @SerializedName("header")
    val header: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("url")
    val url: UrlDto? = null
)
