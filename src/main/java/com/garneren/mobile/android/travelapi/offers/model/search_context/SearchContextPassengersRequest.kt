/*
 * Carries the input for a passenger search context request: cabins, booking flow, customer,
 * connections and passengers.
 */
package com.garneren.mobile.android.travelapi.offers.model.search_context

import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.ConnectionRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.Customer
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.PassengerRequest

/**
 * commercialCabins defaults to an empty list, but requestedConnections and passengers default to
 * null, so callers must tell an absent list from an empty one.
 */
data class SearchContextPassengersRequest(
    val commercialCabins: List<String> = emptyList(),
    val bookingFlow: String? = null,
    val customer: Customer? = null,
    val requestedConnections: List<ConnectionRequest>? = null,
    val passengers: List<PassengerRequest>? = null,
)
