package com.garneren.mobile.android.travelapi.offers.model.offers.lowest_fare_offers.response

import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.Recommendation
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Disclaimer
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Link
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Warning

/**
 * Lowest Fare Offers Response.
 */
data class LowestFareOffersResponse(
    /**
     * Lowest fare offer recommendations
     */
    val recommendations: List<Recommendation> = listOf(),

    /**
     * Connection description
     */
    val connections: List<List<Connection>> = listOf(),

    /**
     * Disclaimers array
     */
    val disclaimers: List<Disclaimer> = listOf(),

    /**
     * Warnings array
     */
    val warnings: List<Warning> = listOf(),

    /**
     * Link to the lowest fare offers
     */
    val lowestFareLink: Link? = null,
)
