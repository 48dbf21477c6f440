/*
 * Gson model of one entry in a product content's items list, with its own tag, title, image,
 * details and text lines.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart

import com.google.gson.annotations.SerializedName

/**
 * Only productTextList defaults to an empty list. Every other field defaults to null.
 */
internal data class ProductContentItemDto(
    @SerializedName("tag")
    val tag: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("image")
    val contentImageDto: ContentImageDto? = null,
    @SerializedName("moreDetails")
    val moreDetails: List<MoreDetailsItemDto>? = null,
    @SerializedName("text")
    val productTextList: List<String> = listOf()
)
