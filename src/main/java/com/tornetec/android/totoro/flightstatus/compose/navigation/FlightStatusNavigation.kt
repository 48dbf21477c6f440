/*
 * Hosts the flight status screens in one Compose navigation graph that starts at the result
 * screen. Clicking a result card pushes the details screen. The details screen pushes the
 * previous-flight screen, either after the details view model looks up that flight or at once from
 * a leg the view model computes. The details and previous-flight screens share one details view
 * model, which carries state across that push.
 */
package com.tornetec.android.totoro.flightstatus.compose.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails.FlightStatusDetailViewModel
import com.tornetec.android.totoro.flightstatus.compose.screen.FlightStatusDetailScreen
import com.tornetec.android.totoro.flightstatus.compose.screen.FlightStatusPreviousFlightScreen
import com.tornetec.android.totoro.flightstatus.compose.screen.FlightStatusResultScreen
import com.tornetec.android.totoro.flightstatus.viewmodel.FlightStatusViewModel

@Composable
fun FlightStatusNavigation(
    viewModel: FlightStatusViewModel,
    detailsViewModel: FlightStatusDetailViewModel,
    finishActivityCallback: () -> Unit
) {
    // Remembered so that recomposition keeps the same controller and back stack.
    val navController: NavHostController = rememberNavController()

    NavHost(
        navController = navController,
        startDestination = FlightStatusNavScreen.FlightStatusResultScreen.route
    ) {
        addDestinations(viewModel, detailsViewModel, finishActivityCallback, navController, this)
    }
}

private fun addDestinations(
    viewModel: FlightStatusViewModel,
    detailsViewModel: FlightStatusDetailViewModel,
    finishActivityCallback: () -> Unit,
    navController: NavHostController,
    navHost: NavGraphBuilder
) {
    // Back on the start screen finishes the activity because there is nothing to pop there, while
    // the other two screens use navigateUp.
    with(navHost) {
        // Home Screen
        composable(route = FlightStatusNavScreen.FlightStatusResultScreen.route) { backStackEntry ->
            FlightStatusResultScreen(
                viewModel = viewModel,
                detailsViewModel = detailsViewModel,
                onBackClicked = finishActivityCallback,
                onFlightStatusCardClicked = {
                    navController.navigate(FlightStatusNavScreen.FlightStatusDetailsScreen.route)
                }
            )
        }
        // Details Screen
        composable(route = FlightStatusNavScreen.FlightStatusDetailsScreen.route) { backStackEntry ->
            FlightStatusDetailScreen(
                viewModel = detailsViewModel,
                onPreviousFlightClicked = { withPreviousFlight, leg ->
                    detailsViewModel.trackScreenView()
                    if(withPreviousFlight && leg != null) {
                        // Navigation waits for the view model to invoke this callback, so the
                        // previous-flight screen opens only when the lookup calls back.
                        detailsViewModel.getPreviousFlightStatus(leg) { navController.navigate(FlightStatusNavScreen.FlightStatusPreviousFlightScreen.route) }
                    } else {
                        // With no leg passed in, this falls back to a leg computed by the view
                        // model. The leg is stored before navigating so that the shared view model
                        // already holds it when the previous-flight screen composes.
                        val previousLeg = detailsViewModel.computePreviousLeg()
                        if(previousLeg != null) {
                            detailsViewModel.updatePreviousLeg(previousLeg)
                            navController.navigate(FlightStatusNavScreen.FlightStatusPreviousFlightScreen.route)
                        }
                        else {
                            // No previous leg was found, so the details screen stays in place and
                            // the view model is told that nothing was found.
                            detailsViewModel.onPreviousFlightNotFound(true)
                        }
                    }
                },
                onBackClicked = {
                    navController.navigateUp()
                }
            )
        }
        // Previous Flight Screen
        composable(route = FlightStatusNavScreen.FlightStatusPreviousFlightScreen.route) { backStackEntry ->
            FlightStatusPreviousFlightScreen(
                viewModel = detailsViewModel,
                onBackClicked = {
                    navController.navigateUp()
                }
            )
        }
    }
}
