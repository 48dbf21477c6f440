/*
 * Wraps the single url string read from a title link object.
 */
package com.garneren.mobile.android.travelapi.crs.internal.model

import com.google.gson.annotations.SerializedName

internal class BannerLinkDto(
    @SerializedName("url")
    val url: String? = null
)
