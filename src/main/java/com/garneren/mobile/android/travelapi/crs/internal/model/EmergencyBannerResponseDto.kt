/*
 * Top-level emergency banner response: a list of EmergencyBannerDataDto plus the same
 * BannerMetadataDto used for generic banners.
 */
package com.garneren.mobile.android.travelapi.crs.internal.model

import com.google.gson.annotations.SerializedName

internal class EmergencyBannerResponseDto(
    @SerializedName("data")
    val data: List<EmergencyBannerDataDto>? = null,

    @SerializedName("metadata")
    val metadata: BannerMetadataDto? = null
)
