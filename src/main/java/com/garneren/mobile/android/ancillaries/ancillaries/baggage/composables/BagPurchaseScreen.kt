/*
 * Renders the bag purchase screen: a tab for each connection above a horizontal pager, where each
 * page shows that connection's bag options, plus a price footer and a rules bottom sheet.
 * Connections, subtitle, default page, allowance and total price are collected from the view model
 * as lifecycle-aware state, and page changes are reported back through onTabChanged. One
 * LazyListState is shared by the app bar, the tabs and every page. A nested scroll connection
 * feeds upward drags into that list.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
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
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.BagPurchaseViewModel
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillariesDialogs
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillariesTabs
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillaryFooter
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Passed to both the footer and each page so their automation identifiers share one prefix.
 */
private const val automationPrefix = "BAG_PURCHASE_"

@Composable
fun BagPurchaseScreen(
    viewModel: BagPurchaseViewModel,
    onBackPressed: () -> Unit
) {
    val connections = viewModel.connectionState.collectAsStateWithLifecycle(emptyList())
    val toolbarSubtitle = viewModel.toolbarSubtitleFlow.collectAsStateWithLifecycle("")
    // derivedStateOf recomposes readers only when the boolean flips, so going from two to three
    // connections changes nothing, while going from one to two shows the tabs.
    val tabRowVisible = remember { derivedStateOf { connections.value.size > 1 } }
    val initialPage = viewModel.defaultPageIndex.collectAsStateWithLifecycle(0)

    // Create a PagerState to handle swipes between tabs
    val pagerState = rememberPagerState { connections.value.size }
    val lazyState = rememberLazyListState()

    // Keyed on the value and the page count, so this reruns whenever the default index changes or
    // the connections arrive. Any exception from scrollToPage is dropped and the pager keeps its
    // current page.
    LaunchedEffect(initialPage.value, connections.value.size) {
        try {
            pagerState.scrollToPage(initialPage.value)
        } catch (_: Exception) {
            // Scrolling failures are ignored
        }
    }

    // Keyed on pagerState, so it starts once. snapshotFlow emits the current page first and then
    // on each change, and distinctUntilChanged drops repeats, so onTabChanged runs once for each
    // newly settled page along with the current page count.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .collect { page ->
                viewModel.onTabChanged(page, pagerState.pageCount)
            }
    }

    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * Runs before the page scrolls. A drag with available.y of -30 becomes a raw delta of
             * 30 for the shared list. If the list takes all 30, the method returns Offset(0, -30)
             * and the page gets nothing left over.
             */
            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                return if (available.y > 0) {
                    Offset.Zero // Nothing is consumed for a positive vertical delta
                } else {
                    // Otherwise, we let the LazyListState handle the frame and we consume what it took
                    val consumed = lazyState.dispatchRawDelta(-available.y)
                    Offset(0f, -consumed)
                }
            }
        }
    }

    val scope = rememberCoroutineScope()
    val bottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    // The allowance follows whichever page is current, and that single value is handed to every
    // page and to the bottom sheet.
    val selectedConnection = remember { derivedStateOf { pagerState.currentPage } }
    val bagAllowance =
        viewModel.getBagAllowanceForConnection(selectedConnection.value)
            .collectAsStateWithLifecycle(null)
    // Stays null until the view model emits a price, and the footer is hidden while it is null.
    val totalPrice = viewModel.totalPriceFlow.collectAsStateWithLifecycle(null)

    // Main screen: Tabs + Bag Bundle List
    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(id = R.string.newbag_add_title),
                subtitle = toolbarSubtitle.value,
                onBackClick = onBackPressed,
                lazyListState = if (tabRowVisible.value) {
                    // The app bar gets the shared list state only when the tab row is hidden,
                    // which means there is at most one connection.
                    null
                } else {
                    lazyState
                }
            )
        },
        bottomBar = {
            val context = LocalContext.current
            AnimatedVisibility(
                visible = totalPrice.value != null,
                enter = expandVertically(),
                exit = shrinkVertically()
            ) {
                // AnimatedVisibility keeps composing its content during the exit animation after
                // the price turns null, so this let stops the footer from being built without a
                // price.
                totalPrice.value?.let {
                    AncillaryFooter(
                        automationPrefix = automationPrefix,
                        price = it,
                        onContinueClicked = { viewModel.validateCart(context) }
                    )
                }
            }
        }
    ) {
        Column {
            AncillariesTabs(
                connections = connections,
                pagerState = pagerState,
                lazyListState = { lazyState }
            )
            // Every page receives the same list state lambda, and the custom connection replaces
            // the pager's default nested scroll handling for each page.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.Top,
                pageNestedScrollConnection = nestedScrollConnection
            ) { page ->
                BagPurchaseConnectionDetail(
                    viewModel = viewModel,
                    connectionIndex = page,
                    bagAllowance = bagAllowance.value,
                    automationPrefix = automationPrefix,
                    lazyListState = { lazyState },
                    onViewRulesClicked = {
                        scope.launch { bottomSheetState.show() }
                        viewModel.onViewRulesClicked()
                    }
                )
            }
        }
    }

    // The sheet is composed only once an allowance exists. Until then, calling show on
    // bottomSheetState from the rules callback has no sheet content to reveal.
    bagAllowance.value?.let {
        BagRulesBottomSheet(
            bottomSheetState = bottomSheetState,
            bagAllowance = it,
            onBagRulesLanded = { viewModel.onViewRulesLands() }
        )
    }
    // Composed after the scaffold and the sheet, and it is driven entirely by the view model.
    AncillariesDialogs(viewModel)
}
