/*
 * Unlike BannerDataDto, maps its content key straight to one BannerContentDto rather than to a
 * banners list.
 */
package com.garneren.mobile.android.travelapi.crs.internal.model

import com.google.gson.annotations.SerializedName

internal class EmergencyBannerDataDto(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("content")
    val contentEmergencyBanner: BannerContentDto? = null
)
