/*
 * Gson reads the related-products response into this wrapper, and an absent relatedProducts key
 * leaves the list null.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.related_products.response

import com.google.gson.annotations.SerializedName

internal data class RelatedProductsResponseDto(
    @SerializedName("relatedProducts")
    val relatedProducts: List<RelatedProductDto>? = null
)
