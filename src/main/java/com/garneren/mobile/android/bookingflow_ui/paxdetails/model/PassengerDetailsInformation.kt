package com.garneren.mobile.android.bookingflow_ui.paxdetails.model

import com.garneren.mobile.android.travelapi.order.model.response.OrderV2Response
import com.garneren.mobile.android.travelapi.order.util.OrderIdentificationValues

/**
 * Passenger details information data
 * @param passengersUrl Passengers url
 * @param orderIdentificationValues Identification values for order search
 * @param orderV2Response OrderV2Response
 */
data class PassengerDetailsInformation(
    val passengersUrl: String,
    val orderIdentificationValues: OrderIdentificationValues,
    val orderV2Response: OrderV2Response,
    val ancillaryShopsLink: String?
)
