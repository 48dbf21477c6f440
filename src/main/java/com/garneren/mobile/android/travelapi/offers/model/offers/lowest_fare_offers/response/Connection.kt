package com.garneren.mobile.android.travelapi.offers.model.offers.lowest_fare_offers.response

import com.garneren.mobile.android.travelapi.offers.model.offers.common.Station

/**
 * Connection description
 */
data class Connection(
    val id: Int? = null,
    val dateInterval: String? = null,
    val departureDate: String? = null,
    val destination: Station? = null,
    val origin: Station? = null,
)
