/*
 * Four states for flight status results: loading, empty, loaded data or failure.
 */
package com.tornetec.android.totoro.flightstatus.compose.state

sealed class FlightStatusDataState {
    data object Loading : FlightStatusDataState()
    data object Empty : FlightStatusDataState()
    data class Success(
        val flightStatusData: FlightStatusData
    ) : FlightStatusDataState()
    /**
     * Carries a nullable exception plus a city-search flag.
     */
    data class Error(
        val exception: Exception?,
        val isCitySearch: Boolean
    ) : FlightStatusDataState()
}
