/*
 * Forwards each stopover lookup to one repository method and returns the result as is. Lookups
 * take a code, and most also take a flight index. The methods share only the repository and need
 * no call order.
 */
package com.garneren.mobile.android.feature.referencedata.domain.usecase

import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.feature.referencedata.domain.repository.IStopoverRepository

/**
 * Represents the implementation of the getStopoverUseCase interface.
 * @property stopoverRepository objects that handle data get operations.
 * */
class GetStopoverUseCase(
    private val stopoverRepository: IStopoverRepository
) : IGetStopoverUseCase {

    override suspend fun getStopovers(code: String): List<Stopover> {
        return stopoverRepository.getStopovers(code)
    }

    override suspend fun getStopover(code: String, flightIndex: String): Stopover {
        // The !! turns a null default stopover into a NullPointerException, so callers get either
        // a Stopover or an exception, never null.
        return stopoverRepository.getDefaultStopover(code,flightIndex)!!
    }

    override suspend fun getOriginStopover(code: String, flightIndex: String): Stopover? {
        return stopoverRepository.getStopoverByRoute(code,flightIndex)
    }

    override suspend fun getDestinationStopover(code: String, flightIndex: String): Stopover? {
        return stopoverRepository.getRouteStopover(code,flightIndex)
    }

    override suspend fun getStopoverName(code: String, flightIndex: String): String {
        // This returns a non-null String, which still satisfies the nullable String return that
        // the interface declares.
        return stopoverRepository.getStopoverLabel(code,flightIndex)
    }

    override suspend fun getStopoverByCode(code: String): Stopover? {
        return stopoverRepository.getStopoverByCode(code)
    }
}
