package com.tornetec.android.totoro.upgrade.common.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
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
import com.tornetec.android.totoro.checkout.composable.CheckoutTicketConditionsBottomSheet
import com.tornetec.android.totoro.checkout.models.CheckoutOrderDetailsData
import com.tornetec.android.totoro.upgrade.UpgradeViewModel
import com.tornetec.android.totoro.upgrade.common.model.UpgradeConnectionItem
import com.tornetec.android.totoro.upgrade.common.model.UpgradeRoute
import com.tornetec.android.totoro.upgrade.summarypagescreen.UpgradeSummaryPageScreen
import com.tornetec.android.totoro.upgrade.summarypagescreen.composables.UpgradePriceSummaryBottomSheet
import com.tornetec.android.totoro.upgrade.upgradescreen.UpgradeScreen

@Composable
fun UpgradeNavHost(
    model: UpgradeViewModel,
    goToCheckout: () -> Unit,
    finish: () -> Unit
) {
    val orderDetailsState = model.orderDetailsState.collectAsStateWithLifecycle()
    val priceSummaryState = model.priceSummaryState.collectAsStateWithLifecycle()
    // These flows have no initial value, so null stands in until the first emission. The fare
    // conditions sheet reads null as "no cabin selected on this leg".
    val outboundConnectionItemState = model.outboundConnectionState.collectAsStateWithLifecycle(initialValue = null)
    val inboundConnectionItemState = model.inboundConnectionState.collectAsStateWithLifecycle(initialValue = null)

    // The same navigator must back both the layout and the nav controller, or the bottomSheet
    // destinations below have nowhere to render.
    val navigator = rememberBottomSheetNavigator(true)
    val navController = rememberNavController(navigator)

    AppBottomSheetLayout(navigator = navigator) {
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
    orderDetailsState: State<CheckoutOrderDetailsData>,
    outboundConnectionItemState: State<UpgradeConnectionItem?>,
    inboundConnectionItemState: State<UpgradeConnectionItem?>,
    priceSummaryState: State<BookingPriceSummaryState>
) {
    // The start destination is read once from outboundSelected when the graph is built. Later
    // changes to the flag only affect which leg UpgradeScreen shows, not the start route.
    NavHost(
        navController,
        startDestination = if (model.outboundSelected) {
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
    orderDetailsState: State<CheckoutOrderDetailsData>,
    outboundConnectionItemState: State<UpgradeConnectionItem?>,
    inboundConnectionItemState: State<UpgradeConnectionItem?>,
    priceSummaryState: State<BookingPriceSummaryState>
) {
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
    // These literal routes must match the strings passed to navigate() in summaryPageScreen, or
    // navigating to them fails.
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

@Composable
private fun NavBackStackEntry.outboundScreen(
    model: UpgradeViewModel,
    navController: NavHostController,
    finish: () -> Unit
) {
    UpgradeScreen(
        upgradeViewModel = model,
        onCabinSelected = { cabinName ->
            model.selectCabin(cabinName)
            if (model.canSkipOutbound) {
                // Both screens share this model. outboundSelected is flipped before navigate so
                // the inbound destination composes with the flag already false.
                model.loadInboundConnectionFromGetUpgradeOffer()
                model.outboundSelected = false
                navController.navigate(UpgradeRoute.UpgradeInbound.route)
            } else {
                navigateToSummaryPage(model, navController)
            }
        },
        onContinueClicked = {
            if (model.buttonType == UpgradeViewModel.UpgradeButtonType.SKIP_OUTBOUND) {
                // The skip button loads the inbound connection from the post-offer source. A cabin
                // selection loads it from the get-offer source instead.
                model.loadInboundConnectionFromPostUpgradeOffer()
                model.outboundSelected = false
                navController.navigate(UpgradeRoute.UpgradeInbound.route)
            } else {
                navigateToSummaryPage(model, navController)
            }
        },
        onBackClicked = { finish() }
    )
}

@Composable
private fun NavBackStackEntry.inboundScreen(
    model: UpgradeViewModel,
    navController: NavHostController,
    finish: () -> Unit
) {
    // From the inbound leg, both a cabin choice and continue always lead to the summary page.
    UpgradeScreen(
        upgradeViewModel = model,
        onCabinSelected = { cabinName ->
            model.selectCabin(cabinName)
            navigateToSummaryPage(model, navController)
        },
        onContinueClicked = { navigateToSummaryPage(model, navController) },
        onBackClicked = { handleBack(model, navController, finish) }
    )
}

@Composable
private fun NavBackStackEntry.summaryPageScreen(
    model: UpgradeViewModel,
    navController: NavHostController,
    goToCheckout: () -> Unit
) {
    UpgradeSummaryPageScreen(
        upgradeViewModel = model,
        onTicketConditionsClick = {
            navController.navigate("FARE_CONDITIONS_BOTTOM_SHEET")
        },
        onPriceDetailsClick = {
            navController.navigate("PRICE_SUMMARY_BOTTOM_SHEET")
        },
        onEditClicked = { isUpgradeOutBound ->
            model.deleteOrder()
            model.outboundSelected = isUpgradeOutBound
            navController.navigate(
                if (isUpgradeOutBound) {
                    UpgradeRoute.UpgradeOutbound.route
                } else {
                    UpgradeRoute.UpgradeInbound.route
                }
            ) {
                // This clears everything above the start destination but keeps it. For example,
                // with start = outbound and stack [outbound, inbound, summary], editing outbound
                // leaves [outbound] and editing inbound gives [outbound, inbound].
                popUpTo(navController.graph.startDestinationId) {
                    inclusive = false
                }
                // When the target is the start destination now on top, the existing entry is
                // reused rather than a second copy being stacked.
                launchSingleTop = true
            }
        },
        goToCheckout = { goToCheckout() },
        goToPrevious = {
            model.deleteOrder()
            popBackStackIfPossible(navController)
        }
    )
}

@Composable
private fun NavBackStackEntry.fareConditionsSheet(
    navController: NavHostController,
    model: UpgradeViewModel,
    orderDetailsState: State<CheckoutOrderDetailsData>,
    outboundConnectionItemState: State<UpgradeConnectionItem?>,
    inboundConnectionItemState: State<UpgradeConnectionItem?>
) {
    NavAppBottomSheet(
        title = stringResource(R.string.checkout_ticket_condition_title),
        onCloseButton = { popBackStackIfPossible(navController) }
    ) {
        val orderDetails by orderDetailsState
        // Leg indices (0 = outbound, 1 = inbound) that have a selected cabin, null otherwise
        val outboundSelectedCabinPosition = outboundConnectionItemState.value?.cabinItems?.firstOrNull { cabinItem -> cabinItem.isSelected }?.let { 0 }
        val inboundSelectedCabinPosition = inboundConnectionItemState.value?.cabinItems?.firstOrNull { cabinItem -> cabinItem.isSelected }?.let { 1 }
        // The list always has two entries, one per leg, and either may be null. For example, with
        // only inbound selected it is [null, 1].
        val selectedCabinPositions = listOf(outboundSelectedCabinPosition, inboundSelectedCabinPosition)
        CheckoutTicketConditionsBottomSheet(
            orderDetails = orderDetails,
            selectedCabinPositions = selectedCabinPositions,
            onConfirmButtonClick = { model.trackScreenView() }
        )
    }
}

@Composable
private fun NavBackStackEntry.priceSummarySheet(
    navController: NavHostController,
    model: UpgradeViewModel,
    priceSummaryState: State<BookingPriceSummaryState>
) {
    NavAppBottomSheet(
        title = stringResource(R.string.bf_tax_breakdown_title_new),
        onCloseButton = { popBackStackIfPossible(navController) }
    ) {
        // The state is read inside the sheet content, so only the sheet recomposes when the price
        // summary changes.
        val state by priceSummaryState
        UpgradePriceSummaryBottomSheet(
            priceSummaryState = state,
            confirmButtonTag = "upgrade_show_price_summary_bottom_sheet",
            onConfirmButtonClick = {
                model.trackClick()
            },
            onCloseButton = { popBackStackIfPossible(navController) }
        )
    }
}

/**
 * Every arrival on the summary page is preceded by postOrder. Each way off it back to selection
 * (edit or previous) calls deleteOrder first, so at most one order is pending per visit.
 */
private fun navigateToSummaryPage(
    upgradeViewModel: UpgradeViewModel,
    navController: NavHostController
) {
    upgradeViewModel.postOrder()
    navController.navigate(UpgradeRoute.UpgradeSummaryPage.route)
}

/**
 * The inbound screen's back button is handled here. The outbound screen's back button always calls
 * finish.
 */
private fun handleBack(
    model: UpgradeViewModel,
    navController: NavHostController,
    finish: () -> Unit
) {
    // When outbound can be skipped, the flag is restored to true before popping, so the returning
    // outbound screen shows the outbound leg. Otherwise back leaves the whole flow.
    if (model.canSkipOutbound) {
        model.outboundSelected = true
        popBackStackIfPossible(navController)
    } else {
        finish()
    }
}
