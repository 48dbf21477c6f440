/*
 * Builds the bag recovery navigation graph with three destinations: the recovery list as the start
 * screen, a detail screen keyed by a string path argument named tag, and a bottom sheet for adding
 * a bag. BagRecoveryNavigation creates one bottom sheet navigator, passes it to the nav controller
 * and to AppBottomSheetLayout, and then hosts the graph inside that layout. Every destination gets
 * the same BagRecoveryViewModel instance. Both the detail screen and the sheet submit through
 * addOrUpdateRecoveryBag, and isDetailsUpdate tells them apart. Callbacks either trim the back
 * stack to the recovery screen or pop only the top entry.
 */
package com.garneren.mobile.android.followmybag_ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.garneren.mobile.android.followmybag_ui.compose.BagRecoveryBottomSheet
import com.garneren.mobile.android.followmybag_ui.compose.BagRecoveryDetailScreen
import com.garneren.mobile.android.followmybag_ui.compose.BagRecoveryScreen
import com.garneren.mobile.android.followmybag_ui.viewmodel.BagRecoveryViewModel
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheetLayout
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.NavAppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.rememberBottomSheetNavigator

/**
 * Declaring the argument as a string type matches how it is read later with getString("tag").
 */
private fun configureTagArgument(argument: NavArgumentBuilder) {
    argument.type = NavType.StringType
}

@Composable
private fun bagRecoveryDetailEntry(
    model: BagRecoveryViewModel,
    controller: NavHostController,
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
) {
    // A missing bundle or a missing tag yields null, and then nothing is composed for this
    // destination.
    val tag = backStackEntry.arguments?.getString("tag")
    if (tag != null) {
        // Null last names or bag references reach the view model as empty strings.
        BagRecoveryDetailScreen(
            model,
            tag,
            { lastName, bagReference -> submitDetailRecovery(model, lastName.orEmpty(), bagReference.orEmpty()) },
            { navigateToRecoveryScreen(controller) },
        )
    }
}

private fun submitDetailRecovery(model: BagRecoveryViewModel, lastName: String, bagReference: String) {
    // Detail edits pass isDetailsUpdate = true. The completion callback does nothing, so the
    // detail screen stays open after submitting, unlike the sheet path.
    model.addOrUpdateRecoveryBag(lastName, bagReference, isDetailsUpdate = true) { noOp() }
}

private fun noOp() {}

private fun navigateToRecoveryScreen(controller: NavHostController) {
    // With inclusive = false the recovery screen stays on the stack and becomes the top entry.
    // Only the entries above it, such as this detail screen, are removed.
    controller.popBackStack(route = FMBNavScreen.FMBRecoveryScreen.route, inclusive = false)
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun recoveryBottomSheetEntry(
    controller: NavHostController,
    model: BagRecoveryViewModel,
    bottomSheet: ColumnScope,
    entry: NavBackStackEntry,
) {
    val title = stringResource(R.string.bag_recovery_bottom_sheet_title)
    // Back from the sheet pops the top entry, which is the sheet itself.
    NavAppBottomSheet(title = title, onBackPressed = { dismissBottomSheet(controller) }) {
        bottomSheetContent(model, controller, this)
    }
}

private fun dismissBottomSheet(controller: NavHostController) {
    controller.popBackStack()
}

@Composable
private fun bottomSheetContent(
    model: BagRecoveryViewModel,
    controller: NavHostController,
    sheetScope: ColumnScope,
) {
    BagRecoveryBottomSheet(
        viewModel = model,
        onConfirmClick = { lastName, bagReference -> submitBottomSheetRecovery(model, controller, lastName, bagReference) },
    )
}

private fun submitBottomSheetRecovery(
    model: BagRecoveryViewModel,
    controller: NavHostController,
    lastName: String,
    bagReference: String,
) {
    // Sheet additions pass isDetailsUpdate = false. The pop runs inside the completion callback
    // rather than right after the call, so the sheet closes only when the view model invokes that
    // callback.
    model.addOrUpdateRecoveryBag(lastName, bagReference, isDetailsUpdate = false) { popBackStackAfterSubmit(controller) }
}

private fun popBackStackAfterSubmit(controller: NavHostController) {
    controller.popBackStack()
}

/**
 * [NavHost] function that composes the bag recovery screens.
 *
 * @param viewModel the view model that holds the Bag Recovery Screen state
 * @param onBackPressed the callback that is invoked when the first screen back button is clicked (recovery screen)
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BagRecoveryNavigation(
    viewModel: BagRecoveryViewModel,
    onBackPressed: () -> Unit,
) {
    // Create a bottom sheet navigator.
    val bottomSheetNavigator = rememberBottomSheetNavigator(true)
    // The controller must be built with this navigator for the bottomSheet destination to resolve.
    // The layout receives the same instance so it can display the sheet.
    val navController = rememberNavController(bottomSheetNavigator)
    AppBottomSheetLayout(bottomSheetNavigator = bottomSheetNavigator) {
        navHostContent(navController, viewModel, onBackPressed)
    }
}

@Composable
private fun navHostContent(
    controller: NavHostController,
    model: BagRecoveryViewModel,
    function: () -> Unit,
) {
    NavHost(
        navController = controller,
        startDestination = FMBNavScreen.FMBRecoveryScreen.route,
    ) { buildRecoveryGraph(model, controller, function, this) }
}

private fun buildRecoveryGraph(
    model: BagRecoveryViewModel,
    controller: NavHostController,
    function: () -> Unit,
    navGraph: NavGraphBuilder,
) {
    // This route is also the NavHost start destination, and the pops to it at the error and detail
    // paths rely on it staying on the stack.
    navGraph.composable(route = FMBNavScreen.FMBRecoveryScreen.route) {
        recoveryScreenContent(model, controller, function, this, it)
    }
    navGraph.composable(
        route = FMBNavScreen.FMBRecoveryDetailScreen.route,
        arguments = listOf(navArgument("tag", builder = ::configureTagArgument)),
    ) { bagRecoveryDetailEntry(model, controller, this, it) }
    navGraph.bottomSheet(route = FMBNavScreen.FMBRecoveryBottomSheet.route) {
        recoveryBottomSheetEntry(controller, model, this, it)
    }
}

@Composable
private fun recoveryScreenContent(
    model: BagRecoveryViewModel,
    controller: NavHostController,
    function: () -> Unit,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
) {
    BagRecoveryScreen(
        viewModel = model,
        onAddBagRecoveryClick = { openRecoveryBottomSheet(controller) },
        onCardClick = { tag -> openRecoveryDetail(controller, tag) },
        onErrorDialogClose = { resetAndReturnToRecovery(model, controller) },
        onBackPressed = function,
    )
}

private fun openRecoveryBottomSheet(controller: NavHostController) {
    controller.navigate(FMBNavScreen.FMBRecoveryBottomSheet.route)
}

private fun openRecoveryDetail(controller: NavHostController, tag: String) {
    // The tag is substituted into the {tag} placeholder as is, without encoding. For example, a
    // template ending in /{tag} with the tag ABC123 gives a route ending in /ABC123.
    controller.navigate(FMBNavScreen.FMBRecoveryDetailScreen.route.replace("{tag}", tag))
}

private fun resetAndReturnToRecovery(model: BagRecoveryViewModel, controller: NavHostController) {
    // The view model state is set first, then the stack is trimmed to the recovery screen. Closing
    // the error dialog therefore also leaves any detail screen or sheet above it.
    model.setSuccessState()
    controller.popBackStack(route = FMBNavScreen.FMBRecoveryScreen.route, inclusive = false)
}
