/*
 * Reads prices from cart responses: picks an offer price's effective amount, filters a cart's
 * products to one segment's seat offers, and merges several offers' prices of one type into a
 * summed Price.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.extensions

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.PriceType

/**
 * Get the effective/base price for the price
 */
internal fun Price.getEffectivePrice(): Double? {
    // A positive strike-through amount wins, then a positive base amount; otherwise standard is
    // returned even if null, e.g. strike 0, base 40 gives 40.
    return when {
        strikeThroughAmount?.let { it > 0 } == true -> strikeThroughAmount
        basePriceAmount?.let { it > 0 } == true -> basePriceAmount
        else -> return standardAmount
    }
}

/**
 * Get Seat Offers for a segment
 */
internal fun CartResponse.getSeatOffersFor(segmentId: String?): List<ProductOffer> {
    // A null segmentId matches only seat offers whose segmentId is also null.
    val segmentSeatOffers: List<ProductOffer> = productList.mapNotNull {
        if (it is ProductOffer.SeatOffer && it.segmentId == segmentId) {
            it
        } else {
            null
        }
    }
    return segmentSeatOffers
}

/**
 * Aggregate price by type for a list of ProductOffers
 *
 * @receiver List<ProductOffer>
 * @param priceType PriceType
 * @return Price?
 */
internal fun List<ProductOffer>.aggregatePricesByType(priceType: PriceType): Price? {
    val priceList = mutableListOf<Price>()

    forEach {
        val offerPriceList = when (it) {
            is ProductOffer.SeatOffer -> {
                // The first optional seat product's prices replace the offer's own when present.
                it.optionalSeatProducts.firstOrNull()?.priceList ?: it.priceList
            }
            else -> it.priceList
        }
        priceList.addAll(offerPriceList)
    }

    // Null means no price of this type exists, distinct from a zero total.
    val filteredPriceList = priceList
        .filter { it.priceType == priceType }
        .takeIf { it.isNotEmpty() }
        ?: return null

    // Currency comes from the first match only; null amounts sum as zero, e.g. 10.0 plus null
    // gives 10.0.
    val refPrice = filteredPriceList.firstOrNull()

    return Price(
        priceType = priceType,
        amount = filteredPriceList.sumOf { it.amount ?: 0.0 },
        milesAmount = filteredPriceList.sumOf { it.milesAmount ?: 0L },
        basePriceAmount = filteredPriceList.sumOf { it.basePriceAmount ?: 0.0 },
        standardAmount = filteredPriceList.sumOf { it.standardAmount ?: 0.0 },
        currencyCode = refPrice?.currencyCode,
        strikeThroughAmount = filteredPriceList.sumOf { it.strikeThroughAmount ?: 0.0 }
    )
}
