/*
 * Runs the upgrade flow's navigation: outbound and inbound cabin screens, a summary page, and two
 * bottom sheets for fare conditions and price details. UpgradeNavHost collects the view model's
 * flows into lifecycle-aware states once and passes them down, so the sheets read shared state
 * instead of collecting it themselves. Each screen callback updates the view model first
 * (selecting a cabin, posting or deleting the order, setting isOutboundSelected) and then changes
 * the back stack. This keeps the leg flag, the posted order and the visible screen in step.
 */
package com.tornetec.android.totoro.upgrade.common.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.booking.state.BookingPriceSummaryState
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheetLayout
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.NavAppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.rememberBottomSheetNavigator
import com.garneren.mobile.android.ui.base.compose.util.popBackStackIfPossible
import com.tornetec.android.totoro.checkout.composable.CheckoutTicketConditionsBottomSheetComposable
import com.tornetec.android.totoro.checkout.models.CheckoutOrderDetailsData
import com.tornetec.android.totoro.upgrade.UpgradeViewModel
import com.tornetec.android.totoro.upgrade.common.model.UpgradeConnectionItem
import com.tornetec.android.totoro.upgrade.common.model.UpgradeRoute
import com.tornetec.android.totoro.upgrade.summarypagescreen.UpgradeSummaryPageScreen
import com.tornetec.android.totoro.upgrade.summarypagescreen.composables.UpgradePriceSummaryBottomSheetComposable
import com.tornetec.android.totoro.upgrade.upgradescreen.UpgradeScreen

/**
 * Entry point for the flow. goToCheckout and finish are the only ways out; the nav graph itself
 * never leaves the upgrade screens.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun UpgradeNavHost(
    model: UpgradeViewModel,
    goToCheckout: () -> Unit,
    finish: () -> Unit
) {
    val orderDetailsState = model.orderDetailsState.collectAsStateWithLifecycle()
    val priceSummaryState = model.priceSummaryState.collectAsStateWithLifecycle()
    // The connection flows start from null. Until they first emit, the fare-conditions sheet finds
    // no selected cabin and passes an empty position list.
    val outboundConnectionItemState = model.outboundConnectionState.collectAsStateWithLifecycle(initialValue = null)
    val inboundConnectionItemState = model.inboundConnectionState.collectAsStateWithLifecycle(initialValue = null)

    // The same navigator instance must back both the nav controller and AppBottomSheetLayout.
    // Otherwise the bottomSheet destinations registered below would have no sheet to render in.
    val navigator = rememberBottomSheetNavigator(true)
    val navController = rememberNavController(navigator)

    AppBottomSheetLayout(bottomSheetNavigator = navigator) {
        upgradeNavHostContent(
            navController, model, finish, goToCheckout,
            orderDetailsState, outboundConnectionItemState, inboundConnectionItemState, priceSummaryState
        )
    }
}

@Composable
private fun upgradeNavHostContent(
    navController: NavHostController,
    model: UpgradeViewModel,
    finish: () -> Unit,
    goToCheckout: () -> Unit,
    orderDetailsState: State<CheckoutOrderDetailsData?>,
    outboundConnectionItemState: State<UpgradeConnectionItem?>,
    inboundConnectionItemState: State<UpgradeConnectionItem?>,
    priceSummaryState: State<BookingPriceSummaryState>
) {
    NavHost(
        navController,
        startDestination = if (model.isOutboundSelected) {
            UpgradeRoute.UpgradeOutbound.route
        } else {
            UpgradeRoute.UpgradeInbound.route
        }
    ) {
        buildNavGraph(model, navController, finish, goToCheckout, orderDetailsState, outboundConnectionItemState, inboundConnectionItemState, priceSummaryState)
    }
}

private fun NavGraphBuilder.buildNavGraph(
    model: UpgradeViewModel,
    navController: NavHostController,
    finish: () -> Unit,
    goToCheckout: () -> Unit,
    orderDetailsState: State<CheckoutOrderDetailsData?>,
    outboundConnectionItemState: State<UpgradeConnectionItem?>,
    inboundConnectionItemState: State<UpgradeConnectionItem?>,
    priceSummaryState: State<BookingPriceSummaryState>
) {
    // Every transition in this graph uses a 300 ms tween. The outbound screen slides in moving
    // right and leaves moving left, whether it is pushed or popped.
    composable(
        route = UpgradeRoute.UpgradeOutbound.route,
        enterTransition = {
            slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Right,
                animationSpec = tween(300)
            )
        },
        exitTransition = {
            slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Left,
                animationSpec = tween(300)
            )
        },
        popEnterTransition = {
            slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Right,
                animationSpec = tween(300)
            )
        },
        popExitTransition = {
            slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Left,
                animationSpec = tween(300)
            )
        }
    ) { it.outboundScreen(model, navController, finish) }
    // The inbound screen is pushed in with a leftward slide and popped out with a rightward one,
    // so a return to outbound reads as going back.
    composable(
        route = UpgradeRoute.UpgradeInbound.route,
        enterTransition = {
            slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Left,
                animationSpec = tween(300)
            )
        },
        exitTransition = {
            slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Left,
                animationSpec = tween(300)
            )
        },
        popEnterTransition = {
            slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Right,
                animationSpec = tween(300)
            )
        },
        popExitTransition = {
            slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Right,
                animationSpec = tween(300)
            )
        }
    ) { it.inboundScreen(model, navController, finish) }
    // The summary page follows the same pattern: it enters leftward when pushed and leaves
    // rightward when popped.
    composable(
        route = UpgradeRoute.UpgradeSummaryPage.route,
        enterTransition = {
            slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Left,
                animationSpec = tween(300)
            )
        },
        exitTransition = {
            slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Right,
                animationSpec = tween(300)
            )
        },
        popEnterTransition = {
            slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Right,
                animationSpec = tween(300)
            )
        },
        popExitTransition = {
            slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Right,
                animationSpec = tween(300)
            )
        }
    ) { it.summaryPageScreen(model, navController, goToCheckout) }
    // These route strings are bare literals. They must match the strings passed to navigate in
    // summaryPageScreen exactly.
    bottomSheet(route = "FARE_CONDITIONS_BOTTOM_SHEET") {
        it.fareConditionsSheet(
            navController,
            model,
            orderDetailsState,
            outboundConnectionItemState,
            inboundConnectionItemState
        )
    }
    bottomSheet(route = "PRICE_SUMMARY_BOTTOM_SHEET") {
        it.priceSummarySheet(navController, model, priceSummaryState)
    }
}

/**
 * On the outbound leg, a cabin pick or the main button either moves on to the inbound leg or posts
 * the order and opens the summary. Cabin picks branch on canSkipOutbound; the button branches on
 * getUpgradeButtonType.
 */
