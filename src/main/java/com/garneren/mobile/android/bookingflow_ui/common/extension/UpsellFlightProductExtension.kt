package com.garneren.mobile.android.bookingflow_ui.common.extension

import com.garneren.mobile.android.bookingflow_ui.flightlist.extension.getRelatedProductsLink
import com.garneren.mobile.android.bookingflow_ui.flightlist.extension.getShoppingCartLink
import com.garneren.mobile.android.bookingflow_ui.flightlist.extension.getTicketConditionsLink
import com.garneren.mobile.android.bookingflow_ui.recommendedfare.model.UpgradeFareCardData
import com.garneren.mobile.android.bookingflow_ui.recommendedfare.model.UpgradeFareCondition
import com.garneren.mobile.android.common.util.helper.RoundedPriceFormatter
import com.garneren.mobile.android.cul.extension.toUrl
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellConnectionProduct
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellFlightProduct

/**
 * True if any fare condition on any connection and passenger type has a code containing "Bundle",
 * in any case. An empty connection list gives false.
 */
fun UpsellFlightProduct.hasBundleCondition(): Boolean {
    return connectionList
        .flatMap { it.conditionsPerPassengerTypes }
        .flatMap { it.fareConditions }
        .any { it.code.contains("Bundle", ignoreCase = true) }
}

fun UpsellFlightProduct.getLinkUrl(): String? {
    return flightLinks?.link?.toUrl()
}

fun UpsellFlightProduct.findConnection(connectionIndex: Int): UpsellConnectionProduct? {
    // Matches on each connection's index field, not its list position.
    return connectionList.find { it.index == connectionIndex }
}

fun UpsellFlightProduct.toUpgradeFareCardData(currentFare: UpsellFlightProduct): UpgradeFareCardData {
    // Both labels come from the first connection only. Missing values become empty strings.
    val currentFareLabel = currentFare.connectionList.firstOrNull()?.fareFamily?.commercialLabelValue ?: ""
    val upsellFareLabel = connectionList.firstOrNull()?.fareFamily?.commercialLabelValue ?: ""
    // A missing price is formatted as 0.0.
    val displayPrice = RoundedPriceFormatter().formatPrice(priceValue?.displayPriceValue ?: 0.0, priceValue?.currencyValue)
    val relatedProductsLink = getRelatedProductsLink()
    val shoppingCartLink = getShoppingCartLink()
    val ticketConditionsLink = getTicketConditionsLink()
    // Conditions come from the first selected passenger-type entry across all connections. If none
    // is selected, the list is empty.
    val fareConditions =
        connectionList
            .flatMap { it.conditionsPerPassengerTypes }
            .firstOrNull { it.isSelected }
            ?.fareConditions
            ?.map { cond ->
                UpgradeFareCondition(
                    title = cond.title,
                    description = cond.commercialLabel?.description,
                    imageUrl = cond.imageUrl,
                )
            } ?: listOf()
    // Arguments are positional, so their order must match the UpgradeFareCardData constructor.
    return UpgradeFareCardData(currentFareLabel, upsellFareLabel, displayPrice, ticketConditionsLink, relatedProductsLink, shoppingCartLink, fareConditions)
}
