/*
 * Declares the suspend stopover lookups, keyed by a station code and sometimes a paired code;
 * single-stopover lookups return a nullable Stopover, the others a list or label.
 */
package com.garneren.mobile.android.feature.referencedata.domain.repository

import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover

interface IStopoverRepository {
    suspend fun getStopoverByRoute(stationCode: String, pairedStationCode: String): Stopover?
    suspend fun getStopovers(stationCode: String): List<Stopover>
    suspend fun getDestinationStopovers(stationCode: String): List<Stopover>
    suspend fun getRouteStopover(stationCode: String, pairedStationCode: String): Stopover?
    suspend fun getStopoverLabel(stationCode: String, pairedStationCode: String): String
    /**
     * GetAirportsWithSuggestedSearchesUseCase builds its lists from this in addSuggestedSearches
     * and removeSuggestedSearches.
     */
    suspend fun getOriginStopovers(stationCode: String): List<Stopover>
    suspend fun getDefaultStopover(stationCode: String, pairedStationCode: String): Stopover?
    suspend fun getStopoverByCode(stationCode: String): Stopover?
}