@Composable
private fun NavBackStackEntry.outboundScreen(
    model: UpgradeViewModel,
    navController: NavHostController,
    finish: () -> Unit
) {
    UpgradeScreen(
        viewModel = model,
        onSelectClicked = { cabinName ->
            model.selectCabin(cabinName)
            if (model.canSkipOutbound) {
                model.getInboundConnectionFromGetUpgradeOffer()
                // The flag is cleared before navigating, so handleBack and any later recomposition
                // of the host treat inbound as the current leg.
                model.isOutboundSelected = false
                navController.navigate(UpgradeRoute.UpgradeInbound.route)
            } else {
                navigateToSummaryPage(model, navController)
            }
        },
        onButtonClicked = {
            if (model.getUpgradeButtonType() == UpgradeViewModel.UpgradeButtonType.SKIP_OUTBOUND) {
                // The button path loads the inbound connection through a different view-model
                // method than the cabin-select path at the top of this function.
                model.getInboundConnectionFromPostUpgradeOffer()
                model.isOutboundSelected = false
                navController.navigate(UpgradeRoute.UpgradeInbound.route)
            } else {
                navigateToSummaryPage(model, navController)
            }
        },
        onBack = { finish() }
    )
}

/**
 * On the inbound leg, both a cabin pick and the button go straight to the summary. Back goes
 * through handleBack rather than always finishing.
 */
@Composable
private fun NavBackStackEntry.inboundScreen(
    model: UpgradeViewModel,
    navController: NavHostController,
    finish: () -> Unit
) {
    UpgradeScreen(
        viewModel = model,
        onSelectClicked = { cabinName ->
            model.selectCabin(cabinName)
            navigateToSummaryPage(model, navController)
        },
        onButtonClicked = { navigateToSummaryPage(model, navController) },
        onBack = { handleBack(model, navController, finish) }
    )
}

