/*
 * Asks the view model to dismiss alternatives, the same call dismissAlternativesFromNoFlights
 * makes.
 */
package com.garneren.mobile.android.checkin_ui.navigation.sscop

import com.garneren.mobile.android.checkin_ui.viewmodel.sscop.SSCOPViewModel

fun dismissAlternativesFromFlightList(
    viewModel: SSCOPViewModel
) {
    viewModel.dismissAlternatives()
}
