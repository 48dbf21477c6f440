package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

/**
 * Data transfer object used to define the content of the product.
 *
 * @property title String? Title of the product.
 * @property description String? Description of the product.
 * @property imageDto [ImageDto]? Object used to define referenced images.
 */
internal data class ContentDto(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("image")
    val imageDto: ImageDto? = null
)
