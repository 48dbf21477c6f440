package com.garneren.mobile.android.travelapi.crs.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Data Transfer Object for generic banner.
 */
internal class BannerResponseDto(
    @SerializedName("data")
    val data: List<BannerDataDto>? = null,

    @SerializedName("metadata")
    val metadata: BannerMetadataDto? = null
)
