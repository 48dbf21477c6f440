package com.garneren.mobile.android.bookingflow_ui.paxdetails.model

/**
 * Data required to remove an accessibility service
 *
 * @property passengerId The passenger ID
 * @property categoryCode The category code for the service
 */
internal data class PaxRemoveAccessibilityServiceData(
    val passengerId: String,
    val categoryCode: String
)
