/*
 * Fulfils the flight status preference contract by passing each call unchanged to
 * FlightStatusSharedPreferences, with no caching or transformation of its own. Search data accepts
 * a null identifier. Stopovers always need an identifier and are kept apart by the isOrigin flag.
 */
package com.garneren.mobile.android.cul.flightstatus

import com.garneren.mobile.android.cul.flightstatus.model.FlightStatusSearchData
import com.garneren.mobile.android.cul.flightstatus.source.FlightStatusSharedPreferences
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover

/**
 * Implementation for [IFlightStatusPreferenceRepository]
 */
class FlightStatusPreferenceRepository(
    private val flightStatusSharedPreferences: FlightStatusSharedPreferences
) : IFlightStatusPreferenceRepository {

    /**
     * Records one stopover as the last searched origin or destination for this identifier,
     * depending on isOrigin.
     */
    override fun saveStopover(identifier: String, stopover: Stopover, isOrigin: Boolean) {
        flightStatusSharedPreferences.saveLastSearchedStopover(identifier, stopover, isOrigin)
    }

    override suspend fun getSearchData(identifier: String?): FlightStatusSearchData? =
        flightStatusSharedPreferences.getLastSearch(identifier)

    override fun setSearchData(identifier: String?, searchData: FlightStatusSearchData) {
        flightStatusSharedPreferences.saveLastSearch(identifier, searchData)
    }

    override suspend fun getStopovers(identifier: String, isOrigin: Boolean): List<Stopover> =
        flightStatusSharedPreferences.getLastSearchedStopovers(identifier, isOrigin)

}
