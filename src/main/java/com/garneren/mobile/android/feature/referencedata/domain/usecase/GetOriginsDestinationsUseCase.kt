/*
 * Passes origin and destination requests for a flight index straight to the stopover repository
 * and returns its lists unchanged. What callers see depends wholly on that repository.
 */
package com.garneren.mobile.android.feature.referencedata.domain.usecase

import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.feature.referencedata.domain.repository.IStopoverRepository

/**
 * Represents the implementation of the getOriginsDestinationsUseCase interface.
 * @property stopoversRepository objects that handle data get operations.
 */
internal class GetOriginsDestinationsUseCase(
    private val stopoversRepository: IStopoverRepository
): IGetOriginsDestinationsUseCase {

    /**
     * When this is called through the interface without an argument, flightIndex defaults to
     * LEISURE.
     */
    override suspend fun getOrigins(flightIndex: String): List<Stopover> {
        return stopoversRepository.getOriginStopovers(flightIndex)
    }

    override suspend fun getDestinations(flightIndex: String): List<Stopover> {
        return stopoversRepository.getDestinationStopovers(flightIndex)
    }

}
