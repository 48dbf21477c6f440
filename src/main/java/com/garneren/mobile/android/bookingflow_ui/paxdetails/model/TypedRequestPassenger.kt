/*
 * Pairs a RequestPassenger with a passenger type string.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.model

import com.garneren.mobile.android.travelapi.order.model.request.RequestPassenger

/**
 * Both fields are required, and equality compares both.
 */
data class TypedRequestPassenger(
    val passengerType: String,
    val requestPassenger: RequestPassenger
)
