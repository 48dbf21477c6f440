/*
 * Builds the navigation graph for the bag-tracking flow. FMBNavigation creates a navigator that
 * can show bottom sheets, builds the controller from it, and wraps a NavHost that starts on the
 * bag list. registerDestinations wires four routes, one of them a bottom sheet. All of them share
 * one FMBViewModel, so a selected bag reaches the timeline sheet through view-model state rather
 * than route arguments. Leaving the flow, bag recovery and contact go through the caller's
 * callbacks.
 */
package com.garneren.mobile.android.followmybag_ui.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garneren.mobile.android.followmybag_ui.compose.BaggageIssuesWebScreen
import com.garneren.mobile.android.followmybag_ui.compose.FMBScreen
import com.garneren.mobile.android.followmybag_ui.compose.FMBTimelineStatusScreen
import com.garneren.mobile.android.followmybag_ui.model.FMBBaggageDataUI
import com.garneren.mobile.android.followmybag_ui.model.FlightLegDataUI
import com.garneren.mobile.android.followmybag_ui.viewmodel.FMBViewModel
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheetLayout
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.NavAppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.rememberBottomSheetNavigator
import com.garneren.mobile.android.ui.base.compose.util.popBackStackIfPossible
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun FMBNavigation(
    viewModel: FMBViewModel,
    onBagRecoveryClicked: () -> Unit,
    finishActivityCallback: () -> Unit,
    onClickContactUs: () -> Unit,
) {
    // skipHalfExpanded = true makes sheets open straight to full height. The controller below must
    // be built from this same navigator, and AppBottomSheetLayout must be given it too, or
    // bottomSheet destinations have nothing to display them.
    val navigator = rememberBottomSheetNavigator(skipHalfExpanded = true)
    val controller = rememberNavController(navigator)
    // The State object itself is passed down, not its value, so the issue screen reads it during
    // its own composition and recomposes when the count changes. Collection follows the lifecycle
    // and pauses while it is below STARTED.
    val bagCountState = viewModel.bagCount.collectAsStateWithLifecycle()

    // The status and navigation bar insets are applied once here, so every destination and sheet
    // inside sits clear of the system bars.
    Box(
        modifier = Modifier
            .then(DTFunctionNameModifier("FMBNavigation"))
            .statusBarsPadding()
            .navigationBarsPadding()
    ) {
        AppBottomSheetLayout(navigator) {
            navHostContent(
                controller = controller,
                model = viewModel,
                finishActivityCallback = finishActivityCallback,
                bagCountState = bagCountState,
                onBagRecoveryClicked = onBagRecoveryClicked,
                onClickContactUs = onClickContactUs
            )
        }
    }
}

@Composable
private fun navHostContent(
    controller: NavHostController,
    model: FMBViewModel,
    finishActivityCallback: () -> Unit,
    bagCountState: State<Int>,
    onBagRecoveryClicked: () -> Unit,
    onClickContactUs: () -> Unit
) {
    // The bag list is the start destination, so it is the bottom entry of the back stack.
    NavHost(
        navController = controller,
        startDestination = FMBNavScreen.FMBScreen.route,
    ) {
        registerDestinations(
            model = model,
            finishActivityCallback = finishActivityCallback,
            controller = controller,
            onBagRecoveryClicked = onBagRecoveryClicked,
            onClickContactUs = onClickContactUs,
            bagCountState = bagCountState
        )
    }
}

private fun NavGraphBuilder.registerDestinations(
    model: FMBViewModel,
    finishActivityCallback: () -> Unit,
    controller: NavHostController,
    onBagRecoveryClicked: () -> Unit,
    onClickContactUs: () -> Unit,
    bagCountState: State<Int>
) {
    // Back on the start destination calls finishActivityCallback instead of popping, because there
    // is no earlier entry to return to.
    this.composable(route = FMBNavScreen.FMBScreen.route) {
        fmbScreenContent(
            model = model,
            finishActivityCallback = finishActivityCallback,
            controller = controller
        )
    }

    // The navigator shows this entry as a modal sheet over the list, and its content runs in a
    // ColumnScope.
    this.bottomSheet(route = FMBNavScreen.FMBTimelineStatusScreen.route) {
        timelineStatusBottomSheet(
            model = model,
            controller = controller
        )
    }

    this.composable(route = FMBNavScreen.FMBBaggageIssueScreen.route) {
        baggageIssueScreenContent(
            controller = controller,
            onBagRecoveryClicked = onBagRecoveryClicked,
            onClickContactUs = onClickContactUs,
            bagCountState = bagCountState
        )
    }

    // {TAG_BAGGAGE_WEB_VIEW_URL} is a path placeholder read back by the same key below. The value
    // fills one path segment, so a URL containing "/" will not match unless it is encoded.
    this.composable(route = "TAG_BAGGAGE_WEB_VIEW/{TAG_BAGGAGE_WEB_VIEW_URL}") { entry ->
        baggageWebViewContent(entry = entry, controller = controller)
    }
}

