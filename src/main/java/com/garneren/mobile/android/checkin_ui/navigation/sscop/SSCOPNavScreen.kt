/*
 * Lists the SSCOP flow's screens as singleton objects under one sealed parent, each exposing a
 * constant route string, so the set of routes is fixed at compile time.
 */
package com.garneren.mobile.android.checkin_ui.navigation.sscop

sealed class SSCOPNavScreen(val route: String) {
    data object SSCOPMainScreen : SSCOPNavScreen("sscop_main_screen")
    data object SSOPNoAlternativeFlightScreen : SSCOPNavScreen("sscop_no_alternative_flight_screen")

    data object SSCOPAlternativeFlightListScreen : SSCOPNavScreen("sscop_alternative_flight_list_screen")

    /**
     * Its route string is the only one here without the sscop_ prefix.
     */
    data object SSCOPAlternativeFlightSummaryScreen : SSCOPNavScreen("alternative_flight_summary_screen")

    data object SSCOPSameDayReturnSummaryScreen : SSCOPNavScreen("sscop_samedayreturn_summary_screen")

    data object SSCOPSameDayReturnConfirmedFlightScreen : SSCOPNavScreen("sscop_samedayreturn_confirmed_flight_screen")

    data object SSCOPRebookingScreen: SSCOPNavScreen("sscop_disruption_rebooking_screen")
}
