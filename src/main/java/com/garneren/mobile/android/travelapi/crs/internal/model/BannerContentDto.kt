/*
 * Holds one banner entry as Gson reads it from JSON, nesting a BannerDto and a BannerLinkDto;
 * validFrom and validTo stay raw strings, and any absent key leaves its property null.
 */
package com.garneren.mobile.android.travelapi.crs.internal.model

import com.google.gson.annotations.SerializedName

internal class BannerContentDto(
    @SerializedName("banner")
    val banner: BannerDto? = null,
    @SerializedName("validFrom")
    val validFrom: String? = null,
    @SerializedName("validTo")
    val validTo: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("titleLink")
    val titleLink: BannerLinkDto? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("bannerType")
    val bannerType: String? = null
)
