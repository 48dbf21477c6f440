package com.garneren.mobile.android.travelapi.offers.internal.util

import com.garneren.mobile.android.travelapi.offers.internal.model.shopping_cart.ShoppingCartResponseDto
import com.garneren.mobile.android.travelapi.offers.model.shopping_cart.ShoppingCartResponse

/**
 * Converts an internal [ShoppingCartResponseDto] into the public [ShoppingCartResponse] domain object.
 * 
 * Maps the link values of the links map if present, otherwise uses an empty map.
 */
internal fun ShoppingCartResponseDto.toShoppingCartResponse(): ShoppingCartResponse = ShoppingCartResponse(
    id = this.cartId,
    resourceId = this.resourceId,
    links = this.links?.mapValues { (_, value) ->
        value.toLink()
    } ?: emptyMap()
)
