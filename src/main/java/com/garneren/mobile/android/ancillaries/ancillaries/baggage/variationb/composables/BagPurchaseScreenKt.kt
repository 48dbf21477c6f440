/*
 * Builds the bag purchase screen: a scrolling list with a header, notification cards, a pinned
 * passenger tab row and a horizontal pager with one bag page per passenger, inside a scaffold with
 * a title bar, a price footer and a snackbar host. Nearly all data comes from flows on
 * BagPurchaseViewModel, collected with the lifecycle, and user actions go back to the same view
 * model. The tab row and the pager share one pager state, so they always show the same passenger.
 * Effects keep the pager on the page that bagCountFlow emits, report page changes for analytics,
 * and show a snackbar when the Amex benefit is activated.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.navigation.NavController
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.BagPurchaseViewModel
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.model.BaggageScreenVersionedTextState
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillariesTabs
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillaryFooter
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillariesDialogs
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.snackbar.AppSnackbarHost
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Used both as the footer's tag prefix and as each page's automation prefix, so the footer and the
 * pages share one tag namespace.
 */
private val bagPurchasePrefix = "BAG_PURCHASE_"

@Composable
fun BagPurchaseScreen(
    viewModel: BagPurchaseViewModel,
    navController: NavController,
    onBackPressed: () -> Unit
) {
    // The tab list sets the pager's page count, the tabs shown and whether there is more than one
    // tab; it starts empty until tabsFlow emits.
    val availablePassengers = viewModel.tabsFlow.collectAsStateWithLifecycle(initialValue = emptyList())
    val availableConnections by viewModel.bagSummaryFlow.collectAsStateWithLifecycle(initialValue = "")
    val texts = viewModel.bagTextStateFlow.collectAsStateWithLifecycle(initialValue = null)
    val snackbarHostState = remember { SnackbarHostState() }
    // derivedStateOf only notifies readers when the result flips, so going from 2 to 3 passengers
    // causes no recomposition here. It is passed on as a State so that the top bar does the read.
    val isTabMultiple = remember { derivedStateOf { availablePassengers.value.size > 1 } }
    val pageIndex by viewModel.bagCountFlow.collectAsStateWithLifecycle(initialValue = 0)
    // The page count is a lambda read each time it is needed, so the pager grows once the tabs
    // arrive.
    val pagerState = rememberPagerState(
        pageCount = { availablePassengers.value.size }
    )
    val listState = rememberLazyListState()
    // The remembered lambda always returns the same listState, which gives AncillariesTabs a
    // stable provider instead of a new lambda on every recomposition.
    val listStateProvider = remember { { listState } }
    val totalPrice by viewModel.totalPriceFlow.collectAsStateWithLifecycle(initialValue = null)
    // No initial value is given, so collectAsStateWithLifecycle needs bagNotifications to be a
    // StateFlow, whose current value is used at once.
    val bagNotifications by viewModel.bagNotifications.collectAsStateWithLifecycle()
    // Resolved during composition because stringResource is composable and can't be called inside
    // the snackbar coroutine below.
    val amexActivationSuccessMessage = stringResource(R.string.aero_ui_common_amex_mybags_success)
    val stateHolder = viewModel.stateHolder
    val lifecycleOwner = LocalLifecycleOwner.current
    ComposeAnalytics.UserLandsOnScreen(landOnScreenCallback = { viewModel.trackScreenView() })// to send Analytics hit page.
    // scroll to the selected index (pageIndex == bagCountFlow)
    LaunchedEffect(pageIndex, availablePassengers.value.size) {
        try {
            // This reruns each time bagCountFlow emits or the tab count changes. Before tabsFlow
            // emits, the pager has zero pages, so the scroll is repeated once the tabs arrive.
            pagerState.scrollToPage(pageIndex)
        } catch (e: Exception) {
            // a failed scroll is ignored
        }
    }
    // Keyed on pagerState, so one collector runs for the pager's lifetime, and
    // distinctUntilChanged drops repeated pages. settledPage is read at emission time, so while
    // swiping from page 0 to 1 it is usually still 0, giving next = 1 and prev = 0.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.distinctUntilChanged().collect { page ->
            viewModel.trackPassengerSelection(
                next = page,
                prev = pagerState.settledPage
            )
        }
    }

    // collected while the lifecycle owner is at least STARTED
    LaunchedEffect(Unit) {
        // The job belongs to this effect, so leaving the composition cancels it. flowWithLifecycle
        // stops collecting below STARTED and restarts at STARTED,
        // so no snackbar is shown while the screen is in the background.
        launch {
            viewModel.amexActivatedFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect {
                // showSnackbar suspends until the snackbar is dismissed, so later emissions wait
                // in collect and are shown one after another.
                snackbarHostState.showSnackbar(amexActivationSuccessMessage)
            }
        }
    }

    AppScaffold(
        topBar = { BagPurchaseTopBar(texts.value, availableConnections, onBackPressed, isTabMultiple, listState) },
        bottomBar = { BagPurchaseFooter(totalPrice, viewModel) },
        snackbarHost = { BagPurchaseSnackbar(snackbarHostState) },
        ) {

        LazyColumn(state = listState) {

            // stateHolder is read while the list content is built, so the banner item is added at
            // the top only while it holds true.
            if (stateHolder.value) {
                item {
                    AmexActivationBanner()
                }
            }
            // The State itself is passed, so the text is read inside the header item rather than
            // here.
            item { BagPurchaseHeader(texts) }

            // The index goes into each card's automation tag, so the third card gets
            // PNR_NOTIFICATION_CARD_2.
            itemsIndexed(bagNotifications) { index, notification ->
                NotificationCard(
                    severity = notification.severity,
                    text = notification.text,
                    modifier = Modifier
                        .automationTag("PNR_NOTIFICATION_CARD_$index")
                        .fillMaxWidth()
                        .padding(
                            start = AeroPaddings.padding16,
                            end = AeroPaddings.padding16,
                            bottom = AeroPaddings.padding16
                        ),
                    iconRes = R.drawable.ic_notification
                )
            }

            // The tab row stays pinned at the top while the list scrolls, and the opaque
            // background hides the items passing beneath it.
            stickyHeader {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(TrinityTheme.aeroColors.background.primary)
                ) {
                    // The tabs get the same pagerState that the pager below uses, plus the list
                    // state provider.
                    AncillariesTabs(
                        null,
                        availablePassengers,
                        pagerState,
                        listStateProvider
                    )
                }
            }

            item {
                // One page per passenger tab, and each page number becomes the connection index of
                // its page.
                HorizontalPager(
                    state = pagerState,
                    verticalAlignment = Alignment.Top
                ) { page ->
                    BagPurchasePage(
                        viewModel,
                        texts,
                        navController,
                        page
                    )
                }
            }
        }
    }

    // The dialogs are composed after the scaffold and take everything they need from the view
    // model.
    AncillariesDialogs(viewModel)
}

