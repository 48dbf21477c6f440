package com.garneren.mobile.android.ancillaries.bundles.extensions

import androidx.annotation.DrawableRes
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.bundles.model.AncillaryItem
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass

/**
 * Method to resolve illustration according to all [ProductClass]
 *
 * @return the [DrawableRes] best fit illustration for the combination of [AncillaryItem]
 */
@DrawableRes
internal fun List<AncillaryItem>.getBundleDrawableRes(): Int {
    // Branches are tried in order and all() is true on an empty list, so empty or seat-only lists
    // get the seat and baggage image; other mixes fall to the default.
    return when {
        // seat and baggage
        this.map { it.productClass }
            .all { it in listOf(ProductClass.SEAT, ProductClass.LUGGAGE) } -> R.drawable.e
        // seat and lounge
        this.map { it.productClass }.all { it in listOf(ProductClass.SEAT, ProductClass.LOUNGE) } -> R.drawable.f
        // seat and meal
        this.map { it.productClass }.all { it in listOf(ProductClass.SEAT, ProductClass.MEAL) } -> R.drawable.g
        else -> R.drawable.r
    }
}
