/*
 * Builds the Wi-Fi purchase screen in Compose. It reads tabs, total price, selected tab index and
 * waiting state from the view model as lifecycle-aware state, and lays them out as a tab row over
 * a horizontal pager with one page per tab. The view model's selected index drives the pager. A
 * nested scroll connection sends upward drags into one shared lazy list state, which the tabs, the
 * app bar and every page also receive. A price footer shows only when a price exists and nothing
 * is pending, a loading view overlays the content while waiting, and a description bottom sheet
 * opens from a page.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.WifiPurchaseViewModel
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillariesTabs
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillaryFooter
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillariesDialogs
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppLoadingText
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import kotlinx.coroutines.launch

/**
 * Shared prefix passed to the footer, every segment page and the description sheet.
 */
private val wifiPurchaseTag = "wifi_purchase"

@Composable
fun WifiPurchaseScreen(
    viewModel: WifiPurchaseViewModel,
    onBackPressed: () -> Unit
) {
    val context = LocalContext.current

    val tabs = viewModel.tabs.collectAsStateWithLifecycle(emptyList())
    // Wrapped in derivedStateOf so readers recompose only when the boolean flips; going from 2 to
    // 3 tabs leaves it true and triggers nothing.
    val hasMultiplePages = remember {
        derivedStateOf { tabs.value.size > 1 }
    }
    // Starts as null, so the footer stays hidden until the flow emits a price.
    val totalPrice = viewModel.totalPrice.collectAsStateWithLifecycle(null)
    val selectedTabIndex = viewModel.selectedTabIndex.collectAsStateWithLifecycle(0)

    // The lambda re-reads the tab list, so the page count follows it; an empty list gives zero
    // pages.
    val pagerState = rememberPagerState(pageCount = { tabs.value.size })
    val listState = rememberLazyListState()
    // Remembered so the same provider instance survives recomposition and always hands out the
    // single list state shared by all pages.
    val listStateProvider: () -> LazyListState = remember { { listState } }
    val isWaiting = viewModel.isWaiting.collectAsStateWithLifecycle(initialValue = false)

    // With skipHalfExpanded the sheet moves straight between hidden and fully expanded.
    val bottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    val scope = rememberCoroutineScope()

    // Scroll with the segment tab
    LaunchedEffect(key1 = selectedTabIndex.value) {
        try {
            // Restarts on every index change and jumps to the page without animation.
            pagerState.scrollToPage(selectedTabIndex.value)
        } catch (e: Exception) {
            // Scroll failures are ignored
        }
    }

    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * Runs before the pager page consumes the drag. Example: an upward drag gives
             * available.y = -30; dispatchRawDelta(30) returns what the list scrolled, say 20, so
             * Offset(0, -20) is reported and only -10 is left for the page.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Downward drags are not consumed here
                if (available.y > 0) return Offset.Zero

                // Upward drags go to the list first; the part it consumed is reported back
                val consumedY = -listState.dispatchRawDelta(-available.y)

                return Offset(0f, consumedY)
            }
        }
    }
    val shouldShowFooter = remember {
        // Both conditions must hold, so a known price is still hidden while a wait is in progress.
        derivedStateOf { totalPrice.value != null && !isWaiting.value }
    }
    // Calls trackPageView when the user lands on the screen.
    ComposeAnalytics.UserLandsOnScreen {
        viewModel.trackPageView()
    }
    // Fills the top bar, bottom bar and content slots of the app scaffold.
    AppScaffold(
        topBar = {
            // The list state is only given to the app bar when there is a single page
            TrinityAppBar(
                title = stringResource(R.string.wifi_purchase_title),
                onNavigationClick = onBackPressed,
                lazyListState = listState.takeIf { !hasMultiplePages.value }
            )
        },
        bottomBar = {
            AnimatedVisibility(
                visible = shouldShowFooter.value,
                enter = expandVertically(),
                exit = shrinkVertically()
            ) {
                // During the shrink animation the price may already be null; the let then renders
                // nothing instead of a footer.
                totalPrice.value?.let { price ->
                    AncillaryFooter(
                        totalPrice = price,
                        tagPrefix = wifiPurchaseTag
                    ) {
                        // The footer's click action validates the cart with the current context.
                        viewModel.validateCart(context)
                    }
                }
            }
        },
        content = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(TrinityTheme.aeroColors.background.primary)
            ) {
                Column {
                    // The tabs receive the tab state itself, the pager state and the same list
                    // provider as the pages.
                    AncillariesTabs(
                        null,
                        tabs = tabs,
                        pagerState = pagerState,
                        getScrollState = listStateProvider
                    )

                    // Each page's index is passed unchanged as flightIndex, so tab n and page n
                    // line up.
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier.fillMaxSize(),
                        verticalAlignment = Alignment.Top,
                        pageNestedScrollConnection = nestedScrollConnection
                    ) { pageIndex ->
                        WifiPurchaseSegmentScreen(
                            viewModel = viewModel,
                            flightIndex = pageIndex,
                            automationPrefix = wifiPurchaseTag,
                            getScrollState = listStateProvider,
                            wifiDescriptionClicked = {
                                scope.launch {
                                    // show() suspends, so the click callback launches it in the
                                    // remembered composition scope.
                                    bottomSheetState.show()
                                }
                            }
                        )
                    }
                }

                // Declared after the Column inside the Box, so the loading view is drawn over the
                // tabs and pager.
                AnimatedVisibility(
                    visible = isWaiting.value,
                    enter = expandHorizontally(),
                    exit = shrinkHorizontally()
                ) {
                    WifiLoadingScreen()
                }
            }
        }
    )

    AppBottomSheet(
        sheetState = bottomSheetState,
        title = stringResource(R.string.wifi_description_title),
        content = {
            LaunchedEffect(key1 = bottomSheetState.isVisible) {
                // The effect also reruns when the sheet hides; this check limits trackContinue to
                // the moment it becomes visible.
                if (bottomSheetState.isVisible) {
                    viewModel.trackContinue()
                }
            }

            WifiDescriptionDetail(
                automationTagPrefix = wifiPurchaseTag,
                loginEnabled = true
            ) {
                // No action.
            }
        }
    )

    // Dialogs are driven entirely by the view model's state.
    AncillariesDialogs(
        viewModel = viewModel
    )
}

/**
 * A centered column with an illustration, a loading headline and a message, on an opaque primary
 * background that hides the content beneath it.
 */
@Composable
private fun WifiLoadingScreen() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TrinityTheme.aeroColors.background.primary)
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // contentDescription is null, so accessibility services treat the image as decorative and
        // skip it.
        Image(
            painter = painterResource(id = R.drawable.wifi_loading_illustration),
            contentDescription = null,
            modifier = Modifier.size(156.dp)
        )

        AppLoadingText(
            modifier = Modifier.padding(top = AeroPaddings.padding32),
            text = stringResource(R.string.wifi_loading_title),
            color = TrinityTheme.aeroColors.text.primary,
            type = AeroTextType.Headline.MD,
            showIcon = false
        )

        AppText(
            modifier = Modifier.padding(top = AeroPaddings.padding16),
            text = stringResource(R.string.wifi_loading_message),
            textAlign = TextAlign.Center
        )
    }
}
