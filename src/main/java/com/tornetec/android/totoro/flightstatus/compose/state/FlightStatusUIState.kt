/*
 * Collects the flight status UI state: airline, number and date for flight search, stopovers and
 * date for city search, plus result state, favorites and refresh time.
 */
package com.tornetec.android.totoro.flightstatus.compose.state

import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSFavorite

data class FlightStatusUIState(
    var airline: String = "",
    var flightNumber: String = "",
    var flightSearchDepartureDate: Long? = null,
    var citySearchDepartureDate: Long? = null,
    var departure: Stopover? = null,
    var arrival: Stopover? = null,
    var refreshDate: Long? = null,
    val flightStatusDataState: FlightStatusDataState = FlightStatusDataState.Empty,
    val favoritesList: List<FSFavorite> = emptyList(),
    val eligibleForFavTabSwitch: Boolean = false
)
