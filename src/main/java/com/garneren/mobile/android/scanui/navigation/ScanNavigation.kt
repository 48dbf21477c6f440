/*
 * Runs the scan flow's navigation: a nav host inside a bottom-sheet layout, with four full-screen
 * destinations and one help bottom sheet. Route changes come from two sources: routes emitted by
 * the view model's navigationFlow, and screen callbacks that call the nav controller directly.
 * ScanNavigation builds the navigator, the controller and the shared helpShown flag, then hands
 * them down through NavHostContent to navigationGraphBuilder, which registers every route. Each
 * screen's buttons are small lambdas that record an analytics event on the view model before
 * calling the caller's callback or changing the back stack.
 */
package com.garneren.mobile.android.scanui.navigation

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garneren.mobile.android.scanui.R
import com.garneren.mobile.android.scanui.ScanActivity
import com.garneren.mobile.android.scanui.ScanViewModel
import com.garneren.mobile.android.scanui.composables.ScanIdExpiredScreen
import com.garneren.mobile.android.scanui.composables.ScanInstructionScreen
import com.garneren.mobile.android.scanui.composables.ScanningAccessRequiredScreen
import com.garneren.mobile.android.scanui.composables.ScanningInstructionsBottomSheet
import com.garneren.mobile.android.scanui.composables.ScanningScreen
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheetLayout
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.NavAppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.rememberBottomSheetNavigator
import kotlinx.coroutines.delay

/**
 * Entry composable for the flow, holding the navigation objects and state that every destination
 * shares. Callers supply all side effects (camera start, settings, manual entry, closing) as
 * lambdas, so this function only routes and tracks.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun ScanNavigation(
    viewModel: ScanViewModel,
    activity: ScanActivity,
    scanOnly: Boolean,
    onAddManuallyClicked: () -> Unit,
    cancelScan: () -> Unit,
    onLearnMoreClicked: () -> Unit,
    onGoToSettingsClicked: () -> Unit,
    startCameraOrRequestPermission: () -> Unit,
    onContinueClicked: () -> Unit,
    finishActivityCallback: () -> Unit,
) {
    val bottomSheetNavigator = rememberBottomSheetNavigator(true)
    // The controller is built on the bottom-sheet navigator so that destinations registered with
    // bottomSheet can be shown as sheets over the current screen.
    val navController = rememberNavController(bottomSheetNavigator)
    // Kept here rather than inside the scanning destination so the flag survives leaving and
    // re-entering that route while ScanNavigation stays composed.
    val helpShown = remember { mutableStateOf(false) }

    // Keyed on the flow instance, so collection restarts only if the view model exposes a
    // different flow. Each emitted item pushes its route, so emitting the same route twice stacks
    // two entries.
    LaunchedEffect(viewModel.navigationFlow) {
        viewModel.navigationFlow
            .collect { screenManagementType ->
                navController.navigate(screenManagementType.route)
            }
    }

    // The layout needs the same navigator instance that the controller uses, so that sheets from
    // the graph render inside it.
    AppBottomSheetLayout(bottomSheetNavigator) {
        NavHostContent(
            navController = navController,
            viewModel = viewModel,
            onContinueClicked = onContinueClicked,
            onLearnMoreClicked = onLearnMoreClicked,
            finishActivityCallback = finishActivityCallback,
            activity = activity,
            cancelScan = cancelScan,
            scanOnly = scanOnly,
            onGoToSettingsClicked = onGoToSettingsClicked,
            onAddManuallyClicked = onAddManuallyClicked,
            startCameraOrRequestPermission = startCameraOrRequestPermission,
            helpShown = helpShown,
        )
    }
}


@Composable
private fun NavHostContent(
    navController: NavHostController,
    viewModel: ScanViewModel,
    onContinueClicked: () -> Unit,
    onLearnMoreClicked: () -> Unit,
    finishActivityCallback: () -> Unit,
    activity: ScanActivity,
    cancelScan: () -> Unit,
    scanOnly: Boolean,
    onGoToSettingsClicked: () -> Unit,
    onAddManuallyClicked: () -> Unit,
    startCameraOrRequestPermission: () -> Unit,
    helpShown: MutableState<Boolean>,
) {
    // The instruction screen is the first back-stack entry, so the flow always opens there.
    NavHost(
        navController = navController,
        startDestination = ScanningNavScreen.ScanInstructionScreen.route,
    ) {
        navigationGraphBuilder(
            viewModel,
            onContinueClicked,
            onLearnMoreClicked,
            finishActivityCallback,
            activity,
            cancelScan,
            navController,
            helpShown,
            scanOnly,
            onGoToSettingsClicked,
            onAddManuallyClicked,
            startCameraOrRequestPermission,
        )
    }
}


/**
 * Registers four full-screen composable routes and one bottomSheet route, passing each destination
 * only the callbacks it uses.
 */
