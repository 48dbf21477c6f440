package com.garneren.mobile.android.travelapi.order.model.request

/**
 * Model for Passenger.
 */
data class RequestPassenger(
    val passengerId: String? = null,
    val personalDetails: RequestPersonalDetails? = null,
    val contactDetails: RequestContactDetails? = null,
    val accessibilityDetails: List<RequestAccessibilityServicesDetails> = emptyList()
)