@Composable
private fun NavBackStackEntry.summaryPageScreen(
    model: UpgradeViewModel,
    navController: NavHostController,
    goToCheckout: () -> Unit
) {
    // Opening either sheet pushes a bottomSheet destination above the summary, and popping it
    // returns to the summary.
    UpgradeSummaryPageScreen(
        viewModel = model,
        onFareConditionsClicked = {
            navController.navigate("FARE_CONDITIONS_BOTTOM_SHEET")
        },
        onPriceDetailsClicked = {
            navController.navigate("PRICE_SUMMARY_BOTTOM_SHEET")
        },
        onChangeSelectionClicked = { isUpgradeOutBound ->
            model.deleteOrder()
            model.isOutboundSelected = isUpgradeOutBound
            navController.navigate(
                if (isUpgradeOutBound) {
                    UpgradeRoute.UpgradeOutbound.route
                } else {
                    UpgradeRoute.UpgradeInbound.route
                }
            ) {
                // The stack is popped down to the start destination but keeps it, and
                // launchSingleTop reuses the top entry when it already matches the target. For
                // example, starting at outbound with stack [outbound, inbound, summary], choosing
                // inbound gives [outbound, inbound], while choosing outbound gives [outbound].
                popUpTo(navController.graph.startDestinationId) {
                    inclusive = false
                }
                launchSingleTop = true
            }
        },
        onPaymentClicked = { goToCheckout() },
        onBack = {
            model.deleteOrder()
            navController.popBackStackIfPossible()
        }
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun NavBackStackEntry.fareConditionsSheet(
    navController: NavHostController,
    model: UpgradeViewModel,
    orderDetailsState: State<CheckoutOrderDetailsData?>,
    outboundConnectionItemState: State<UpgradeConnectionItem?>,
    inboundConnectionItemState: State<UpgradeConnectionItem?>
) {
    NavAppBottomSheet(
        title = stringResource(R.string.checkout_ticket_condition_title),
        onBackPressed = { navController.popBackStackIfPossible() }
    ) {
        val orderDetails by orderDetailsState
        // Leg indices (0 = outbound, 1 = inbound) that have a selected cabin, null otherwise
        val outboundSelectedCabinPosition = outboundConnectionItemState.value?.cabinItems?.firstOrNull { cabinItem -> cabinItem.isSelected }?.let { 0 }
        val inboundSelectedCabinPosition = inboundConnectionItemState.value?.cabinItems?.firstOrNull { cabinItem -> cabinItem.isSelected }?.let { 1 }
        // The list keeps outbound before inbound. For example, a selected cabin on outbound only
        // gives [0, null], which filterNotNull reduces to [0]; no selection on either leg gives an
        // empty list.
        val selectedCabinPositions = listOf(outboundSelectedCabinPosition, inboundSelectedCabinPosition)
        CheckoutTicketConditionsBottomSheetComposable(
            data = orderDetails,
            list = selectedCabinPositions.filterNotNull(),
            landOnScreenCallback = { model.trackFareConditionsOverlay() }
        )
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun NavBackStackEntry.priceSummarySheet(
    navController: NavHostController,
    model: UpgradeViewModel,
    priceSummaryState: State<BookingPriceSummaryState>
) {
    // Back is wired twice: once on the sheet wrapper and once on the inner composable. Both only
    // pop this sheet entry.
    NavAppBottomSheet(
        title = stringResource(R.string.bf_tax_breakdown_title_new),
        onBackPressed = { navController.popBackStackIfPossible() }
    ) {
        // The state is delegated inside the sheet content, so only this block recomposes when the
        // price summary changes.
        val state by priceSummaryState
        UpgradePriceSummaryBottomSheetComposable(
            priceSummaryState = state,
            automationTagPrefix = "upgrade_show_price_summary_bottom_sheet",
            landOnScreenCallback = {
                model.trackPriceDetailOverlay()
            },
            onBackPressed = { navController.popBackStackIfPossible() }
        )
    }
}

/**
 * This is the only place in this file that navigates to the summary. The order is posted before
 * the screen is pushed, so the summary opens with an order request already started.
 */
private fun navigateToSummaryPage(
    upgradeViewModel: UpgradeViewModel,
    navController: NavHostController
) {
    // postOrder is called without waiting; any result reaches the summary screen through the view
    // model.
    upgradeViewModel.postOrder()
    navController.navigate(UpgradeRoute.UpgradeSummaryPage.route)
}

/**
 * Decides where back from the inbound screen goes, based on canSkipOutbound.
 */
private fun handleBack(
    model: UpgradeViewModel,
    navController: NavHostController,
    finish: () -> Unit
) {
    // When canSkipOutbound holds, the flag is set back to the outbound leg and the inbound entry
    // is popped. Otherwise back from inbound calls finish, which closes the whole flow.
    if (model.canSkipOutbound) {
        model.isOutboundSelected = true
        navController.popBackStackIfPossible()
    } else {
        finish()
    }
}
