/*
 * Hosts the voucher feature's three-destination navigation graph and sends every screen event
 * through one dispatcher. Each screen gets a single onCallback lambda, and handleCallback matches
 * the event, calls the view model, then navigates, pops the back stack or hands off to a host
 * lambda. The isEntryScreen flag picks the start destination. It also decides whether cancelling
 * or confirming hotel selection leaves through the host or returns to the main screen. The same
 * view model and NavHostController serve every destination, so state set on one screen is there
 * when the next one reads it.
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui.navigation

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garneren.mobile.android.fnbandhotel_voucher_ui.composable.HotelVoucherEntryScreen
import com.garneren.mobile.android.fnbandhotel_voucher_ui.composable.HotelVoucherRoomSelectionScreen
import com.garneren.mobile.android.fnbandhotel_voucher_ui.composable.FNBAndHotelVoucherMainScreen
import com.garneren.mobile.android.fnbandhotel_voucher_ui.enums.VoucherTab
import com.garneren.mobile.android.fnbandhotel_voucher_ui.interfaces.FNBAndHotelVoucherCallback
import com.garneren.mobile.android.fnbandhotel_voucher_ui.viewmodel.FNBAndHotelVoucherViewModel
import com.garneren.mobile.android.ui.base.compose.backhandler.BackHandler
import com.garneren.mobile.android.ui.base.compose.util.popBackStackIfPossible

/**
 * Composable function that integrates with an external callback (`finishActivityCallback`)
 * to handle specific navigation actions at the host/activity level.
 *
 * This composable sets up a Jetpack Navigation graph and integrates back press handling,
 * coordinating voucher-related actions and navigation between various screens such as:
 *
 * - Main Voucher Screen
 * - Room Selection Entry Screen
 * - Room Selection Screen
 * - WebView
 *
 * The composable delegates voucher-specific events to analytics and business logic within the
 * [FNBAndHotelVoucherViewModel], and uses UI callbacks to trigger navigation and activity-level
 * exit behavior.
 *
 */
@Composable
fun FNBAndHotelVoucherNavigation(
    viewmodel: FNBAndHotelVoucherViewModel,
    isEntryScreen: Boolean = false,
    onVoucherUrlClicked: (String) -> Unit,
    onCancelHotelSelection: () -> Unit,
    navigateToWebView: () -> Unit,
    finishActivityCallback: () -> Unit,
) {
    // rememberNavController keeps one controller across recompositions, and both the back handler
    // and the callback dispatcher act on this same instance.
    val navController = rememberNavController()
    // LocalActivity may yield null, which is why handleBack takes a nullable Activity and finishes
    // it with a safe call.
    val activity = LocalActivity.current

    BackHandler {
        handleBack(navController, activity)
    }

    // Recreated on each recomposition, this lambda captures the current parameters, so screens
    // only emit events and never touch the controller or host lambdas.
    val onCallback: (FNBAndHotelVoucherCallback) -> Unit = { callback ->
        handleCallback(
            finishActivityCallback = finishActivityCallback,
            model = viewmodel,
            onVoucherUrlClicked = onVoucherUrlClicked,
            navController = navController,
            isEntryScreen = isEntryScreen,
            onCancelHotelSelection = onCancelHotelSelection,
            navigateToWebView = navigateToWebView,
            callback = callback
        )
    }

    // For example, with isEntryScreen = true the entry screen is the only stack entry, so back
    // from it finishes the activity in handleBack because previousBackStackEntry is null.
    val startDestination = if (isEntryScreen) {
        FNBAndHotelVoucherNavigationScreen.HotelVoucherEntryScreen.route
    } else {
        FNBAndHotelVoucherNavigationScreen.FNBAndHotelVoucherMainScreen.route
    }

    NavHost(navController = navController, startDestination = startDestination) {
        buildNavGraph(viewmodel, onCallback, this)
    }
}

/**
 * Only the main screen, or a screen with nothing below it, exits on back, and it finishes the
 * activity directly rather than through finishActivityCallback. Any other route pops one entry.
 */
private fun handleBack(navController: NavHostController, activity: Activity?) {
    val currentRoute = navController.currentBackStackEntry?.destination?.route
    if (currentRoute == FNBAndHotelVoucherNavigationScreen.FNBAndHotelVoucherMainScreen.route ||
        navController.previousBackStackEntry == null
    ) {
        activity?.finish()
    } else {
        navController.popBackStack()
    }
}

/**
 * Most branches first call a view model method and then change navigation or call a host lambda; a
 * few only update view model state.
 */
