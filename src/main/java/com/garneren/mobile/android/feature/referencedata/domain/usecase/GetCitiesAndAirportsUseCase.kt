/*
 * Fetches origin or destination stopovers for a flight index from the stopover repository and
 * returns them after filterCityAndAirportStopovers. GetOriginsDestinationsUseCase returns the same
 * repository lists without that step. The two methods share only the repository and need no call
 * order.
 */
package com.garneren.mobile.android.feature.referencedata.domain.usecase

import com.garneren.mobile.android.feature.referencedata.data.extension.filterCityAndAirportStopovers
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.feature.referencedata.domain.repository.IStopoverRepository

/**
 * Represents an implementation of the IGetOriginsDestinationsUseCase interface.
 * @property stopoversRepository objects that handle data get operations.
 */
internal class GetCitiesAndAirportsUseCase(
    private val stopoversRepository: IStopoverRepository
): IGetOriginsDestinationsUseCase {

    override suspend fun getOrigins(flightIndex: String): List<Stopover> {
        val result = stopoversRepository.getOriginStopovers(flightIndex)
        return result.filterCityAndAirportStopovers()
    }

    /**
     * This mirrors getOrigins, so a change to the filtering step should be made in both methods to
     * keep them consistent.
     */
    override suspend fun getDestinations(flightIndex: String): List<Stopover> {
        val result = stopoversRepository.getDestinationStopovers(flightIndex)
        return result.filterCityAndAirportStopovers()
    }

}
