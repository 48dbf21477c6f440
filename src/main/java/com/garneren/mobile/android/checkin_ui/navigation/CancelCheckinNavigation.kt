/*
 * Builds the cancel-checkin flow as a Compose navigation graph inside a bottom-sheet layout, and
 * gives one view model to every destination. The entry composable creates a bottom-sheet navigator
 * and a nav controller bound to it, then hosts a NavHost that starts on the main screen. On the
 * main screen, the flight button opens the flight sheet and the continue button pushes the
 * passenger screen, each after a tracking call on the view model. The closing extension turns
 * connections [A, B, C] into three options: a selected one holding all three, then unselected ones
 * holding only [B] and only [C]; an empty list gives no options.
 */
package com.garneren.mobile.android.checkin_ui.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinConnection
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.compose.cancelcheckin.CancelCheckinConnectionOption
import com.garneren.mobile.android.checkin_ui.compose.cancelcheckin.CancelCheckinFlightBottomSheet
import com.garneren.mobile.android.checkin_ui.compose.cancelcheckin.CancelCheckinMainScreen
import com.garneren.mobile.android.checkin_ui.compose.cancelcheckin.CancelCheckinPassengerScreen
import com.garneren.mobile.android.checkin_ui.viewmodel.CancelCheckinViewModel
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheetLayout
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.NavAppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.rememberBottomSheetNavigator

/**
 * Sets up the cancel-checkin Compose navigation graph.
 *
 * The graph contains:
 * - [CheckinNavScreen.CancelCheckinMainNavScreen] — the main cancel-checkin screen.
 * - [CheckinNavScreen.CancelCheckinPassengerNavScreen] — full-screen passenger selection.
 * - [CheckinNavScreen.CancelCheckinFlightBottomSheet] — bottom sheet for selecting a flight.
 *
 * @param viewModel the shared [CancelCheckinViewModel].
 * @param finishActivityCallback passed to the main screen.
 * @param onCancelSuccess passed to the passenger screen.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CancelCheckinNavigation(
    viewModel: CancelCheckinViewModel,
    finishActivityCallback: () -> Unit,
    onCancelSuccess: () -> Unit
) {
    // With skipHalfExpanded set to true, sheets open straight to full height rather than stopping
    // at a half-expanded state.
    val navigator = rememberBottomSheetNavigator(skipHalfExpanded = true)
    // Passing the navigator registers it with this controller, which lets the bottomSheet
    // destination below be shown.
    val navController = rememberNavController(navigator)

    // The padding keeps the layout clear of the status and navigation bars.
    Box(modifier = Modifier.fillMaxSize().systemBarsPadding()) {
        // The layout gets the same navigator the controller uses, so a sheet route pushed through
        // navController is drawn here, above the current screen.
        AppBottomSheetLayout(bottomSheetNavigator = navigator) {
            navHostContent(
                navController = navController,
                viewModel = viewModel,
                finishActivityCallback = finishActivityCallback,
                onCancelSuccess = onCancelSuccess
            )
        }
    }
}

@Composable
private fun navHostContent(
    navController: NavHostController,
    viewModel: CancelCheckinViewModel,
    finishActivityCallback: () -> Unit,
    onCancelSuccess: () -> Unit
) {
    // The main screen is the start destination and so the root of the back stack.
    NavHost(
        navController = navController,
        startDestination = CheckinNavScreen.CancelCheckinMainNavScreen.route,
        builder = {
            addCancelCheckinDestinations(viewModel, navController, finishActivityCallback, onCancelSuccess)
        }
    )
}

/**
 * The same view model and controller go to all three destinations, so state changed in the sheet
 * is what the screens read.
 */
private fun NavGraphBuilder.addCancelCheckinDestinations(
    viewModel: CancelCheckinViewModel,
    navController: NavHostController,
    finishActivityCallback: () -> Unit,
    onCancelSuccess: () -> Unit,
) {
    composable(route = CheckinNavScreen.CancelCheckinMainNavScreen.route) {
        mainScreenDestination(
            viewModel = viewModel,
            navController = navController,
            finishActivityCallback = finishActivityCallback
        )
    }
    composable(route = CheckinNavScreen.CancelCheckinPassengerNavScreen.route) {
        passengerScreenDestination(
            viewModel = viewModel,
            onCancelSuccess = onCancelSuccess,
            navController = navController
        )
    }
    // Because it is registered with bottomSheet rather than composable, this route shows as a
    // sheet over the current screen instead of replacing it.
    bottomSheet(route = CheckinNavScreen.CancelCheckinFlightBottomSheet.route) {
        flightBottomSheetDestination(
            navController = navController,
            viewModel = viewModel
        )
    }
}

@Composable
private fun mainScreenDestination(
    viewModel: CancelCheckinViewModel,
    navController: NavHostController,
    finishActivityCallback: () -> Unit
) {
    // Back on the main screen calls finishActivityCallback instead of popping, since the start
    // destination has nothing beneath it.
    CancelCheckinMainScreen(
        viewModel = viewModel,
        onFlightButtonClicked = {
            viewModel.trackPassengerSelection()
            navController.navigate(route = CheckinNavScreen.CancelCheckinFlightBottomSheet.route)
        },
        onContinueButtonClicked = {
            viewModel.trackCancelPressed()
            navController.navigate(route = CheckinNavScreen.CancelCheckinPassengerNavScreen.route)
        },
        onBackPress = finishActivityCallback
    )
}

@Composable
private fun passengerScreenDestination(
    viewModel: CancelCheckinViewModel,
    onCancelSuccess: () -> Unit,
    navController: NavHostController
) {
    // navigateUp pops this screen and returns to the main screen below it.
    CancelCheckinPassengerScreen(
        viewModel = viewModel,
        onCancelSuccess = onCancelSuccess,
        onBackPress = {
            navController.navigateUp()
        }
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun flightBottomSheetDestination(
    navController: NavHostController,
    viewModel: CancelCheckinViewModel
) {
    // Back on the sheet pops the sheet route, which closes the sheet and leaves the main screen
    // showing.
    NavAppBottomSheet(
        title = stringResource(id = R.string.t),
        onBackPressed = { navController.navigateUp() }
    ) {
        FlightBottomSheetContent(
            viewModel = viewModel,
            navController = navController
        )
    }
}

@Composable
private fun ColumnScope.FlightBottomSheetContent(
    viewModel: CancelCheckinViewModel,
    navController: NavHostController
) {
    // The option list is read from the view model's UI state each time this content composes.
    CancelCheckinFlightBottomSheet(
        optionList = viewModel.getUiState().optionList,
        automationTagPrefix = "cancel_checkin_flight_bottom_sheet"
    ) { scrollToTopAndCollapse ->
        navController.navigateUp()
        // The sheet is popped first, then the Boolean the sheet passes to this callback is
        // forwarded as showAllConnections to change which flight cards are shown.
        viewModel.updateShownFlightListCards(showAllConnections = scrollToTopAndCollapse)
        viewModel.trackCancelError()
    }
}

/**
 * Maps connections to selectable options: the first option covers all connections,
 * each following option covers a single connection.
 */
fun List<CheckinConnection>.toCancelCheckinConnectionOptions(): List<CancelCheckinConnectionOption> =
    mapIndexed { index, checkinConnection ->
        CancelCheckinConnectionOption(
            isSelected = index == 0,
            selectedConnectionList = if (index == 0) this else listOf(checkinConnection)
        )
    }
