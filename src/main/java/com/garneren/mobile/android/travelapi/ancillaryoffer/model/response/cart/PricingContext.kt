package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Data-class used to represent a "pricing context", detailing the price of a specific offer
 * @property priceReference offer price reference
 * @property amadeusPrice offer amadeus price
 * @property priceRange offer price range
 * @constructor Create a pricing context transfer object
 */
@Parcelize
data class PricingContext(
    val priceReference: String? = null,
    val amadeusPrice: String? = null,
    val priceRange: String? = null
) : Parcelable
