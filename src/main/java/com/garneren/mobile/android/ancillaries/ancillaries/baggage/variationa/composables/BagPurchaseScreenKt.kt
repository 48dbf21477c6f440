/*
 * Builds the Compose screen for buying bags, with one pager page per tab emitted by the view
 * model. Tab, subtitle, price, allowance and loading flows are collected into state, and the
 * current pager page is reported back through onPaxSelected. The footer validates the cart, a bag
 * rules bottom sheet opens from any page, and each new Error value of purchaseState shows a
 * snackbar while the screen is started. The pager, tabs, app bar and pages share one lazy list
 * state, and a nested scroll connection routes part of each drag into that list.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.navigation.NavController
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.BagPurchaseViewModel
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillariesTabs
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillaryFooter
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillariesDialogs
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.snackbar.AppSnackbarHost
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.HorizontalStepperComponent
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model.BagPurchaseState
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Passed both as the footer tagPrefix and as each page's automationPrefix, so their tags start
 * with the same text.
 */
private const val BAG_PURCHASE_PREFIX = "BAG_PURCHASE_"

@Composable
fun BagPurchaseScreen(
    viewModel: BagPurchaseViewModel,
    navController: NavController,
    onBackPressed: () -> Unit
) {
    val context = LocalContext.current
    val items = viewModel.tabs.collectAsStateWithLifecycle(initialValue = emptyList())
    val subtitle by viewModel.connectionLabels.collectAsStateWithLifecycle(initialValue = "")
    val snackbarHostState = remember { SnackbarHostState() }
    // Recomputes only when the tab count crosses one, so three tabs give true and the app bar
    // loses its list state.
    val hasMultiplePax by remember { derivedStateOf { items.value.size > 1 } }
    // The lambda reads the tab state, so the page count follows the tab list; it is zero until the
    // first emission.
    val pagerState = rememberPagerState(pageCount = { items.value.size })
    val lazyListState = rememberLazyListState()
    // Remembered once, so children get the same provider lambda on every recomposition.
    val lazyListStateProvider = remember { { lazyListState } }
    ComposeAnalytics.UserLandsOnScreen {
        onBagPurchaseShown(viewModel)
    }
    val initialPage by viewModel.connectionCount.collectAsStateWithLifecycle(initialValue = 0)
    // Keyed on the emitted value, so each new connectionCount value relaunches the scroll and
    // cancels any earlier one; it starts at page zero.
    LaunchedEffect(initialPage) {
        try {
            pagerState.scrollToPage(initialPage)
        } catch (e: Exception) {
            // A failed scroll leaves the pager on its current page
        }
    }
    LaunchedEffect(pagerState) {
        // During a swipe currentPage can change before the pager settles, so the view model may
        // receive, for example, (1, 0) until settledPage catches up.
        snapshotFlow { pagerState.currentPage }.distinctUntilChanged().collect {
            viewModel.onPaxSelected(it, pagerState.settledPage)
        }
    }
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * For a negative y, the negated delta goes into the shared list, and the amount it
             * consumes is negated back: available.y = -30 with 20 consumed returns (0, -20), which
             * leaves -10 for the page. A positive y passes through unconsumed.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Upward scrolls are consumed by the list first
                return if (available.y > 0) Offset.Zero else Offset(x = 0f, y = -lazyListState.dispatchRawDelta(-available.y))
            }
        }
    }
    val coroutineScope = rememberCoroutineScope()
    val bagRulesBottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )

    val currentPage by remember { derivedStateOf { pagerState.currentPage } }
    // The flow is requested for the current page, and its allowance goes to every page and to the
    // rules sheet; it stays null until the first emission.
    val bagAllowance by viewModel.getBagAllowanceForConnection(currentPage)
        .collectAsStateWithLifecycle(initialValue = null)
    val totalPrice by viewModel.totalPrice.collectAsStateWithLifecycle(initialValue = null)
    val isLoading by viewModel.isWaiting.collectAsStateWithLifecycle()
    // Resolved here because stringResource is composable and cannot be called inside the coroutine
    // that shows the snackbar.
    val snackbarLabel = stringResource(com.garneren.mobile.android.ui.base.compose.R.string.w)
    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(com.garneren.mobile.android.ui.base.compose.R.string.d3),
                subtitle = subtitle,
                onNavigationClick = onBackPressed,
                lazyListState = if (hasMultiplePax) null else lazyListState
            )
        },
        bottomBar = {
            // Somme des prix et btn next
            AnimatedVisibility(
                visible = totalPrice != null,
                enter = expandVertically(),
                exit = shrinkVertically()
            ) {
                // The content is still composed while it shrinks out after totalPrice turns null,
                // so this check keeps the !! below from failing.
                if (totalPrice != null) {
                    AncillaryFooter(
                        tagPrefix = BAG_PURCHASE_PREFIX,
                        totalPrice = totalPrice!!,
                        onButtonClick = { viewModel.validateCart(context) },
                    )
                }
            }
        },
        snackbarHost = {
            AppSnackbarHost(hostState = snackbarHostState)
        }
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // While the view model is waiting, a three-segment stepper with two segments completed
            // is drawn above the tabs.
            if (isLoading) {
                HorizontalStepperComponent(
                    segments = 3,
                    completed = 2
                )
            }
            // Receives the tab State itself and the same pager state and scroll provider as the
            // pager below.
            AncillariesTabs(title = null, tabs = items, pagerState = pagerState, getScrollState = lazyListStateProvider)
            HorizontalPager(
                modifier = Modifier
                    .fillMaxSize(),
                state = pagerState,
                verticalAlignment = Alignment.Top,
                pageNestedScrollConnection = nestedScrollConnection
            ) { page ->
                BagPurchaseConnectionDetail(
                    viewModel = viewModel,
                    connectionIndex = page,
                    allowance = bagAllowance,
                    automationPrefix = BAG_PURCHASE_PREFIX,
                    getScrollState = lazyListStateProvider,
                    onActivateAmexBagBenefitClicked = {
                        navController.navigate("AmexBagTermsAndConditions")
                    },
                    onBaggageRulesClicked = {
                        openBagRulesSheet(
                            scope = coroutineScope,
                            model = viewModel,
                            bottomSheetState = bagRulesBottomSheetState,
                        )
                    },
                )
            }
        }
    }

    // The sheet is only composed once an allowance exists; the screen's landing callback reports
    // closing through dismissBagRules.
    bagAllowance?.let { allowance ->
        BagRulesBottomSheet(
            bottomSheetState = bagRulesBottomSheetState,
            bagAllowance = allowance,
            landsOnScreenCb = { dismissBagRules(viewModel) }
        )
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // The collector runs in the effect's scope, so leaving the composition cancels it, and only
    // while at least STARTED. Every failed load shows the same label.
    LaunchedEffect(Unit) {
        launch {
            // snapshotFlow skips values equal to the previous one, so two equal Error values in a
            // row produce one snackbar. showSnackbar suspends until dismissal, so later errors
            // wait in the collector.
            snapshotFlow { viewModel.purchaseState.value }.filterIsInstance<BagPurchaseState.Error>().flowWithLifecycle(
                lifecycle = lifecycleOwner.lifecycle,
                minActiveState = Lifecycle.State.STARTED
            ).collect {
                snackbarHostState.showSnackbar(snackbarLabel)
            }
        }
    }
    // Composed after the scaffold and the sheet, so its dialogs draw on top of both.
    AncillariesDialogs(viewModel = viewModel)
}

/**
 * Run by the landing analytics callback and forwards only onBagDetailsClicked.
 */
private fun onBagPurchaseShown(model: BagPurchaseViewModel) {
    model.onBagDetailsClicked()
}

private fun openBagRulesSheet(
    scope: CoroutineScope,
    model: BagPurchaseViewModel,
    bottomSheetState: ModalBottomSheetState
) {
    // show runs in the screen's coroutine scope, so the view model is notified right away without
    // waiting for the sheet animation to finish.
    scope.launch {
        bottomSheetState.show()
    }
    model.onBaggageRulesClicked()
}

/**
 * Named for dismissal but forwards onBagPurchaseClosed, and is invoked from the sheet's
 * landsOnScreenCb.
 */
private fun dismissBagRules(model: BagPurchaseViewModel) {
    model.onBagPurchaseClosed()
}
