/*
 * Renders a tabbed concierge purchase screen from a ConciergerieViewModel, collecting tabs, pager
 * position, waiting flag, total price and header image and title from its flows with lifecycle
 * awareness. A HorizontalPager shows one ConciergerieStation per tab. Every page draws into the
 * same LazyListState, which is also handed to the tabs and, when there is a single tab, to the app
 * bar. Page changes are reported back to the view model, and each new initial position it emits is
 * applied to the pager. A price footer fades in only when a total exists and nothing is pending,
 * and its button asks the view model to validate the selection.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.conciergerie.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.conciergerie.ConciergerieViewModel
import com.garneren.mobile.android.ancillaries.ancillaries.conciergerie.model.ConciergerieData
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillariesTabs
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillaryFooter
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillariesDialogs
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Passed to the footer as its tag prefix and to every station as its tracking prefix, so tags from
 * this screen share one leading string.
 */
private const val purchaseEventPrefix = "conciergerie_purchase_"

@Composable
fun ConciergerieScreen(
    viewModel: ConciergerieViewModel,
    onBackPressed: () -> Unit,
) {

    val context = LocalContext.current
    val tabs = viewModel.tabs.collectAsStateWithLifecycle(emptyList())
    // derivedStateOf notifies readers only when the answer flips, so going from 2 to 3 tabs causes
    // no recomposition here.
    val hasMultipleTab by remember { derivedStateOf { tabs.value.size > 1 } }

    val initialPage by viewModel.pagerPosition.collectAsStateWithLifecycle(0)
    // The page count is read lazily from the tabs state, so the pager starts with zero pages while
    // the empty initial list shows and grows once tabs arrive.
    val pagerState = rememberPagerState { tabs.value.size }
    val isWaiting by viewModel.isWaiting.collectAsStateWithLifecycle(false)
    val totalPrice by viewModel.getTotalPriceFlowValue().collectAsStateWithLifecycle(initialValue = null)
    // Keyed on both inputs so the derived value is rebuilt when either changes; price 0 with
    // isWaiting false shows the footer, while a null price hides it whatever isWaiting is.
    val showFooter by remember(totalPrice, isWaiting) { derivedStateOf { totalPrice != null && !isWaiting } }


    val lazyListState = rememberLazyListState()
    // Remembering the lambda keeps its identity stable across recompositions, so children always
    // receive the same provider for the one shared list state.
    val lazyListStateProvider: () -> LazyListState = remember { { lazyListState } }
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            // Upward scrolls are consumed by the shared list state first
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Positive y passes through unconsumed so the page handles it; only negative y is
                // offered to the shared list first.
                if (available.y > 0) return Offset.Zero
                // The delta is negated on the way in and on the way out; for available.y = -30, 30
                // is dispatched, and if the list takes all of it, Offset(0, -30) is reported
                // consumed.
                val consumedY = -lazyListState.dispatchRawDelta(-available.y)
                return Offset(0f, consumedY)
            }
        }
    }

    ComposeAnalytics.userLandsOnScreen { viewModel.trackScreen() }

    // Re-runs each time the view model emits a new position; before the first emission the default
    // 0 is used.
    LaunchedEffect(initialPage) {
        try {
            // Any exception from scrollToPage is swallowed here, including the cancellation thrown
            // when a new initialPage restarts this effect, so a failed scroll leaves the pager
            // where it was.
            pagerState.scrollToPage(initialPage)
        } catch (e: Exception) {
            // Failures while moving to the initial page are ignored
        }
    }

    // Keyed on the pager state, so collection lasts as long as this pager; distinctUntilChanged
    // means onPagerChange runs once per actual page change, starting with the first page.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .collect { viewModel.onPagerChange(it) }
    }

    // A pair of header image URL and title, both null until the flow emits; orEmpty below turns
    // either missing value into an empty string.
    val headerInfo by viewModel.imageAndTitleFlow.collectAsStateWithLifecycle(null to null)

    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(R.string.conciergerie_title),
                onNavigationClick = onBackPressed,
                lazyListState = if (!hasMultipleTab) lazyListState else null,
            )
        },
        bottomBar = {
            AnimatedVisibility(
                visible = showFooter,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // The null check repeats the visibility condition because AnimatedVisibility keeps
                // drawing its content during fade-out, when the price may already be null.
                totalPrice?.let { price ->
                    AncillaryFooter(
                        tagPrefix = purchaseEventPrefix,
                        totalPrice = price,
                        onButtonClick = {
                            viewModel.validateSelection(context)
                        },
                    )
                }
            }
        },
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(TrinityTheme.aeroColors.surface.background),
        ) {

            Box {

                ImgStaticUrlImage(
                    url = headerInfo.first.orEmpty(),
                    placeholderRes = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(132.dp),
                    contentDescription = stringResource(R.string.conciergerie_title),
                    scale = ContentScale.Crop,
                )

                Column(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    AppIcon(
                        resId = R.drawable.ic_conciergerie,
                        color = TrinityTheme.aeroColors.text.primary,
                    )
                    AppText(
                        type = AeroTextType.Headline.MD,
                        text = headerInfo.second.orEmpty(),
                        color = TrinityTheme.aeroColors.text.primary,
                    )
                }
            }

            // Tabs share the pager state and list-state provider with the pager below, so tab
            // selection and swiping move the same pager.
            AncillariesTabs(
                null,
                tabs,
                pagerState,
                lazyListStateProvider,
            )

            // Page scrolls go through the nested scroll connection above before the page's list
            // sees them.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.Top,
                pageNestedScrollConnection = nestedScrollConnection,
            ) { index ->
                ConciergerieStation(
                    model = viewModel,
                    index = index,
                    uiTrackingAction = purchaseEventPrefix,
                    lazyListState = lazyListStateProvider
                )
            }
        }
    }
    // Placed outside the scaffold and driven by the same view model.
    AncillariesDialogs(viewModel = viewModel)
}

/**
 * One pager page: collects the items for its tab index and lays them out in a LazyColumn bound to
 * the shared list state.
 */
@Composable
private fun ConciergerieStation(
    model: ConciergerieViewModel,
    index: Int,
    uiTrackingAction: String,
    lazyListState: () -> LazyListState,
) {
    // Null until the flow emits; orEmpty below then renders no items.
    val items by model.getConciergerieData(index).collectAsStateWithLifecycle(initialValue = null)
    LazyColumn(state = lazyListState()) {
        // Each entry's uuid becomes its lazy key, so uuids must be unique within a page, since
        // LazyColumn rejects duplicate keys.
        items.orEmpty().forEach { conciergerieData ->
            item(key = conciergerieData.uuid) {
                // Chooses the composable by item type; selecting a product passes only its
                // productId to the view model.
                when (conciergerieData) {
                    is ConciergerieData.Header -> ConciergerieHeader(
                        conciergerieData,
                        uiTrackingAction,
                    )

                    is ConciergerieData.Product -> ConciergerieProduct(
                        product = conciergerieData,
                        automationPrefix = uiTrackingAction,
                        itemSelected = { model.selectProduct(conciergerieData.productId) }
                    )

                    is ConciergerieData.Footer -> ConciergerieFooter(
                        conciergerieData,
                        uiTrackingAction,
                    )
                }
            }
        }
    }
}
