/*
 * Holds one connection with its flight product and flow type; the comparators pass connectionIndex
 * to findConnectionProduct to find the connection's own price, and use flowType to choose between
 * miles and display price.
 */
package com.garneren.mobile.android.booking.feature.model.flightlist

import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.Connection
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.FlightHighlights
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.FlightProduct

data class FlightInformation(
    val connection: Connection,
    val flightProduct: FlightProduct,
    val connectionIndex: Int,
    val flowType: FlowType,
    val allFlightProducts: List<FlightProduct> = emptyList(),
    val flightHighlights: FlightHighlights? = null,
)
