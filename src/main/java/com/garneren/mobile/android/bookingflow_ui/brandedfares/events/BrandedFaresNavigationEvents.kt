package com.garneren.mobile.android.bookingflow_ui.brandedfares.events

import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListParameters

/**
 * Navigation events for the booking branded fares screen.
 */
sealed class BrandedFaresNavigationEvents {

    /**
     * Navigate to the flight list screen.
     *
     * @property flightListParameters Parameters of the target flight list screen.
     */
    data class FlightListScreen(val flightListParameters: FlightListParameters) :
        BrandedFaresNavigationEvents()

    /**
     * Navigate to the time to think screen.
     *
     * @property relatedProductUrl Related product URL.
     * @property specificRemarksUrl Specific remarks URL.
     * @property recommendedOffersUrl Recommended offers URL.
     */
    data class TimeToThinkScreen(
        val relatedProductUrl: String?,
        val specificRemarksUrl: String?,
        val recommendedOffersUrl: String?
    ) : BrandedFaresNavigationEvents()

    /**
     * Navigate to the pax details screen.
     */
    data object PaxDetailsScreen : BrandedFaresNavigationEvents()
}
