/*
 * Holds ready-to-show strings and conditions for an upgrade fare card, and each of the three links
 * may be null.
 */
package com.garneren.mobile.android.bookingflow_ui.recommendedfare.model

data class UpgradeFareCardData(
    val currentFareLabel: String,
    val upsellFareLabel: String,
    val displayPrice: String,
    val ticketConditionsLink: String?,
    val relatedProductsLink: String?,
    val shoppingCartLink: String?,
    val fareConditions: List<UpgradeFareCondition>,
)
