package com.garneren.mobile.android.booking.feature.state

import com.garneren.mobile.android.booking.feature.model.LowestFareState
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.AvailableOffersResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellFlightProduct
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellResponse

/**
 * What the flight list holds for one connection: its date tabs, the offers call, the chosen flight
 * and the chosen branded fare.
 */
data class ConnectionState(
    val lowestFareState: LowestFareState? = null,
    val availableOffers: DataState<AvailableOffersResponse>? = null,
    val flightInformation: FlightInformation? = null,
    val upsellOffersCallState: DataState<UpsellResponse>? = null,
    val selectedUpsellProduct: UpsellFlightProduct? = null,
)
