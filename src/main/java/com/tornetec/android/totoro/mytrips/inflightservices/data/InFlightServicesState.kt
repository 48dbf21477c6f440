package com.tornetec.android.totoro.mytrips.inflightservices.data

import com.garneren.mobile.android.travelapi.inspire.entity.Amenity

/**
 * Represents the UI state of the In-Flight Services screen.
 *
 * The screen can be:
 * 1. [Loading] - while the amenities are being fetched
 * 2. [Success] - displays the list of amenities
 */
sealed class InFlightServicesState {

    /**
     * Loading state displayed while the amenities are being fetched.
     */
    object Loading : InFlightServicesState()

    /**
     * Success state with the list of InFlightService amenities.
     *
     * @param amenities List of In-Flight Services amenities to display
     */
    data class Success(
        val amenities: List<Amenity>,
    ) : InFlightServicesState()
}
