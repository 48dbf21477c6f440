package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart

import com.google.gson.annotations.SerializedName

/**
 * data class for the content image dto
 *
 * @param href the href linked to the image
 */
internal data class ContentImageDto(
    @SerializedName("alt")
    val alt: String? = null,
    @SerializedName("href")
    val href: String? = null,
    @SerializedName("tag")
    val tag: String? = null
)
