/*
 * Shows the standalone flight status search screen, backed by a search view model and a detail
 * view model that both come from Koin. The search view model is created with the first entry of
 * the airlines string array as its parameter. The screen's two callbacks each leave by starting an
 * activity. One opens a results list built from the search view model's success state, and the
 * other opens a detail intent for the leg held by the detail view model. The results path reports
 * an empty or missing list back to the search view model, while the detail path simply does
 * nothing when data is missing.
 */
package com.tornetec.android.totoro.flightstatus.compose.navigation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.flightstatus.activity.FlightStatusActivity
import com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails.FlightStatusDetailViewModel
import com.tornetec.android.totoro.flightstatus.compose.screen.FlightStatusSearchScreen
import com.tornetec.android.totoro.flightstatus.compose.state.FlightStatusDataState
import com.tornetec.android.totoro.flightstatus.compose.state.FlightStatusResultLeg
import com.tornetec.android.totoro.flightstatus.extensions.buildDetailIntentForStatus
import com.tornetec.android.totoro.flightstatus.viewmodel.FlightStatusViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

@Composable
fun StandaloneFlightStatusSearch() {
    // first() throws NoSuchElementException if the array is empty; only its first entry is used as
    // the parameter.
    val airlines = stringArrayResource(id = R.array.airlines).first()
    // The parameters are given as a lambda because koinViewModel expects a parameters definition
    // that it invokes when it creates the view model.
    val parameters = { createAirlinesParameters(airlines) }
    val searchViewModel = koinViewModel<FlightStatusViewModel>(parameters = parameters)

    val detailViewModel = koinViewModel<FlightStatusDetailViewModel>()
    val context = LocalContext.current

    FlightStatusSearchScreen(
        searchViewModel,
        detailViewModel,
        false,
        {
            openFlightStatusResults(searchViewModel, context)
        },
        {
            openSelectedLegDetails(detailViewModel, context)
        }
    )
}

private fun createAirlinesParameters(airlines: String): ParametersHolder {
    return parametersOf(airlines)
}

private fun openFlightStatusResults(
    searchViewModel: FlightStatusViewModel,
    context: Context
) {
    // The state is read once when the callback fires, not observed, so the result reflects the
    // view model at the moment of the tap.
    val dataState = searchViewModel.getUiState().flightStatusDataState
    // The safe cast yields null for any state other than Success, so those states fall through to
    // the error branch as well.
    val flightList =
        (dataState as? FlightStatusDataState.Success)?.flightStatusData?.flightStatusResultList
    if (flightList != null && flightList.isNotEmptyCollection()) {
        val intent = FlightStatusActivity.createResultListIntent(
            context,
            flightList as ArrayList<FlightStatusResultLeg>
        )
        context.startActivity(intent)
    } else {
        // The error is routed back into the search view model instead of starting an activity,
        // covering both a null list and an empty one.
        searchViewModel.handleError(
            exception = Exception("the returned list of flights was either null or empty")
        )
    }

}

private fun openSelectedLegDetails(detailViewModel: FlightStatusDetailViewModel, context: Context) {
    // Each early return ends the callback silently, without reporting an error.
    val selectedLeg = detailViewModel.getSelectedLeg() ?: return
    val flightStatus = selectedLeg.flightStatus ?: return
    // getOrNull gives null for an out-of-range legIndex; that null leg is still passed on, and if
    // buildDetailIntentForStatus returns null, no activity is started.
    val leg = flightStatus.flightLegs.getOrNull(selectedLeg.legIndex)
    val intent = flightStatus.buildDetailIntentForStatus(
        context,
        leg
    ) ?: return
    context.startActivity(intent)
}