@Suppress("LongParameterList")
private fun NavGraphBuilder.navigationGraphBuilder(
    viewModel: ScanViewModel,
    onContinueClicked: () -> Unit,
    onLearnMoreClicked: () -> Unit,
    finishActivityCallback: () -> Unit,
    activity: ScanActivity,
    cancelScan: () -> Unit,
    navController: NavHostController,
    helpShown: MutableState<Boolean>,
    scanOnly: Boolean,
    onGoToSettingsClicked: () -> Unit,
    onAddManuallyClicked: () -> Unit,
    startCameraOrRequestPermission: () -> Unit,
) {
    composable(route = ScanningNavScreen.ScanInstructionScreen.route) {
        ScanInstructionContent(
            viewModel = viewModel,
            onPrimary = onInstructionPrimaryAction(viewModel, onContinueClicked),
            onLearnMore = { onLearnMoreClicked() },
            onSecondary = onInstructionSecondaryAction(viewModel),
            onClose = { finishActivityCallback() },
        )
    }
    // Camera screen. The 10-second help timer lives in this destination's content.
    composable(route = ScanningNavScreen.ScanningScreen.route) {
        ScanningContent(
            viewModel = viewModel,
            activity = activity,
            onCancel = { cancelScan() },
            navController = navController,
            helpShown = helpShown,
        )
    }
    // Shown after a navigationFlow emission; the settings action pops this entry again.
    composable(route = ScanningNavScreen.ScanningAccessRequiredScreen.route) {
        ScanAccessRequiredContent(
            scanOnly = scanOnly,
            viewModel = viewModel,
            onGoToSettings = onGoToSettingsClicked,
            navController = navController,
            onAddManually = onAddManuallyClicked,
            closeCallback = finishActivityCallback,
        )
    }
    composable(route = ScanningNavScreen.ScanningErrorScreen.route) {
        ScanErrorContent(
            viewModel = viewModel,
            startCameraOrRequestPermission = startCameraOrRequestPermission,
            dismissCallback = finishActivityCallback,
        )
    }
    // Shown over whichever screen is on top, either by the help button or by the scanning screen's
    // timer.
    bottomSheet(route = ScanningNavScreen.ScanningBottomSheet.route) {
        ScanningBottomSheetContent(
            startCameraOrRequestPermission = startCameraOrRequestPermission,
            scanOnly = scanOnly,
            viewModel = viewModel,
            onAddManually = onAddManuallyClicked,
            navController = navController,
        )
    }
}

/**
 * Maps the generic primary, secondary and close actions onto the instruction screen's parameters.
 * The screen invokes onSecondary as its landing callback.
 */
@Composable
private fun ScanInstructionContent(
    viewModel: ScanViewModel,
    onPrimary: () -> Unit,
    onLearnMore: () -> Unit,
    onSecondary: () -> Unit,
    onClose: () -> Unit,
) {
    ScanInstructionScreen(
        documentType = viewModel.documentType,
        onContinueClicked = onPrimary,
        onLearnMoreClicked = onLearnMore,
        userLandsOnScanInstructionScreen = onSecondary,
        onBackClicked = onClose,
    )
}

/**
 * Tracking runs before onContinue, so the capture-start event is recorded even if the continue
 * callback navigates away or finishes the activity.
 */
private fun onInstructionPrimaryAction(
    viewModel: ScanViewModel,
    onContinue: () -> Unit,
): () -> Unit = {
    viewModel.trackCaptureStart()
    onContinue()
}

/**
 * Used as the landing callback of the instruction screen, so trackError fires when that screen
 * reports the user landing on it.
 */
private fun onInstructionSecondaryAction(
    viewModel: ScanViewModel,
): () -> Unit = {
    viewModel.trackError()
}

/**
 * Also passes viewModel::trackScreenView as the landing callback and wires the help button to
 * onScanningCancelled.
 */
@Composable
private fun ScanningContent(
    viewModel: ScanViewModel,
    activity: ScanActivity,
    onCancel: () -> Unit,
    navController: NavHostController,
    helpShown: MutableState<Boolean>,
) {
    ScanningScreen(
        activity = activity,
        cancelScan = onCancel,
        onHelpClicked = onScanningCancelled(viewModel, navController, helpShown),
        documentType = viewModel.documentType,
        onUserLandOnScreen = viewModel::trackScreenView,
    )
    // Opens the help sheet once if the user has not seen it after 10 seconds on the camera screen.
    LaunchedEffect(Unit) {
        // The effect starts each time this destination enters composition and is cancelled when it
        // leaves. Leaving after 6 s and coming back restarts the full 10 s wait.
        delay(10_000)
        // The flag is read when the timer fires, not when it starts. For example, a help tap at 4
        // s sets it to true, so at 10 s nothing is pushed.
        if (!helpShown.value) {
            navController.navigate(ScanningNavScreen.ScanningBottomSheet.route)
            // Set after navigating so later visits to the scanning route do not auto-open the
            // sheet again.
            helpShown.value = true
        }
    }
}

