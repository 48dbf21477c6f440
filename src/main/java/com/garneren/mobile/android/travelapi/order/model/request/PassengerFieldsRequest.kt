package com.garneren.mobile.android.travelapi.order.model.request

/**
 * Represents a class PassengerFieldsRequest
 *  [passengers]: This represents a list of passengers
 */
data class PassengerFieldsRequest(
    val passengers: List<RequestPassenger> = emptyList(),
    val pnrOnHoldOption: Boolean? = null,
    val umnrHandoverSegments: List<RequestUMNRHandoverSegment>? = emptyList()
)
