package com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.PriceType

/**
 * Checks if the price type is [PriceType.CURRENCY].
 *
 * @return `true` if the price type is currency, `false` otherwise.
 */
fun Price.isCurrency(): Boolean = priceType == PriceType.CURRENCY

/**
 * Checks if the price type is [PriceType.MILES].
 *
 * @return `true` if the price type is miles, `false` otherwise.
 */
fun Price.isMiles(): Boolean = priceType == PriceType.MILES
