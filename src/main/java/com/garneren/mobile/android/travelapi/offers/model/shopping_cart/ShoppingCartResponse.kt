package com.garneren.mobile.android.travelapi.offers.model.shopping_cart

import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Link

/**
 * Response object for Shopping Cart
 *
 * @property id The identifier of the shopping cart
 * @property resourceId The resource Id of the shopping cart
 * @property links The links of the shopping cart, by key
 */
data class ShoppingCartResponse(
    val id: String? = null,
    val resourceId: String? = null,
    val links: Map<String, Link> = mapOf(),
)
