/*
 * Gson shape of an image: description, href and alt text, each null when absent.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

/**
 * The public Image has no alt field.
 */
internal data class ImageDto(
    @SerializedName("description") val description: String? = null,
    @SerializedName("href") val href: String? = null,
    @SerializedName("alt") val alt: String? = null,
)
