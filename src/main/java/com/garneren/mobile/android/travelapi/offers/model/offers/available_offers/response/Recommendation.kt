/*
 * A recommendation groups flight products; the list defaults to empty and is never null.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response

import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.FlightProduct

data class Recommendation(
    val flightProducts: List<FlightProduct> = emptyList(),
)
