package com.garneren.mobile.android.bookingflow_ui.common.model

import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ItineraryType

/**
 * Represents the data necessary to display the booking search header. It contains
 * additional data such as the trip type (one way | round trip | multidestination) and
 * the entry point that indicates from where the flow originates from.
 *
 * @property destinationIataCode indicates technical code for the selected destination.
 * @property destinationLabel indicates the label of the selected destination.
 * @property tripType indicates the trip type.
 * @property entryPoint indicates from where the flow originates from.
 */
data class BookingSearchHeaderData(
    val isUm: Boolean,
    val destinationIataCode: String,
    val destinationLabel: String,
    val tripType: ItineraryType,
    val entryPoint: EntryPoint = EntryPoint.TIME_TO_THINK,
) {
    /**
     * Lists the same five properties but labels isUm as "isUM". A new property must be added here
     * by hand.
     */
    override fun toString(): String {
        return "BookingSearchHeaderData(isUM=$isUm, destinationIataCode=$destinationIataCode, destinationLabel=$destinationLabel," +
            " tripType=$tripType, entryPoint=$entryPoint)"
    }
}
