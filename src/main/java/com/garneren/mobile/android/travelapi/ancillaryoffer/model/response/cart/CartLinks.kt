package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * CartLinks is a data class that represents the links related to a cart.
 * @param cartLink The link to the cart.
 * @param parentLink The link to the parent.
 * @param selfLink The link to the self.
 * @param checkoutLink The link to the checkout.
 * @param seatmapLink The link to the seatmap.
 */
@Parcelize
data class CartLinks(
    val cartLink: String? = null,
    val parentLink: String? = null,
    val selfLink: String? = null,
    val checkoutLink: String? = null,
    val seatmapLink: String? = null
) : Parcelable
