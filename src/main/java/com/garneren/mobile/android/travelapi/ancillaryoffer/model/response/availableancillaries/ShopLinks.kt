/*
 * Parcelable links of a shop: single links for adding a product, seat dimensions, reservation
 * details and the shop itself, plus lists of offers, cart products, product perks and seating.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * List fields default to empty and string fields to null.
 */
@Parcelize
data class ShopLinks(
    val addProductLink: String? = null,
    val offerList: List<Offer> = emptyList(),
    val cartProductList: List<Link> = emptyList(),
    val productPerkList: List<Link> = emptyList(),
    val seatDimensionsLink: String? = null,
    val seatingList: List<Link> = emptyList(),
    val reservationDetailsDto: String? = null,
    val selfLink: String? = null,
) : Parcelable
