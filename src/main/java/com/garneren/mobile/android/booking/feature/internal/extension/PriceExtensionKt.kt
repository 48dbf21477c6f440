/*
 * Converts cash and miles prices into the shared SimplePrice shape used by lowest fares.
 */
package com.garneren.mobile.android.booking.feature.internal.extension

import com.garneren.mobile.android.booking.feature.entity.lowestfares.SimplePrice
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Price
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.PriceInMiles

internal fun Price.toSimplePrice() = SimplePrice(
    displayPrice = displayPrice,
    totalPrice = totalPrice,
    currency = currency
)

/**
 * The miles total fills both displayPrice and totalPrice, while toSimplePrice keeps the two cash
 * amounts apart.
 */
internal fun PriceInMiles.toSimpleMilesPrice() = SimplePrice(
    displayPrice = totalPrice,
    totalPrice = totalPrice,
    currency = currency
)
