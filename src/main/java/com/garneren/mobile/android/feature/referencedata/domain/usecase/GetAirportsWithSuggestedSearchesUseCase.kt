package com.garneren.mobile.android.feature.referencedata.domain.usecase

import com.garneren.mobile.android.feature.referencedata.domain.model.AirportListStations
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.feature.referencedata.domain.repository.IStopoverRepository

/**
 * Use case that builds the origin or destination airport list,
 * together with the recently searched airports and an optional default airport.
 */
class GetAirportsWithSuggestedSearchesUseCase(
    private val stopoversRepository: IStopoverRepository,
) : IGetAirportsWithSuggestedSearchesUseCase {

    /**
     * Each load replaces this wholesale, so it holds the last completed load. If a repository call
     * throws, the previous list stays.
     */
    private var airportList: AirportListStations = AirportListStations()

    override fun getAirportList(): AirportListStations = airportList

    override suspend fun addSuggestedSearches(
        stationCode: String,
        recentStations: List<String>,
    ) {
        val originStopovers = stopoversRepository.getOriginStopovers(stationCode)

        airportList = buildAirportListForGuest(originStopovers, recentStations)
    }

    override suspend fun saveSuggestedSearches(
        stationCode: String,
        lastSavedSuggestedSearches: String?,
        recentStations: List<String>,
    ) {
        val destinationStopovers = stopoversRepository.getDestinationStopovers(stationCode)
        // lastSavedSuggestedSearches represents the station code that should be the default
        airportList = buildAirportListForCustomer(
            destinationStopovers,
            lastSavedSuggestedSearches,
            recentStations,
        )
    }

    override suspend fun removeSuggestedSearches(
        stationCode: String,
        lastSavedSuggestedSearches: String?,
        recentStations: List<String>,
    ) {
        val originStopovers = stopoversRepository.getOriginStopovers(stationCode)
        // lastSavedSuggestedSearches represents the station code that should be the default
        airportList = buildAirportListForCustomer(
            originStopovers,
            lastSavedSuggestedSearches,
            recentStations,
        )
    }

    override suspend fun clearSuggestedSearches(
        stationCode: String,
        recentStations: List<String>,
    ) {
        val destinationStopovers = stopoversRepository.getDestinationStopovers(stationCode)

        airportList = buildAirportListForGuest(destinationStopovers, recentStations)
    }

    /**
     * Helper function to find a stopover by its station code.
     */
    private fun findStopoverByCode(
        stopovers: List<Stopover>,
        stationCode: String,
    ): Stopover? {
        // If codes repeat, the first match wins; null when none matches.
        return stopovers.find { it.code == stationCode }
    }

    /**
     * Helper function to convert recent station codes to Stopover objects, skipping unknown codes.
     */
    private fun filterRecentStopovers(
        stopovers: List<Stopover>,
        recentStations: List<String>,
    ): List<Stopover> {
        // Output follows the order of recentStations, not of stopovers. Unknown codes are dropped
        // and repeats are kept. For example, stopovers [A, B] with recent [B, X, B] gives [B, B].
        return recentStations.mapNotNull { code ->
            stopovers.find { it.code == code }
        }
    }

    /**
     * Builds an AirportListStations for customers. The stopover matching the given
     * station code, if any, is set as the default.
     */
    fun buildAirportListForCustomer(
        stopovers: List<Stopover>,
        defaultStationCode: String?,
        recentStopovers: List<String>,
    ): AirportListStations {
        val recentStationsList = filterRecentStopovers(stopovers, recentStopovers)

        // A null code or one absent from stopovers leaves no default. There is no fallback to
        // another station.
        val defaultStation = defaultStationCode?.let { findStopoverByCode(stopovers, it) }

        // allAirports is the full list, so the default and recent airports also appear in it;
        // nothing is deduplicated.
        return AirportListStations(
            preferredStation = defaultStation,
            recentStations = recentStationsList,
            allStations = stopovers,
        )
    }

    /**
     * Builds an AirportListStations for guests, without a default station.
     */
    fun buildAirportListForGuest(
        stopovers: List<Stopover>,
        recentStopovers: List<String>,
    ): AirportListStations {
        val recentStationsList = filterRecentStopovers(stopovers, recentStopovers)

        // defaultAirport is left at its constructor default here.
        return AirportListStations(
            recentStations = recentStationsList,
            allStations = stopovers,
        )
    }
}
