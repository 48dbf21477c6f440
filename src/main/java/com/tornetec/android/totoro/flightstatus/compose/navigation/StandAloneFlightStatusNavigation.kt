/*
 * Sets up a two-screen Compose navigation graph for flight status. The details screen is the start
 * destination, and the previous-flight screen is pushed on top of it. Both destinations receive
 * the same FlightStatusDetailViewModel instance, so any state the details screen writes before
 * navigating can be read by the previous-flight screen. Its back action pops the stack with
 * navigateUp.
 */
package com.tornetec.android.totoro.flightstatus.compose.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails.FlightStatusDetailViewModel
import com.tornetec.android.totoro.flightstatus.compose.screen.FlightStatusDetailScreen
import com.tornetec.android.totoro.flightstatus.compose.screen.FlightStatusPreviousFlightScreen

@Composable
fun StandAloneFlightStatusNavigation(
    detailsViewModel: FlightStatusDetailViewModel,
    finishActivityCallback: () -> Unit
) {
    // The controller is remembered so it survives recomposition, and the same instance is passed
    // to every destination so they all act on one back stack.
    val navController = rememberNavController()
    NavHost(
        navController,
        startDestination = FlightStatusNavScreen.FlightStatusDetailsScreen.route
    ) {
        buildNavGraph(detailsViewModel, navController, finishActivityCallback, this)
    }
}

private fun buildNavGraph(
    model: FlightStatusDetailViewModel,
    navController: NavHostController,
    finishActivityCallback: () -> Unit,
    navGraphBuilder: NavGraphBuilder
) {
    navGraphBuilder.composable(route = FlightStatusNavScreen.FlightStatusDetailsScreen.route) {
        showDetailsScreen(
            model,
            navController,
            finishActivityCallback,
            this,
            it
        )
    }
    navGraphBuilder.composable(route = FlightStatusNavScreen.FlightStatusPreviousFlightScreen.route) {
        showPreviousFlightScreen(model, navController, this, it)
    }
}

@Composable
private fun showDetailsScreen(
    model: FlightStatusDetailViewModel,
    navController: NavHostController,
    finishActivityCallback: () -> Unit,
    animatedDestination: AnimatedContentScope,
    navBackStackEntry: NavBackStackEntry
) {
    // The lambda receives isPreviousEnabled and canonicalUrl, and a screen view is tracked on
    // every invocation before choosing how to reach the previous flight.
    FlightStatusDetailScreen(model, { isPreviousEnabled, canonicalUrl ->
        model.trackScreenView()

        if (isPreviousEnabled && canonicalUrl != null) {
            // Navigation is deferred to the completion lambda, so the previous-flight screen opens
            // only when getPreviousFlightStatus invokes it.
            model.getPreviousFlightStatus(canonicalUrl) {
                navigateToPreviousFlight(navController)
            }
        } else {
            // If computePreviousLeg returns null, the model's previous leg is left unchanged, but
            // navigation still happens immediately.
            val previousLeg = model.computePreviousLeg()
            if (previousLeg != null) {
                model.updatePreviousLeg(previousLeg)
            }
            navigateToPreviousFlight(navController)
        }
    }, finishActivityCallback)

}

private fun navigateToPreviousFlight(navController: NavHostController) {
    // navigate pushes the destination onto the back stack above the details screen, which is what
    // lets navigateBack return there.
    navController.navigate(route = FlightStatusNavScreen.FlightStatusPreviousFlightScreen.route)
}

@Composable
private fun showPreviousFlightScreen(
    model: FlightStatusDetailViewModel,
    navController: NavHostController,
    animatedDestination: AnimatedContentScope,
    navBackStackEntry: NavBackStackEntry
) {
    FlightStatusPreviousFlightScreen(model) {
        navigateBack(navController)
    }
}

private fun navigateBack(navController: NavHostController) {
    // navigateUp pops the previous-flight entry, returning to the details screen that stays at the
    // bottom of this graph.
    navController.navigateUp()
}
