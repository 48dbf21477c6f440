/*
 * Bundles an order response with passenger-field data, conversation state and accessibility
 * details; only the order response and the link flag are non-null.
 */
package com.garneren.mobile.android.booking.feature.entity.passengerfields

import com.garneren.mobile.android.apolloclient.model.customersettings.SavedHandicapsData
import com.garneren.mobile.android.travelapi.order.model.response.OrderV2Response
import com.garneren.mobile.android.travelapi.order.model.response.PassengerFieldsResponse

/**
 * toOrderIdentificationValues builds from postOrderResponse and conversationStateId, and
 * getPassengersUrl throws when passengerFields has no "passengers" link.
 */
data class PaxDetailsData(
    val conversationStateId: String?,
    val postOrderResponse: OrderV2Response,
    val passengerFields: PassengerFieldsResponse?,
    val ancillaryShopsLink: String?,
    val hasAccessibilityServicesLink: Boolean,
    val accessibilityServices: SavedHandicapsData?
)
