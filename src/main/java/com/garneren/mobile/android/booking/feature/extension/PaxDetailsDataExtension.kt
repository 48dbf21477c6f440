package com.garneren.mobile.android.booking.feature.extension

import com.garneren.mobile.android.booking.feature.entity.passengerfields.PaxDetailsData
import com.garneren.mobile.android.cul.order.extensions.getReservation
import com.garneren.mobile.android.travelapi.order.util.OrderIdentificationValues

/**
 * Extract order identification values from [PaxDetailsData].
 *
 * @param this@toOrderIdentificationValues The [PaxDetailsData] object containing the order details.
 * @return The [OrderIdentificationValues] object built from the order, its reservation and the conversation state.
 */
fun PaxDetailsData.toOrderIdentificationValues() =
    OrderIdentificationValues(
        orderIdentification = postOrderResponse.order?.orderId ?: "",
        bookingCode = postOrderResponse.order?.getReservation()?.bookingCode,
        lastName = postOrderResponse.order?.getReservation()?.passengers?.getOrNull(0)?.personalDetails?.lastName,
        conversationStateId = conversationStateId ?: ""
    )

/**
 * Retrieve the passengers URL from the passenger fields links.
 *
 * @param this@getPassengersUrl The [PaxDetailsData] object containing the passenger fields.
 * @return The passengers URL.
 * @throws IllegalArgumentException If the passengers URL is not found in the links.
 */
fun PaxDetailsData.getPassengersUrl() =
    passengerFields?.links?.get("passengers")?.href ?: throw IllegalArgumentException("Could not get passengers url")
