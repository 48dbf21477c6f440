/*
 * Pairs a name with its ContentDto, forming one element of the BannerResponseDto data list.
 */
package com.garneren.mobile.android.travelapi.crs.internal.model

import com.google.gson.annotations.SerializedName

internal class BannerDataDto(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("content")
    val content: ContentDto? = null
)
