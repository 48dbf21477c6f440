/*
 * Holds the list of BannerContentDto entries under one data item.
 */
package com.garneren.mobile.android.travelapi.crs.internal.model

import com.google.gson.annotations.SerializedName

internal class ContentDto(
    @SerializedName("banners")
    val banners: List<BannerContentDto>? = null
)
