package com.tornetec.android.totoro.checkout.models

/**
 * Container for the product categories of a checkout
 */
data class CheckoutProductList(
    // Seats
    val seatProducts: List<CheckoutProduct> = emptyList(),

    val baggageProducts: List<CheckoutProduct> = emptyList(),

    // Lounges
    val loungeProducts: List<CheckoutProduct> = emptyList(),

    val environmentalProducts: List<CheckoutProduct> = emptyList(),

    val natureRegenerationProducts: List<CheckoutProduct> = emptyList(),

    // Meals
    val mealProducts: List<CheckoutProduct> = emptyList(),

    val flightProduct: CheckoutFlightProduct? = null,
    val insuranceProduct: CheckoutInsuranceProduct? = null,
    val timeToThinkProduct: CheckoutTimeToThinkProduct? = null,

    // Connectivity
    val connectivityProducts: List<CheckoutProduct> = emptyList(),

    // Special services
    val specialServicesProducts: List<CheckoutProduct> = emptyList(),

    // Change and fly
    val changeAndFlyProduct: CheckoutProduct? = null,

    // Conciergerie
    val conciergerieProducts: List<CheckoutProduct> = emptyList()
)
