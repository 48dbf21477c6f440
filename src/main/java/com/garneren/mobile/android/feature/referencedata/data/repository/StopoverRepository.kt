/*
 * Serves stopover lookups from a per-code snapshot of reference data, read from the StateFlow's
 * current value on each call. Most lookups read the cached entry and ask the reference-data
 * repository to refresh that code when the entry is missing, empty or no longer valid. They then
 * read the flow again, so a refreshed value can be returned. Route lookups key the cache by the
 * destination code and search the resulting list for the origin code.
 */
package com.garneren.mobile.android.feature.referencedata.data.repository

import com.garneren.mobile.android.feature.referencedata.data.extension.findStopoverByCode
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopovers
import com.garneren.mobile.android.feature.referencedata.domain.repository.IStopoverRepository
import kotlinx.coroutines.flow.StateFlow

class StopoverRepository(
    private val referenceDataRepository: IReferenceDataRepository
) : IStopoverRepository {

    /**
     * Obtained once at construction; each find call reads its current value, so a read after a
     * refresh sees whatever the flow holds by then.
     */
    private val stopoversFlow: StateFlow<Map<String, Stopovers?>> = referenceDataRepository.observeStopovers()

    private fun findDefaultStopover(code: String): Stopover? {
        return stopoversFlow.value[code]?.defaultOrigin
    }

    private fun findDestinations(code: String) : List<Stopover>?{
        return stopoversFlow.value[code]?.destinations
    }

    private fun findOrigins(code: String) : List<Stopover>?{
        return stopoversFlow.value[code]?.origins
    }

    /**
     * A null list and an empty list both trigger a refresh; because of short-circuiting, validity
     * is checked only when the list has entries.
     */
    private suspend fun updateIfNeeded(list: List<Stopover>?, code: String) {
        if (list.isNullOrEmpty() || referenceDataRepository.isReferenceDataValid(code).not()) {
            referenceDataRepository.refreshReferenceData(code)
        }
    }

    override suspend fun getStopoverByRoute(
        origin: String,
        destination: String
    ): Stopover? {
        // Example: origin "A" and destination "B" read the origins list stored under "B" and look
        // for "A" in it.
        updateIfNeeded(findOrigins(destination), destination)
        return findOrigins(destination).findStopoverByCode(origin)
    }

    /**
     * Unlike the other list getters, this one refreshes unconditionally before reading.
     */
    override suspend fun getStopovers(code: String): List<Stopover> {
        // force update
        referenceDataRepository.refreshReferenceData(code)
        return findOrigins(code).orEmpty()
    }

    override suspend fun getDestinationStopovers(code: String): List<Stopover> {
        updateIfNeeded(findDestinations(code), code)
        return findDestinations(code).orEmpty()
    }

    override suspend fun getRouteStopover(
        origin: String,
        destination: String
    ): Stopover? {
        updateIfNeeded(findDestinations(destination), destination)
        return findDestinations(destination).findStopoverByCode(origin)
    }

    override suspend fun getStopoverLabel(
        origin: String,
        destination: String
    ): String {
        var stopover = getDefaultStopover(origin, destination)
        return stopover?.label.orEmpty()
    }

    override suspend fun getOriginStopovers(code: String): List<Stopover> {
        updateIfNeeded(findOrigins(code), code)
        return findOrigins(code).orEmpty()
    }

    /**
     * Uses the destinations list only when the origins lookup yields null, so one call may refresh
     * the destination code twice.
     */
    override suspend fun getDefaultStopover(origin: String, destination: String) : Stopover? =
        getStopoverByRoute(origin, destination)
            ?: getRouteStopover(origin, destination)

    override suspend fun getStopoverByCode(code: String): Stopover? {
        // Follows the same rule as updateIfNeeded but tests the default origin entry instead of a
        // list.
        if(findDefaultStopover(code) == null|| referenceDataRepository.isReferenceDataValid(code).not()) {
            referenceDataRepository.refreshReferenceData(code)
        }
        return findDefaultStopover(code)
    }
}