private fun handleCallback(
    finishActivityCallback: () -> Unit,
    model: FNBAndHotelVoucherViewModel,
    onVoucherUrlClicked: (String) -> Unit,
    navController: NavHostController,
    isEntryScreen: Boolean,
    onCancelHotelSelection: () -> Unit,
    navigateToWebView: () -> Unit,
    callback: FNBAndHotelVoucherCallback
) {
    when (callback) {
        FNBAndHotelVoucherCallback.FNBAndHotelVoucherNavigation.Exit -> {
            finishActivityCallback()
        }

        is FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.RefreshVouchers -> {
            model.refreshEligibility(callback.retry)
        }

        is FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.VoucherUrlClicked -> {
            model.trackRetry()
            onVoucherUrlClicked(callback.redirectionUrl)
        }

        is FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.SelectHotel -> {
            model.trackEligibilityView()
            // Pushes the entry screen above the main screen, so a later pop returns to main.
            navController.navigate(FNBAndHotelVoucherNavigationScreen.HotelVoucherEntryScreen.route)
        }

        FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.ContinueToHotelSelection -> {
            model.trackEntry()
            navController.navigate(FNBAndHotelVoucherNavigationScreen.HotelVoucherRoomSelectionScreen.route)
        }

        FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.CancelHotelSelection -> {
            model.trackContinue()
            // When the flow started on the entry screen, no main screen sits beneath it, so the
            // host's onCancelHotelSelection handles leaving instead of a pop.
            if (isEntryScreen) onCancelHotelSelection() else navController.popBackStackIfPossible()
        }

        FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.CompanyRightsLinkSelection -> {
            model.trackClose()
            navigateToWebView()
        }

        FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.ExitHotelRoomSelection -> {
            navController.popBackStackIfPossible()
        }

        is FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.SelectRoomCount -> {
            // Room count and card selection only update view model state; navigation waits for
            // ConfirmHotelRoom.
            model.filterByRoomCountState(callback.roomCount)
        }

        is FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.SelectHotelRoomCard -> {
            model.selectCompensation(callback.contentKey)
        }

        is FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.ConfirmHotelRoom -> {
            // The move to the main screen runs only if and when the view model invokes this
            // lambda.
            model.handleHotelSelection(callback.nonGeneratedHotelVoucherId) {navigateToMainScreen(model, isEntryScreen, navController) }

        }

        FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.ShowRoomValidationError -> {
            model.showRoomValidationError()
        }

        FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.CloseHotelChangedDialog -> {
            model.dismissCompensation()
        }

        is FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.CloseIssueErrorDialog -> {
            model.dismissIssueCompensationError(callback.isForbiddenCompensation)

            // Popping to the main route with inclusive = false drops the entry and room selection
            // screens and keeps main on top; if main is not on the stack, this pop removes nothing
            // and returns false.
            if (isEntryScreen) onCancelHotelSelection() else navController.popBackStack(
                FNBAndHotelVoucherNavigationScreen.FNBAndHotelVoucherMainScreen.route,
                inclusive = false,
                saveState = false
            )
        }

        // Landing events only call view model tracking methods and never navigate.
        FNBAndHotelVoucherCallback.FNBAndHotelVoucherLandingAnalytics.HotelVoucherEntryScreenLanded -> {
            model.trackVoucherDisplay()
        }

        FNBAndHotelVoucherCallback.FNBAndHotelVoucherLandingAnalytics.FNBVoucherListScreenLanded -> {
            model.trackTabChange(VoucherTab.FNB)
        }

        FNBAndHotelVoucherCallback.FNBAndHotelVoucherLandingAnalytics.HotelVoucherListScreenLanded -> {
            model.trackTabChange(VoucherTab.HOTEL)
        }
    }
}

/**
 * selectHotelTab runs before either navigation path, so the tab change is applied whichever way
 * main is reached.
 */
private fun navigateToMainScreen(
    model: FNBAndHotelVoucherViewModel,
    isEntryScreen: Boolean,
    navController: NavHostController
) {
    model.selectHotelTab()
    if (isEntryScreen){
        // The entry-screen flow has no main entry to pop back to, so main is navigated to instead;
        // popUpTo(0) with inclusive = true removes the entries below it, and launchSingleTop
        // avoids stacking a second main on top.
        navController.navigate(FNBAndHotelVoucherNavigationScreen.FNBAndHotelVoucherMainScreen.route) {
            popUpTo(0) { inclusive = true }
            launchSingleTop = true
        }
    } else {
        // Here main is already at the bottom of the stack, so popping to it non-inclusively
        // removes only the screens above it.
        navController.popBackStack(  FNBAndHotelVoucherNavigationScreen.FNBAndHotelVoucherMainScreen.route, inclusive = false, saveState = false)
    }
}


/**
 * Registers the three destinations by route; navigating to any other route string makes navigate
 * throw, because no destination matches it.
 */
private fun buildNavGraph(
    model: FNBAndHotelVoucherViewModel,
    onCallback: (FNBAndHotelVoucherCallback) -> Unit,
    builder: NavGraphBuilder
) {
    builder.composable(route = FNBAndHotelVoucherNavigationScreen.FNBAndHotelVoucherMainScreen.route) {
        mainScreenContent(model, onCallback)
    }
    builder.composable(route = FNBAndHotelVoucherNavigationScreen.HotelVoucherEntryScreen.route) {
        entryScreenContent(model, onCallback)
    }
    builder.composable(route = FNBAndHotelVoucherNavigationScreen.HotelVoucherRoomSelectionScreen.route) {
        roomSelectionScreenContent(model, onCallback)
    }
}

@Composable
private fun mainScreenContent(
    model: FNBAndHotelVoucherViewModel,
    onCallback: (FNBAndHotelVoucherCallback) -> Unit
) {
    FNBAndHotelVoucherMainScreen(viewmodel = model, onCallback = onCallback)
}

@Composable
private fun entryScreenContent(
    model: FNBAndHotelVoucherViewModel,
    onCallback: (FNBAndHotelVoucherCallback) -> Unit
) {
    // The entry screen reads its state straight from the view model on each composition rather
    // than through navigation arguments.
    HotelVoucherEntryScreen(
        eligibleCompensationUiState = model.getEligibleCompensationState(),
        onCallback = onCallback
    )
}

@Composable
private fun roomSelectionScreenContent(
    model: FNBAndHotelVoucherViewModel,
    onCallback: (FNBAndHotelVoucherCallback) -> Unit
) {
    // Room labels and bed icon counts come from view model lookups wrapped in lambdas, keyed by
    // position and by title, so the screen itself never holds the view model.
    HotelVoucherRoomSelectionScreen(
        eligibleCompensationUiState = model.getEligibleCompensationState(),
        onCallback = onCallback,
        getRoomTypeTitleRes = { position -> model.getRoomTypeLabel(position) },
        getBedIconCount = { title -> model.getTravellerCountFromCode(title) }
    )
}
