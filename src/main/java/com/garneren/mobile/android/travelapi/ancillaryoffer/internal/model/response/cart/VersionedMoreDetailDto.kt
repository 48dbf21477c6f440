/*
 * Gson model of an expanded detail block: a title, an image, a label and two lists of detail
 * entries, where each entry can carry its own link.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart

import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.ImageDto
import com.google.gson.annotations.SerializedName

/**
 * Both description lists default to null, not to empty lists, when their keys are missing.
 */
internal data class VersionedMoreDetailDto(
    @SerializedName("title")
    val title: String? = null,

    @SerializedName("image")
    val image: ImageDto? = null,

    @SerializedName("label")
    val label: String? = null,

    @SerializedName("descriptions")
    val descriptions: List<VersionedDetailDto>? = null,

    @SerializedName("additionalDescriptions")
    val additionalDescriptions: List<VersionedDetailDto>? = null
)
