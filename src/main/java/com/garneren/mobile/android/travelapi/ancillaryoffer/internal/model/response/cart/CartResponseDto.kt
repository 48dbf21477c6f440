package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart

import com.google.gson.annotations.SerializedName

/**
 * data class for the cart response
 *
 * @param cartLinksDto the links of the cart
 * @param productListDto the list of the products in the cart
 */
internal data class CartResponseDto(
    @SerializedName("_links")
    val cartLinksDto: CartLinksDto? = null,
    @SerializedName("products")
    val productListDto: List<ProductOfferDto>? = null
)
