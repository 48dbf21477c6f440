/*
 * Picks the next screen from the current inbound-alternatives state, navigates there, then resets
 * that state in the view model. Three states each map to one route; every other value does
 * nothing.
 */
package com.garneren.mobile.android.checkin_ui.navigation.sscop

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.garneren.mobile.android.checkin_ui.state.sscop.SSCOPInboundAlternativesState
import com.garneren.mobile.android.checkin_ui.viewmodel.sscop.SSCOPViewModel

fun navigateToInboundAlternatives(
    inboundState: State<SSCOPInboundAlternativesState?>,
    navController: NavHostController,
    viewModel: SSCOPViewModel
) {
    // A null state value also falls to the else branch, so nothing happens until the view model
    // publishes a handled state.
    when (inboundState.value) {
        is SSCOPInboundAlternativesState.InboundConfirmed -> {
            navController.navigate(SSCOPNavScreen.SSCOPSameDayReturnConfirmedFlightScreen.route)
            viewModel.resetInboundAlternativesState()
        }

        is SSCOPInboundAlternativesState.NoInboundAlternatives -> {
            navController.navigate(SSCOPNavScreen.SSOPNoAlternativeFlightScreen.route)
            viewModel.resetInboundAlternativesState()
        }

        is SSCOPInboundAlternativesState.InboundCancelledWithAlternativeAvailable -> {
            navController.navigate(SSCOPNavScreen.SSCOPAlternativeFlightListScreen.route)
            viewModel.resetInboundAlternativesState()
        }
        else ->{}
    }
}
