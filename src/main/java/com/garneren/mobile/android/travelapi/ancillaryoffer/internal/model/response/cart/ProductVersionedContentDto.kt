/*
 * Gson reads one versioned content entry of a cart product into this model. The entry carries a
 * title, an image, detail and emission lists, and quote and product ids. A JSON key that is absent
 * leaves its property null.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so Kotlin also generates a no-argument constructor.
 */
internal data class ProductVersionedContentDto(
    @SerializedName("sequenceNumber")
    val sequenceNumber: Int? = null,
    @SerializedName("image")
    val contentImageDto: ContentImageDto? = null,
    @SerializedName("details")
    val details: List<VersionedDetailDto>? = null,
    @SerializedName("moreDetails")
    val moreDetails: List<VersionedMoreDetailDto>? = null,
    @SerializedName("tag")
    val tag: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("emission")
    val emission: List<EmissionDto>? = null,
    @SerializedName("quoteId")
    val quoteId: String? = null,
    @SerializedName("productId")
    val productId: String? = null,
    @SerializedName("additionalInfo")
    val additionalInfo: String? = null
)
