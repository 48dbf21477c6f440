/*
 * Holds fixed route strings for the three flight status destinations; each object is a singleton,
 * and navigation matches screens by these exact strings.
 */
package com.tornetec.android.totoro.flightstatus.compose.navigation

internal sealed class FlightStatusNavScreen(val route: String) {
    object FlightStatusResultScreen: FlightStatusNavScreen("fs_result_screen")
    object FlightStatusDetailsScreen: FlightStatusNavScreen("fs_details_screen")
    object FlightStatusPreviousFlightScreen: FlightStatusNavScreen("fs_previous_flight_screen")
}
