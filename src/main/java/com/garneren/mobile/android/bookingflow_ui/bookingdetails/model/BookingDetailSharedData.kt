package com.garneren.mobile.android.bookingflow_ui.bookingdetails.model

import androidx.compose.runtime.internal.StabilityInferred
import com.garneren.mobile.android.travelapi.order.model.response.Itinerary

/**
 * Model class for shared data on the booking page
 *
 * @param connectionIndex Index of the connection
 * @param commercialCabinCode The commercial cabin code
 * @param commercialCabinLabel The commercial cabin label
 * @param flightDetailLink The link to the flight detail
 * @param ticketConditionsLink The link to the ticket conditions
 * @param itineraryDetails Details of the itinerary
 */
@StabilityInferred(parameters = 0)
data class BookingDetailSharedData(
    val connectionIndex: Int,
    val commercialCabinCode: String? = null,
    val commercialCabinLabel: String? = null,
    val flightDetailLink: String? = null,
    val ticketConditionsLink: String? = null,
    val itineraryDetails: Itinerary? = null
)
