/*
 * Declares storage for saved flight status search data per search type and for stopovers split by
 * by-flight searches; reads suspend, writes do not.
 */
package com.garneren.mobile.android.cul.flightstatus

import com.garneren.mobile.android.cul.flightstatus.model.FlightStatusSearchData
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover

interface IFlightStatusPreferenceRepository {

    suspend fun getSearchData(searchType: String?) : FlightStatusSearchData?

    fun setSearchData(searchType: String?, fsSearchData: FlightStatusSearchData)

    /**
     * Stopovers are read per departure code and search mode.
     */
    suspend fun getStopovers(departureCode: String, byFlight: Boolean): List<Stopover>

    fun saveStopover(stopoverCode: String, departureOrArrivalStopover: Stopover, byFlight: Boolean)

}
