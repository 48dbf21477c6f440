package com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.request

import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.ConnectionRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.Customer
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.PassengerRequest

/**
 * The data class to send for an availability request
 *
 * @param commercialCabins [List] of [String] the commercial cabin wanted for this request
 * @param currency The currency of the request
 * @param fallbackMode The fallback mode of this request
 * @param discountCode The discount code for this request
 * @param displayPriceContent The display price content for this request
 * @param bookingFlow The booking flow for this request
 * @param customer The customer for this request
 * @param shortest should only show the shortest offer
 * @param flexFaresOnly should filter on flex fares only
 * @param fareOption The fare option requested
 * @param requestedConnections Requested connections for this request
 * @param passengers The passenger for this request
 */
public data class AvailableOffersRequest(
    val commercialCabins: List<String>,
    val currency: String? = null,
    val fallbackMode: String? = null,
    val discountCode: String? = null,
    val displayPriceContent: String = "ALL_PAX_ROUNDED",
    val bookingFlow: String,
    val customer: Customer? = null,
    val shortest: Boolean? = null,
    val flexFaresOnly: Boolean = false,
    val fareOption: String? = null,
    val requestedConnections: List<ConnectionRequest>,
    val passengers: List<PassengerRequest>? = null
)
