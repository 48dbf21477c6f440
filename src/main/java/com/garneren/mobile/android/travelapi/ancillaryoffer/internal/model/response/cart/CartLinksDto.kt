package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart

import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.LinkDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.SeatMapCartLinkDto
import com.google.gson.annotations.SerializedName

/**
 * data class for the links of the cart
 *
 * @param cartProductDto the link to get the product of the cart
 * @param addToCartLinkDto the link to add to the cart
 * @param parentLinkDto the parent link
 * @param selfLinkDto the self link
 * @param checkoutLinkDto the checkout link
 * @param seatmapLinkDto the seatmap link
 */
internal data class CartLinksDto(
    @SerializedName("carts:0:products")
    val cartProductDto: LinkDto? = null,
    @SerializedName("carts:products")
    val addToCartLinkDto: LinkDto? = null,
    @SerializedName("parent")
    val parentLinkDto: LinkDto? = null,
    @SerializedName("self")
    val selfLinkDto: LinkDto? = null,
    @SerializedName("checkout")
    val checkoutLinkDto: LinkDto? = null,
    @SerializedName("seatmap")
    val seatmapLinkDto: SeatMapCartLinkDto? = null
)
