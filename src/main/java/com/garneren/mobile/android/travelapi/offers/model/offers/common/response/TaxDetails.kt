package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

/**
 * Tax details data class
 *
 * @property totalPrice Total price (price with taxes included)
 * @property adjustedTotalPrice Adjusted total price
 * @property pricePerPassengerTypes Price per passenger types
 * @property currency Currency
 */
data class TaxDetails(
    val totalPrice: Double,
    val adjustedTotalPrice: Double?,
    val pricePerPassengerTypes: List<PricePerPassengerType>,
    val currency: String
)
