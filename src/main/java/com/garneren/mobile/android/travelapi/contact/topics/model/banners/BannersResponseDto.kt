/*
 * Top-level wrapper whose banners list stays null when the key is absent.
 */
package com.garneren.mobile.android.travelapi.contact.topics.model.banners

import com.google.gson.annotations.SerializedName

data class BannersResponseDto(
    @SerializedName("banners")
    val banners: List<BannersDto>? = null,
)
