/*
 * Declares the go-show destinations as sealed singleton objects, each carrying a fixed screen name
 * string.
 */
package com.garneren.mobile.android.checkin_ui.navigation.goshow

sealed class GoShowNavScreen(val screenName: String) {
    data object AlternativeFlightListScreen : GoShowNavScreen("go_show_alternative_flight_list_screen")
    data object AlternativeFlightSummaryScreen : GoShowNavScreen("alternative_flight_summary_screen")
}
