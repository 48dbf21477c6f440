/*
 * Answer of the shopping cart calls in OffersApi: cart and resource ids, plus a `_links` map from
 * link name to LinkDto.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.shopping_cart

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.LinkDto
import com.google.gson.annotations.SerializedName

internal data class ShoppingCartResponseDto(
    @SerializedName("cartId") val cartId: String? = null,
    @SerializedName("resourceId") val resourceId: String? = null,
    @SerializedName("_links") val links: Map<String, LinkDto>? = null,
)
