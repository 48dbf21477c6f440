/*
 * Gathers the passenger-details screen inputs from PaxDetailsData. The passengers URL and the
 * order identification values come from extension functions on the same data, while the post-order
 * response and the ancillary shops link pass through as they are.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.extension

import com.garneren.mobile.android.booking.feature.entity.passengerfields.PaxDetailsData
import com.garneren.mobile.android.booking.feature.extension.getPassengersUrl
import com.garneren.mobile.android.booking.feature.extension.toOrderIdentificationValues
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.PassengerDetailsInformation

fun PaxDetailsData.toPassengerDetailsInformation() =
    PassengerDetailsInformation(
        passengersUrl = getPassengersUrl(),
        orderIdentificationValues = toOrderIdentificationValues(),
        orderV2Response = postOrderResponse,
        ancillaryShopsLink = ancillaryShopsLink
    )
