/*
 * Lists the app's fixed screens as singletons, each passing its own route string to the navigation
 * destination contract.
 */
package com.tornetec.android.totoro.homepage.composable

internal sealed class Screen(override val route: String) : NavigationDestination {
    data object HomeScreen: Screen("home")
    data object EBTScreen: Screen("ebt")
    data object ProfileScreen: Screen("profile")
    data object FlightStatusScreen: Screen("flight_status")
    data object TripListScreen: Screen("trip_list")
}
