/*
 * Public request for a lowest-fare search, with the same fields as the internal
 * LowestFareOffersRequestDto.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.lowest_fare_offers.request

import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.ConnectionRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.Customer
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.PassengerRequest

/**
 * Here commercialCabins and requestedConnections default to empty lists and are never null, while
 * the DTO allows null for both. passengers stays nullable on both sides.
 */
data class LowestFareOffersRequest(
    val commercialCabins: List<String> = emptyList(),
    val currency: String? = null,
    val fareOption: String? = null,
    val discountCode: String? = null,
    val displayPriceContent: String? = null,
    val fallbackMode: String? = null,
    val customer: Customer? = null,
    val shortest: Boolean? = null,
    val requestedConnections: List<ConnectionRequest> = emptyList(),
    val passengers: List<PassengerRequest>? = null,
    val withUpsellCabins: Boolean? = null,
    val bookingFlow: String? = null,
    val journeyType: String? = null,
)
