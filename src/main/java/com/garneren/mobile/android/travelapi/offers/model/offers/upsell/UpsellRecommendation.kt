/*
 * Groups the flight products that make up one upsell recommendation.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.upsell

data class UpsellRecommendation(
    val flightProducts: List<UpsellFlightProduct> = emptyList()
)
