package com.garneren.mobile.android.cul

import com.garneren.mobile.android.cul.airportmaps.AirportMapsRepository

/**
 * Loads the airports data through the repository.
 */
internal suspend fun refreshAirportsFromRepository(airportMapsRepository: AirportMapsRepository) {
    // Suspends until the refresh completes; its exceptions reach the caller.
    airportMapsRepository.refreshAirports()
}