/**
 * Wired to the scanning screen's help button. Setting helpShown before navigating stops a
 * still-running timer from pushing a second copy of the sheet.
 */
private fun onScanningCancelled(
    viewModel: ScanViewModel,
    navController: NavHostController,
    helpShown: MutableState<Boolean>,
): () -> Unit = {
    viewModel.trackResult()
    helpShown.value = true
    navController.navigate(ScanningNavScreen.ScanningBottomSheet.route)
}

/**
 * The add-manually option is hidden when scanOnly is true; back press closes the whole flow
 * through closeCallback.
 */
@Composable
private fun ScanAccessRequiredContent(
    scanOnly: Boolean,
    viewModel: ScanViewModel,
    onGoToSettings: () -> Unit,
    navController: NavHostController,
    onAddManually: () -> Unit,
    closeCallback: () -> Unit,
) {
    ScanningAccessRequiredScreen(
        showAddManually = !scanOnly,
        onGoToSettingsClicked = onOpenSettingsClicked(viewModel, onGoToSettings, navController),
        onAddManuallyClicked = onAddManuallyClicked(viewModel, onAddManually),
        userLandsOnScanAccessRequiredScreen = onAccessRequiredAction(viewModel),
        onBackPressed = { closeCallback() },
    )
}

/**
 * Order matters: the label is tracked, the caller opens settings, then this screen is popped. On
 * return the user sees the previous back-stack entry instead of this prompt.
 */
private fun onOpenSettingsClicked(
    viewModel: ScanViewModel,
    onGoToSettings: () -> Unit,
    navController: NavHostController,
): () -> Unit = {
    viewModel.trackLabel("open_settings")
    onGoToSettings()
    navController.popBackStack()
}

private fun onAddManuallyClicked(
    viewModel: ScanViewModel,
    onAddManually: () -> Unit,
): () -> Unit = {
    viewModel.trackLabel("add_manually")
    onAddManually()
}

/**
 * Runs when the access-required screen reports the user landing on it and records a scan-start
 * event.
 */
private fun onAccessRequiredAction(
    viewModel: ScanViewModel,
): () -> Unit = {
    viewModel.trackScanStart()
}

/**
 * The error route renders the expired-ID screen. Back press dismisses through the finish callback
 * rather than popping.
 */
@Composable
private fun ScanErrorContent(
    viewModel: ScanViewModel,
    startCameraOrRequestPermission: () -> Unit,
    dismissCallback: () -> Unit,
) {
    ScanIdExpiredScreen(
        onTryAgainClicked = onErrorTryAgain(viewModel, startCameraOrRequestPermission),
        userLandsOnScanIdExpiredScreen = onErrorDismiss(viewModel),
        onBackPressed = { dismissCallback() },
    )
}

/**
 * Tracks the retry and asks the caller to start the camera or request permission. This lambda
 * itself does not touch the back stack.
 */
private fun onErrorTryAgain(
    viewModel: ScanViewModel,
    startCameraOrRequestPermission: () -> Unit,
): () -> Unit = {
    viewModel.trackLabel("try_again")
    startCameraOrRequestPermission()
}

/**
 * Landing callback for the error screen; records a screen view.
 */
private fun onErrorDismiss(
    viewModel: ScanViewModel,
): () -> Unit = {
    viewModel.trackScreenView()
}

/**
 * Back press on the sheet calls startCameraOrRequestPermission instead of popping. Only onDismiss
 * removes the sheet from the back stack.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ScanningBottomSheetContent(
    startCameraOrRequestPermission: () -> Unit,
    scanOnly: Boolean,
    viewModel: ScanViewModel,
    onAddManually: () -> Unit,
    navController: NavHostController,
) {
    NavAppBottomSheet(
        title = stringResource(R.string.scan_help_bottom_sheet_title),
        onBackPressed = { startCameraOrRequestPermission() },
    ) {
        ScanningInstructionsBottomSheet(
            showAddManually = !scanOnly,
            onUserLandsOnScreen = onBottomSheetHelp(viewModel),
            onAddManuallyClicked = onBottomSheetContinue(viewModel, onAddManually),
            onDismiss = dismissBottomSheet(navController),
        )
    }
}

/**
 * Landing callback for the help sheet; records a scan-stop event each time the sheet reports it
 * was shown.
 */
private fun onBottomSheetHelp(
    viewModel: ScanViewModel,
): () -> Unit = {
    viewModel.trackScanStop()
}

/**
 * Capture-end is tracked before the caller's manual-entry callback runs.
 */
private fun onBottomSheetContinue(
    viewModel: ScanViewModel,
    onAddManually: () -> Unit,
): () -> Unit = {
    viewModel.trackCaptureEnd()
    onAddManually()
}

/**
 * The sheet was pushed on top of the current screen, so popping removes only the sheet and reveals
 * the screen beneath it.
 */
private fun dismissBottomSheet(
    navController: NavHostController,
): () -> Unit = {
    navController.popBackStack()
}
