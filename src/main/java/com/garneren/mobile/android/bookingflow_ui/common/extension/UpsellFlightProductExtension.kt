/*
 * Helpers that read an upsell flight product: detecting bundle conditions, finding a connection or
 * link, and building the card that compares a current fare with this upsell. The card takes each
 * fare label from that product's first connection and the rounded price from this product.
 */
package com.garneren.mobile.android.bookingflow_ui.common.extension

import com.garneren.mobile.android.bookingflow_ui.recommendedfare.model.UpgradeFareCardData
import com.garneren.mobile.android.bookingflow_ui.recommendedfare.model.UpgradeFareCondition
import com.garneren.mobile.android.common.util.helper.RoundedPriceFormatter
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellConnectionProduct
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellFlightProduct

fun UpsellFlightProduct.hasBundleCondition(): Boolean {
    return connections
        .flatMap { it.conditionsPerPassengerType }
        .flatMap { it.conditions }
        .any { it.code.orEmpty().contains("Bundle", ignoreCase = true) }
}

fun UpsellFlightProduct.getLinkUrl(): String? {
    return links?.upsellOffers?.toUrl()
}

fun UpsellFlightProduct.findConnection(connectionIndex: Int): UpsellConnectionProduct? {
    // Matches on connectionId rather than list position and returns the first match or null.
    return connections.find { it.connectionId == connectionIndex }
}

fun UpsellFlightProduct.toUpgradeFareCardData(currentFare: UpsellFlightProduct): UpgradeFareCardData {
    val currentFareLabel = currentFare.connections.firstOrNull()?.fareFamily?.commercialLabel ?: ""
    val upsellFareLabel = connections.firstOrNull()?.fareFamily?.commercialLabel ?: ""
    // A missing price is formatted as 0.0 with a null currency.
    val displayPrice = RoundedPriceFormatter().formatPrice(price?.displayPrice ?: 0.0, price?.currency)
    val relatedProductsLink = links?.relatedProducts?.toUrl()
    val shoppingCartLink = links?.shoppingCart?.toUrl()
    val ticketConditionsLink = links?.ticketConditions?.toUrl()
    val fareConditions =
        connections
            .flatMap { it.conditionsPerPassengerType }
            .firstOrNull { it.primaryPax }
            ?.conditions
            ?.map { cond ->
                UpgradeFareCondition(
                    title = cond.title,
                    description = cond.commercialLabel?.text,
                    imageUrl = cond.pictogram,
                )
            } ?: listOf()
    return UpgradeFareCardData(currentFareLabel, upsellFareLabel, displayPrice, ticketConditionsLink, relatedProductsLink, shoppingCartLink, fareConditions)
}