@Composable
private fun BagPurchaseTopBar(
    texts: BaggageScreenVersionedTextState?,
    availableConnections: String,
    onBackPressed: () -> Unit,
    isTabMultiple: State<Boolean>,
    listState: LazyListState
) {

    // The title falls back to a string resource until texts arrive. With one tab the bar gets the
    // list state; with several it gets null.
    TrinityAppBar(
        title = texts?.title ?: stringResource(id = R.string.ancillaries_baggage_spp_title),
        subtitle = availableConnections,
        onNavigationClick = onBackPressed,
        lazyListState = if (isTabMultiple.value) null else listState
    )
}

@Composable
private fun BagPurchaseFooter(
    totalPrice: TotalPriceData?,
    model: BagPurchaseViewModel
) {
    val context = LocalContext.current
    // The footer expands in once a total price exists. While it shrinks away totalPrice is already
    // null, so the let inside draws nothing.
    AnimatedVisibility(
        visible = totalPrice != null,
        enter = expandVertically(),
        exit = shrinkVertically()
    ) {
        totalPrice?.let { price ->
            AncillaryFooter(
                totalPrice = price,
                tagPrefix = bagPurchasePrefix,
                onButtonClick = {
                    model.launchValidateCart(context)
                }
            )
        }
    }
}

@Composable
private fun BagPurchaseSnackbar(
    snackbarHostState: SnackbarHostState
) {
    AppSnackbarHost(
        snackbarHostState
    )
}

@Composable
private fun BagPurchaseHeader(
    texts: State<BaggageScreenVersionedTextState?>,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(
                AeroPaddings.padding16,
            ),
        Arrangement.Top,
        Alignment.Start
    ) {
        // Both texts fall back to string resources while the state or its field is null.
        AppText(
            modifier = Modifier.automationTag("bag_purchase_title"),
            type = AeroTextType.Headline.MD,
            text = texts.value?.headerTitle
                ?: stringResource(id = R.string.ancillaries_baggage_spp_choose_your_bags)
        )
        AppText(
            modifier = Modifier.automationTag("bag_purchase_desc"),
            text = texts.value?.headerText
                ?: stringResource(
                    id = R.string.ancillaries_baggage_spp_choose_your_bags_desc
                )
        )
    }
}

@Composable
private fun BagPurchasePage(
    model: BagPurchaseViewModel,
    texts: State<BaggageScreenVersionedTextState?>,
    controller: NavController,
    page: Int,
) {
    // The Amex activation click navigates to the terms route on the given controller.
    BagPurchaseConnectionDetail(
        viewModel = model,
        state = texts.value,
        connectionIndex = page,
        automationPrefix = bagPurchasePrefix,
        onActivateAmexBagBenefitClicked = { controller.navigate("AmexBagTermsAndConditions") }
    )
}

@Composable
private fun AmexActivationBanner() {
    AppText(
        text = ""
    )
}
