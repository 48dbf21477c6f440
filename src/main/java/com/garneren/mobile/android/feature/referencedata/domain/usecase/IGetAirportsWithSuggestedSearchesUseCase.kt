/*
 * Declares reading the airport list and saving, removing, clearing or adding suggested searches
 * per flight index. Only the read is a plain call; the four writes suspend.
 */
package com.garneren.mobile.android.feature.referencedata.domain.usecase

import com.garneren.mobile.android.feature.referencedata.domain.model.AirportListStations

/**
 * Represents the getAirportListWithSuggestedSearchUseCase interface.
 */
interface IGetAirportsWithSuggestedSearchesUseCase {

    fun getAirportList(): AirportListStations

    /**
     * Save and remove take a nullable code, while clear and add take no code at all.
     */
    suspend fun saveSuggestedSearches(flightIndex: String, code: String?, airportListStation: List<String>)

    suspend fun removeSuggestedSearches(flightIndex: String, code: String?, airportListStation: List<String>)

    suspend fun clearSuggestedSearches(flightIndex: String, airportListStation: List<String>)

    suspend fun addSuggestedSearches(flightIndex: String, airportListStation: List<String>)

}
