/*
 * Renders the lounge purchase screen from the view model's tab list, selected index, waiting flag
 * and total price, each collected as lifecycle-aware state. A horizontal pager shows one
 * LoungeSegmentScreen per tab, and a keyed effect moves it whenever the view model's index
 * changes. One LazyListState is shared by the app bar, the tabs and every page through a
 * remembered provider lambda. A nested scroll connection pushes negative vertical deltas into that
 * list before the page sees them. The footer shows only once a price exists and nothing is
 * pending, and dialogs are composed after the scaffold.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.lounge.ui.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.lounge.ui.LoungeViewModel
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillariesDialogs
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillariesTabs
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillaryFooter
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
internal fun LoungeScreen(
    viewModel: LoungeViewModel,
    onBackPressed: () -> Unit
) {
    val context = LocalContext.current
    // Starts as an empty list, so the pager has zero pages until the first emission arrives.
    val segments = viewModel.tabs.collectAsStateWithLifecycle(initialValue = listOf())
    // derivedStateOf limits recomposition of readers to the moments when the size crosses one, not
    // every list change.
    val hasMoreThanOneSegment by remember {
        derivedStateOf { segments.value.size > 1 }
    }
    // The value collected from tabCount is used below as the page index to scroll to.
    val currentSegmentIndex by viewModel.tabCount.collectAsStateWithLifecycle(0)

    // The page count is a lambda that reads segments on each call, so the pager follows size
    // changes without a new state.
    val pagerState = rememberPagerState(
        pageCount = { segments.value.size },
        initialPage = 0
    )
    val isWaiting by viewModel.isWaiting.collectAsStateWithLifecycle(false)
    val totalPrice by viewModel.totalPrice.collectAsStateWithLifecycle(null)
    // Keyed on both inputs, so the derived state is rebuilt whenever the price or the waiting flag
    // changes.
    val displayFooter by remember(totalPrice, isWaiting) {
        derivedStateOf { totalPrice != null && !isWaiting }
    }

    val listState = rememberLazyListState()
    // Remembered once so the tabs, the app bar path and the pages all receive the same lambda
    // instance.
    val listStateProvider = remember { { listState } }
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            // Upward scrolls are first consumed by the list; downward scrolls pass through
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Example: available.y = -30 dispatches +30 to the list; if it consumes 30, this
                // returns (0, -30) and nothing is left for the page.
                return if (available.y > 0) Offset.Zero else Offset(0f, -listState.dispatchRawDelta(-available.y))
            }
        }
    }

    // Reruns on each new index; scrollToPage jumps without animation.
    LaunchedEffect(currentSegmentIndex) {
        try {
            pagerState.scrollToPage(currentSegmentIndex)
        } catch (e: Exception) {
            // Scrolling failures are ignored
        }
    }

    // trackCompletion runs here on landing and again on every footer button click.
    ComposeAnalytics.userLandsOnScreen(
        landOnScreenCallback = {
            viewModel.trackCompletion()
        }
    )

    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(R.string.lounge_title),
                onNavigationClick = onBackPressed,
                lazyListState = if (!hasMoreThanOneSegment) listState else null
            )
        },
        bottomBar = {
            AnimatedVisibility(
                visible = displayFooter,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // Unwraps the nullable price; if it turns null, the footer content is dropped at
                // once instead of fading with it.
                totalPrice?.let {
                    AncillaryFooter(
                        tagPrefix = loungePurchasePrefix,
                        totalPrice = it,
                        onButtonClick = {
                            viewModel.validateCart(context)
                            viewModel.trackCompletion()
                        }
                    )
                }
            }
        }
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = TrinityTheme.aeroColors.background.primary)
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The tabs share the pager state and list provider, so they follow the pager's
                // page.
                AncillariesTabs(
                    null,
                    segments,
                    pagerState,
                    listStateProvider
                )

                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize(),
                    verticalAlignment = Alignment.Top,
                    pageNestedScrollConnection = nestedScrollConnection
                ) { page ->
                    LoungeSegmentScreen(
                        viewModel = viewModel,
                        index = page,
                        automationPrefix = loungePurchasePrefix,
                        getScrollState = listStateProvider
                    )
                }
            }
        }
    }

    // Composed after the scaffold, so any dialog it shows is drawn above the screen.
    AncillariesDialogs(viewModel = viewModel)
}

/**
 * Shared tag prefix for the footer and every segment page.
 */
private val loungePurchasePrefix = "lounge_purchase_"
