package com.garneren.mobile.android.goshow_ui.navigation

/**
 * Sealed class to structure the navigation routes inside GoShow navigation graph.
 * @param route the route we use inside graph to navigate between SDK destinations
 */
internal sealed class GoShowNavScreen(val route: String) {
    /**
     * Navigation route allowing to simply display Alternative Flight list
     */
    data object AlternativeFlightListScreen : GoShowNavScreen("alternative_flight_list_screen")

    /**
     * Navigation route allowing to simply display Alternative Flight summary
     */
    data object AlternativeFlightSummaryScreen : GoShowNavScreen("alternative_flight_summary_screen")
}