@Composable
private fun fmbScreenContent(
    model: FMBViewModel,
    finishActivityCallback: () -> Unit,
    controller: NavHostController
) {
    FMBScreen(
        viewModel = model,
        onBackPressed = finishActivityCallback,
        onBagItemClicked = { fmbBag, flightLegDataUI ->
            onRecoveryCompleted(model, controller, fmbBag, flightLegDataUI)
        },
        onSupportClick = {
            navigateToBaggageIssue(model, controller)
        }
    )
}

/**
 * Order matters: updateBaggage runs before navigate because the sheet takes its title and timeline
 * from the view model. If it ran afterwards, the sheet could show the previously selected bag.
 * flightLegDataUI may be null and is passed through unchanged.
 */
private fun onRecoveryCompleted(
    model: FMBViewModel,
    controller: NavHostController,
    fmbBagUI: FMBBaggageDataUI,
    flightLegDataUI: FlightLegDataUI?
) {
    model.updateBaggage(fmbBagUI, flightLegDataUI)
    model.trackMilestoneClick()
    // launchSingleTop reuses the sheet entry when it is already on top, so a second tap does not
    // stack a duplicate sheet.
    controller.navigate(FMBNavScreen.FMBTimelineStatusScreen.route) {
        launchSingleTop = true
    }
}

private fun navigateToBaggageIssue(
    model: FMBViewModel,
    controller: NavHostController
) {
    // The click is tracked before navigating.
    model.trackBagListClick()
    controller.navigate(FMBNavScreen.FMBBaggageIssueScreen.route)
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ColumnScope.timelineStatusBottomSheet(model: FMBViewModel, controller: NavHostController) {
    // The title is read from model.tagNumber each time this composes, so it reflects the bag set
    // in onRecoveryCompleted.
    NavAppBottomSheet(
        title = model.tagNumber,
        onBackPressed = { dismissBottomSheet(controller) }
    ) {
        timelineStatusSheetContent(model = model)
    }
}

private fun dismissBottomSheet(controller: NavHostController) {
    // Popping removes only the sheet entry, which shows the bag list beneath it again.
    controller.popBackStack()
}

@Composable
private fun ColumnScope.timelineStatusSheetContent(model: FMBViewModel) {
    FMBTimelineStatusScreen(viewModel = model)
}

@Composable
private fun baggageIssueScreenContent(
    controller: NavHostController,
    onBagRecoveryClicked: () -> Unit,
    onClickContactUs: () -> Unit,
    bagCountState: State<Int>
) {
    // flightIndex receives the current bag count. readIntState reads State.value inside this
    // composable, which subscribes it to count changes.
    BaggageScreenNavigation(
        controller,
        flightIndex = readIntState(bagCountState),
        onBagRecoveryClicked = { invokeBagRecoveryClick(onBagRecoveryClicked) },
        onBackPressed = { navigateBack(controller) },
        onClickContactUs = { invokeFinishActivity(onClickContactUs) }
    )
}

private fun readIntState(state: State<Int>): Int = state.value

private fun invokeBagRecoveryClick(onBagRecoveryClicked: () -> Unit) {
    onBagRecoveryClicked()
}

private fun navigateBack(controller: NavHostController) {
    controller.popBackStackIfPossible()
}

private fun invokeFinishActivity(finishActivityCallback: () -> Unit) {
    finishActivityCallback()
}

@Composable
private fun baggageWebViewContent(entry: NavBackStackEntry, controller: NavHostController) {
    // If the entry has no arguments, nothing is rendered. A missing key yields a null url, which
    // is passed on as is.
    entry.arguments?.let { arguments ->
        BaggageIssuesWebScreen(url = arguments.getString("TAG_BAGGAGE_WEB_VIEW_URL")) {
            navigateBackFromWebView(controller)
        }
    }
}

private fun navigateBackFromWebView(controller: NavHostController) {
    controller.popBackStackIfPossible()
}
