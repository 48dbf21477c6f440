package com.garneren.mobile.android.feature.referencedata.domain.usecase

import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover

/**
 * Interface for GetOriginsDestinationsUseCase interactions.
 */
interface IGetOriginsDestinationsUseCase {

    /**
     * Gets the list of all the Origins.
     * @return the list of Stopover.
     */
    suspend fun getOrigins(flightIndex: String = "LEISURE"): List<Stopover>

    /**
     * Gets the list of all the Destinations.
     * @return the list of Stopover.
     */
    suspend fun getDestinations(flightIndex: String = "LEISURE"): List<Stopover>

}
