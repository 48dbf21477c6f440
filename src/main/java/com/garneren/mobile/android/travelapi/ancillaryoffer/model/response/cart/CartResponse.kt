package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart

import android.os.Parcelable
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import kotlinx.parcelize.Parcelize

/**
 * CartResponse holds the cart content: its links, products and total prices.
 */
@Parcelize
data class CartResponse(
    val cartLinks: CartLinks? = null,
    val productList: List<ProductOffer> = listOf(),
    val totalMonetaryPrice: Price? = null,
    val totalMilesPrice: Price? = null
) : Parcelable
