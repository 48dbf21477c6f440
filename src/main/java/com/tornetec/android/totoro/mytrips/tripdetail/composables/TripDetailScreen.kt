/*
 * Renders the trip detail screen: a collapsing app bar with header and action icons, an optional
 * connection tab row, and a horizontal pager with one lazy list of cards per connection.
 * TripDetailScreen collects the view model's flows (connections, header, loading, popup and
 * enabled flags) into state. It derives tab labels and connection ids from the connection list,
 * and reports each change of the current page back through onViewPagerScrolled. Each pager page
 * composes ConnectionContent, which collects that connection's item flow and picks a card per item
 * type, with a decision tree for status updates. Pull-to-refresh, its indicator, the snackbar and
 * one dialog sit in a BoxWithConstraints whose maxHeight sizes the pager, and a loading dialog
 * follows it.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.TargetedFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.CollapsingAppbarScreen
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.snackbar.AppSnackbarHost
import com.garneren.mobile.android.ui.base.compose.components.snackbar.connectivitySnackBarHostState
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import com.garneren.mobile.android.ui.base.compose.components.tabs.trinityScrollableTabsWithPager
import com.garneren.mobile.android.ui.base.compose.components.tabs.trinityTabsWithPager
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppPullRefreshIndicator
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clearSemantics
import com.garneren.mobile.android.ui.base.util.helper.DurationHelper
import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailViewModel
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.tripdetail.data.TripDetailHeader
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailNavigation
import com.google.common.collect.ImmutableList
import kotlinx.coroutines.flow.distinctUntilChanged

import java.util.concurrent.TimeUnit

/**
 * actions is nullable and every call on it uses ?., so with null the related buttons and the
 * check-in group callback do nothing; navigation is required. automationPrefix is only forwarded
 * to TripDetailHeader.
 */
@Suppress("LongMethod")
@Composable
internal fun TripDetailScreen(
    automationPrefix: String,
    viewModel: TripDetailViewModel,
    actions: TripDetailActions?,
    navigation: TripDetailNavigation
) {
    // enabledFlow drives the LoadingDialog at the end of this function, while loadingState below
    // drives pull-to-refresh; both read false until their flows emit.
    val enableScreen by viewModel.enabledFlow.collectAsStateWithLifecycle(false)
    val isLoading by viewModel.loadingState.collectAsStateWithLifecycle(false)
    // The indicator counts as refreshing while loadingState is true, so a pull calls
    // refreshReservation and the spinner stays until the view model reports loading finished;
    // dimension120 is where it rests during that time.
    val refreshState = rememberPullRefreshState(
        refreshing = isLoading,
        onRefresh = { viewModel.refreshReservation() },
        refreshingOffset = AeroDimensions.dimension120
    )
    val snackbarHostState = connectivitySnackBarHostState(viewModel.connectivityRepository)
    // Remembered once; AppPullRefreshIndicator receives the state through this lambda rather than
    // as a value.
    val refreshStateProvider = remember { { refreshState } }
    val isGuidedFlowEnabledFromResAPI by viewModel.popupVisibleFlow.collectAsStateWithLifecycle(false)
    ComposeAnalytics.TrackScreenLoad {
        viewModel.trackScreenLoad()
    }
    // Restarts on every change of the flag and acts only when it is true. hidePopup is called
    // before checkinGroupModel is read, and when the model is null hidePopup still runs but no
    // callback is made.
    LaunchedEffect(isGuidedFlowEnabledFromResAPI) {
        if (isGuidedFlowEnabledFromResAPI == true) {
            viewModel.hidePopup()
            // Check-in group detected
            val model = viewModel.checkinGroupModel
            if (model != null) {
                // Skipped when actions is null. The six values are passed in the order
                // onSscopClicked declares them.
                actions?.onSscopClicked(
                    model.bookingCode,
                    model.sscopRebookLink,
                    model.confirmRebookingLink,
                    model.airlineCode,
                    model.operatingFlightNumber,
                    model.lastName
                )
            }
        }
    }

    BoxWithConstraints {
        // Collected with plain collectAsState starting from an empty list, so before the first
        // emission there are no tabs and the pager has zero pages.
        val pages = viewModel.connections.collectAsState(initial = ImmutableList.of())
        // Maps pager positions to connection ids, so page 1 shows the connection whose id sits at
        // position 1 of the list, which need not be id 1.
        val connectionIds by remember {
            derivedStateOf { ImmutableList.copyOf(pages.value.map { it.connectionId }) }
        }
        // One tab per connection, labelled "origin - destination", for example "Paris - Oslo"; the
        // badge is the count as text, or null when badgeCount is null. The derived state
        // recomputes only when pages.value changes.
        val tabData by remember(pages) {
            derivedStateOf {
                ImmutableList.copyOf(
                    pages.value.map { data ->
                        TrinityTabData(
                            "${data.originCity} - ${data.destinationCity}",
                            badge = data.badgeCount?.toString()
                        )
                    }
                )
            }
        }
        // pageCount reads tabData on each call, so the pager grows or shrinks with the connection
        // list while keeping the same state object.
        val horizontalPagerState = rememberPagerState(
            pageCount = { tabData.size }
        )
        // Header state is read by the title, the app bar actions and the header slot; a null value
        // empties the title and hides every action icon.
        val headerState = viewModel.headerState.collectAsStateWithLifecycle()
        // Keyed on the pager state so the collector starts once; distinctUntilChanged keeps
        // repeated reads of the same page from being reported twice, and the initial page is
        // reported first.
        LaunchedEffect(horizontalPagerState) {
            // Report the displayed page to the view model
            snapshotFlow { horizontalPagerState.currentPage }
                .distinctUntilChanged()
                .collect { currentPage ->
                    viewModel.onViewPagerScrolled(currentPage)
                }
        }

        // Both values use rememberSaveable so they survive configuration changes. lastPageCount
        // starts at 0, so the first non-empty list counts as a change, but the flag is still false
        // on that run and no scroll happens.
        val isAtLastTimePage = rememberSaveable { mutableStateOf(false) }
        val lastPageCount = rememberSaveable { mutableStateOf(0) }
        // Runs again whenever the page list or the current page changes. The flag read first holds
        // the result of the previous run, so a list update that changes the page count while the
        // last page is shown scrolls to the new last index. Example: with 3 pages and page 2
        // shown, growing to 4 pages animates to page 3.
        LaunchedEffect(pages.value, horizontalPagerState.currentPage) {
            val wasAtLastPage = isAtLastTimePage.value
            val pageCountChanged = lastPageCount.value != pages.value.size
            lastPageCount.value = pages.value.size
            isAtLastTimePage.value =
                horizontalPagerState.currentPage == pages.value.size - 1

            // Stay on the last page when it was displayed before the update
            if (wasAtLastPage && pageCountChanged &&
                pages.value.size > 0
            ) {
                // The size check keeps the target from becoming -1 when the list is emptied. A
                // shrink also triggers it: with 4 pages and page 3 shown, going to 3 pages
                // animates to page 2.
                horizontalPagerState.animateScrollToPage(pages.value.size - 1, pageOffsetFraction = 0f)
            }
        }
        // Title
        val subtitle by remember(headerState) {
            // Joins origin and destination only when both pass isNotNullOrEmpty; a null header or
            // one missing city gives an empty title. Example: "Paris" and null give "", while
            // "Paris" and "Oslo" give "Paris - Oslo".
            derivedStateOf {
                listOf(
                    headerState.value?.originCity,
                    headerState.value?.destinationCity
                ).takeIf { it.all { value -> value.isNotNullOrEmpty() } }
                    ?.joinToString(" - ") ?: ""
            }
        }
        // The same state is given to CollapsingAppbarScreen and moved by the nested scroll
        // connection below, so drags inside a page also change it.
        val scrollState = rememberScrollState()
        // Remembered once and captures scrollState; it is handed to HorizontalPager as
        // pageNestedScrollConnection, so vertical scrolls inside each page pass through it before
        // and after the page's list.
        val nestedScrollConnection = remember {
            object : NestedScrollConnection {
                // Collapse the app bar before the page content scrolls up
                override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                    // Only upward drags (negative y) are taken ahead of the page. Example:
                    // available.y = -30 with 20 px of scroll left gives dispatchRawDelta(30) = 20,
                    // so this returns (0, -20) and the page scrolls the remaining -10.
                    if (available.y >= 0f) return Offset.Zero
                    val consumed = scrollState.dispatchRawDelta(-available.y)
                    return Offset(0f, -consumed)
                }

                // Expand the app bar once the page content reached its top
                override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                    // Only the downward leftover that the page could not use is passed back to
                    // scrollState. Example: available.y = 25 with scroll value 10 gives
                    // dispatchRawDelta(-25) = -10 and returns (0, 10).
                    if (available.y <= 0f) return Offset.Zero
                    val consumedByAppBar = scrollState.dispatchRawDelta(-available.y)
                    return Offset(0f, -consumedByAppBar)
                }
            }
        }

        // pullRefresh wraps the whole app bar screen, so pulls from any of its scrollable content
        // reach refreshState.
        Box(
            modifier = Modifier.Companion
                .fillMaxSize()
                .pullRefresh(refreshState)
        ) {
            // With a single connection tabsContent is null and no tab row is shown. With more, the
            // same ConnectionsTab also appears at the top of the content column, and both are
            // driven by horizontalPagerState.
            CollapsingAppbarScreen(
                tabsContent =
                    if (tabData.size > 1) {
                        {
                            Column(
                                modifier = Modifier.Companion
                            ) {
                                ConnectionsTab(
                                    tabData = tabData,
                                    pagerState = { horizontalPagerState }
                                )
                                Spacer(modifier = Modifier.Companion.height(AeroDimensions.dimension16))
                            }
                        }
                    } else {
                        null
                    },
                appBarTitle = subtitle,
                onNavigationClick = { actions?.onEditClicked() },
                scrollState = scrollState,
                appBarActions = {
                    // Contact Us
                    if (headerState.value?.isContactUsEnable == true) {
                        // Shown only when isContactUsEnable is true; a null header hides it just
                        // as false does.
                        val contentDescription = stringResource(R.string.a11y_top_bar_contact_us)
                        val actionLabel = stringResource(R.string.a11y_top_bar_contact_us_action)
                        IconButton(onClick = { navigation.onBackClicked() }
                            , modifier = Modifier.Companion
                                .semantics {
                                    // contentDescription replaces what the icon would announce,
                                    // and onClick with action = null only adds actionLabel as the
                                    // label of the click action for accessibility services; the
                                    // click itself is handled by IconButton's onClick.
                                    this.contentDescription = contentDescription
                                    onClick(label = actionLabel, action = null)
                                }
                                .automationTag("action_contact_us"))
                        {
                            // The tint follows the Boolean parameter of the appBarActions slot:
                            // white when it is true, primary otherwise. The same rule is used for
                            // every action icon below.
                            AppIconSquare(
                                iconRes = R.drawable.icon_contact,
                                tint = if (it) TrinityTheme.aeroColors.icons.white else TrinityTheme.aeroColors.icons.primary
                            )
                        }
                    }
                    // Calendar & Share
                    if (headerState.value?.isAddToCalendarEnable == true && headerState.value?.isSharePnrEnable == true) {
                        // Calendar and share both enabled collapse into one kebab button that
                        // opens navigation's kebab menu; with only one of them enabled the
                        // matching single icon below is shown, and with neither no icon is added.
                        val contentDescription = stringResource(R.string.a11y_top_bar_kebab)
                        val actionLabel = stringResource(R.string.a11y_top_bar_kebab_action)
                        IconButton(onClick = { navigation.onKebabMenuClicked() }
                            , modifier = Modifier.Companion
                                .semantics {
                                    this.contentDescription = contentDescription
                                    onClick(label = actionLabel, action = null)
                                }
                                .automationTag("action_kebab"))
                        {
                            AppIconSquare(
                                iconRes = R.drawable.icon_kebab_menu,
                                tint = if (it) TrinityTheme.aeroColors.icons.white else TrinityTheme.aeroColors.icons.primary
                            )
                        }
                    }
                    else if (headerState.value?.isAddToCalendarEnable == true) {
                        // Calendar only: reached when share is not enabled.
                        val contentDescription = stringResource(R.string.a11y_top_bar_calendar)
                        val actionLabel = stringResource(R.string.a11y_top_bar_calendar_action)
                        IconButton(onClick = {
                            actions?.onAddToCalendarClicked() }
                            , modifier = Modifier.Companion
                                .semantics {
                                    this.contentDescription = contentDescription
                                    onClick(label = actionLabel, action = null)
                                }
                                .automationTag("action_add_calendar"))
                        {
                            AppIconSquare(
                                iconRes = R.drawable.icon_calendar,
                                tint = if (it) TrinityTheme.aeroColors.icons.white else TrinityTheme.aeroColors.icons.primary
                            )
                        }
                    }
                    else if (headerState.value?.isSharePnrEnable == true) {
                        // Share only: reached when calendar is not enabled.
                        val contentDescription = stringResource(R.string.a11y_top_bar_share)
                        val actionLabel = stringResource(R.string.a11y_top_bar_share_action)
                        IconButton(onClick = { actions?.onShareBookingClicked() }
                            , modifier = Modifier.Companion
                                .semantics {
                                    this.contentDescription = contentDescription
                                    onClick(label = actionLabel, action = null)
                                }
                                .automationTag("action_share"))
                        {
                            AppIconSquare(
                                iconRes = R.drawable.icon_share,
                                tint = if (it) TrinityTheme.aeroColors.icons.white else TrinityTheme.aeroColors.icons.primary
                            )
                        }
                    }
                },
                header = {
                    Column(modifier = Modifier.Companion) {
                        // headerState.value may be null here; TripDetailHeader receives it as is.
                        TripDetailHeader(automationPrefix, headerState.value, actions)
                    }
                }, content = {
                    Column(
                        modifier = Modifier.Companion
                            .fillMaxSize()
                            .background(TrinityTheme.aeroColors.backgrounds.primary)
                    ) {
                        // Connections TabRow(scrollable if needed)
                        if (tabData.size > 1) {
                            ConnectionsTab(
                                tabData = tabData,
                                pagerState = { horizontalPagerState }
                            )
                        }
                        // Horizontal Pager Content (linked to same state)
                        HorizontalPager(
                            state = horizontalPagerState,
                            // Use the explicit constraints to allow the pager page to fill the space
                            modifier = Modifier.Companion
                                .fillMaxWidth()
                                .height(maxHeight),
                            flingBehavior = flingBehavior { horizontalPagerState },
                            pageNestedScrollConnection = nestedScrollConnection
                        ) { page ->
                            val selectedConnectionIndex by remember {
                                derivedStateOf {
                                    // Falls back to 0 when page has no entry in connectionIds. The
                                    // derived state reads connectionIds, so the page follows id
                                    // changes without a remember key.
                                    connectionIds.getOrNull(page) ?: 0
                                }
                            }
                            // The connection id is passed as connectionIndex; ConnectionContent
                            // uses it both to pick the item flow and in its connectionIndex == 0
                            // checks.
                            ConnectionContent(viewModel, selectedConnectionIndex, actions, navigation)
                        }
                    }
                },
                useDarkTopBar = true,
                useSmallTabs = true,
                scrollable = true
            )
        }
        // While viewModel.isLoading is true, a dialog with the notify-me result title and text and
        // a single OK button is shown; OK calls acknowledgeLmpuNotification.
        if (viewModel.isLoading) {
            showDialog(
                title = stringResource(R.string.lmpu_notify_me_result_title),
                description = stringResource(R.string.lmpu_notify_me_result_text),
                buttons = listOf(
                    DialogButton(
                        buttonText = stringResource(R.string.generic_ok),
                        onClick = {
                            viewModel.acknowledgeLmpuNotification()
                        }
                    )
                )
            )
        }
        // Drawn after the app bar screen so it sits above it, aligned to the top centre of the
        // BoxWithConstraints.
        AppPullRefreshIndicator(
            modifier = Modifier.Companion.align(Alignment.Companion.TopCenter),
            refreshing = isLoading,
            state = refreshStateProvider
        )
        // Shows messages from the snackbar state built from connectivityRepository, at the bottom
        // centre above the content.
        AppSnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.Companion
                .align(Alignment.Companion.BottomCenter)
                .automationTag("connectivity_snackbar")
        )
    }
    // Outside BoxWithConstraints; shown whenever enabledFlow last emitted true.
    LoadingDialog(
        showDialog = enableScreen,
        loadingMessage = stringResource(R.string.generic_loading)
    )
}

/**
 * Wraps PagerDefaults.flingBehavior for the pager; the state is read through the lambda each time
 * this is composed.
 */
@Composable
@Stable
private fun flingBehavior(pagerState: () -> PagerState): TargetedFlingBehavior =
    PagerDefaults.flingBehavior(state = pagerState())

/**
 * Up to three tabs use the fixed tab row with 16 horizontal padding; four or more use the
 * scrollable row at full width. Example: 3 connections give fixed tabs, 4 give scrollable ones.
 * Both rows receive the same PagerState object the pager uses, after a 16 spacer.
 */
@Composable
private fun ConnectionsTab(tabData: ImmutableList<TrinityTabData>, pagerState: () -> PagerState) {
    Column(
        modifier =
            if (tabData.size <= 3) {
                Modifier.Companion.padding(horizontal = AeroPaddings.padding16)
            } else {
                Modifier.Companion.fillMaxWidth()
            },
        verticalArrangement = Arrangement.Center
    ) {
        Spacer(
            modifier = Modifier.Companion.height(AeroDimensions.dimension16)
        )
        if (tabData.size <= 3) {
            trinityTabsWithPager(
                tabData = tabData,
                pagerState = pagerState()
            )
        } else {
            trinityScrollableTabsWithPager(
                tabs = tabData,
                pagerState = pagerState()
            )
        }
    }
}

// Detail of one connection
@Composable
private fun ConnectionContent(model: TripDetailViewModel, connectionIndex: Int, actions: TripDetailActions?, navigation: TripDetailNavigation) {
    // Plain remember, so it is reset whenever the page leaves composition. It is set when a bag
    // drop card is shown and is read when shouldShowMyTripsCTA is computed.
    val showLMPUAlready = remember { mutableStateOf(false) }
    // The item flow for this connection is collected starting from an empty list, so the page
    // starts blank and fills in when the flow emits.
    val connectionItems by model.getConnectionItemsFlow(connectionIndex).collectAsState(
        initial = emptyList()
    )
    // Only the first Nba item counts; null when the list has none.
    val nbaFeedbackIdentifier by remember(connectionItems) {
        derivedStateOf { connectionItems.filterIsInstance<ConnectionItem.Nba>().firstOrNull()?.nbaFeedbackIdentifier }
    }
    val messageState = model.messageFlow.collectAsStateWithLifecycle("")
    // True when the message text contains this booking's code. It is one of the conditions
    // shouldShowMyTripsCTA needs, together with list position 0 and connectionIndex 0.
    val isBagDrop by remember(messageState.value) { derivedStateOf { messageState.value.contains(model.bookingCode) } }

    // Compares the view model's subtitle with the key of VARIATION_A_ORIGINAL; when they are
    // equal, Nba items render PassengerConnectionFeedback instead of their own content.
    val isOptimizelyCJVariantA = model.subtitle == OptimizelyVariationType.VARIATION_A_ORIGINAL.key
    // Sends one "DISPLAY" feedback per distinct identifier: the effect reruns only when the id
    // changes and does nothing for null.
    LaunchedEffect(nbaFeedbackIdentifier) {
        nbaFeedbackIdentifier?.let { model.sendNbaFeedback(it, "DISPLAY") }
    }
    LazyColumn(
        modifier = Modifier.Companion
            .fillMaxSize(),
        contentPadding = PaddingValues(vertical = AeroPaddings.padding16)
    ) {
        // Keys come from item.key; LazyColumn requires them to be unique within the list, and they
        // keep each card's state attached to its item when the list changes. index is used only by
        // the StatusUpdate branch.
        itemsIndexed(items = connectionItems, key = { _, item -> item.key }) { index, item ->
            when (item) {
                is ConnectionItem.AlertMessage -> {
                    // Alert message
                    AlertMessageContent(
                        bannerId = item.bannerId,
                        bannerState = item.bannerState,
                        location = item.location,
                        bannerText = item.bannerContent,
                        bannerAction = model::onManageTripClicked
                    )
                }

                is ConnectionItem.Delay -> {
                    DelayContent(
                        title = item.title,
                        delayMessage = item.content,
                        duration = item.duration,
                        isArrival = item.isArrival
                    )
                }
                is ConnectionItem.Disruption -> {
                    // Disruption and Alternate both use DisruptionContent with different
                    // background colours; only this one passes a rebook handler, which opens
                    // manage trip.
                    DisruptionContent(
                        uiModel = item,
                        backgroundColor = TrinityTheme.aeroColors.components.alert.disruption.default,
                        isAlternate = false,
                        pnr = model.bookingCode,
                        onRebookClick = { model.onManageTripClicked() }
                    )
                }
                is ConnectionItem.Feedback -> {
                    // Renders nothing when the selected reservation or its guidedFlow is null.
                    model.reservationSelected?.guidedFlow?.let { guidedFlow ->
                        FeedbackContent(model.bookingCode, guidedFlow)
                    }
                }
                is ConnectionItem.Header -> {
                    Header(
                        airLineCode = item.airlineCode,
                        flightNumber = item.flightNumber,
                        departureDate = item.departureDate,
                        arrivalDate = item.arrivalDate,
                        originCityName = item.originCityName,
                        destinationCityName = item.destinationCityName,
                        hasDelay = item.hasDelay,
                        hasDisruption = item.hasDisruption,
                        originTerminal = item.originTerminal,
                        destinationTerminal = item.destinationTerminal,
                        progress = item.progress,
                        progressState = item.progressState,
                        progressLabel = item.progressLabel,
                        automationTag = item.automationTagPrefix,
                        differentTerminalAtor = item.differentTerminalAtor
                    )
                }
                is ConnectionItem.LMPU -> {
                    // isFromApiCall is passed through, and the notify click goes to
                    // onNotifiedClick on the view model.
                    LMPUContent(
                        validationStatus = item.validationStatus,
                        lmpuInstructions = item.lmpuInstructions,
                        onNotifiedClick = model::onNotifiedClick,
                        isFromApiCall = item.isFromApiCall
                    )
                }
                is ConnectionItem.MedicalInfo -> {
                    // An invisible medical item keeps its list slot but draws nothing; dismissing
                    // calls removeMedicalInformation.
                    if (item.isVisible) {
                        MedicalContent(
                            cabinClass = item.cabinClass,
                            onMedicalInfoClicked = model::onManageTripClicked,
                            onMedicalInfoDismissed = model::removeMedicalInformation
                        )
                    }
                }
                is ConnectionItem.Nba -> {
                    if (isOptimizelyCJVariantA) {
                        PassengerConnectionFeedback()
                    } else {
                        NBAItemContent(
                            title = item.title,
                            content = item.content,
                            isChecked = item.isChecked,
                            onValueChange = item.onValueChange
                        )
                    }
                }
                is ConnectionItem.SMPU -> {
                    // Confirming opens manage trip; clearDisplaySelectedConfirmed is handed to the
                    // card as its clear callback.
                    SMPUContent(
                        automationTagPrefix = item.automationTagPrefix,
                        cabinClassResId = item.cabinClassResId,
                        displaySelected = item.displaySelected,
                        onConfirmSelection = model::onManageTripClicked,
                        clearDisplaySelectedConfirmed = model::clearDisplaySelectedConfirmed
                    )
                }
                is ConnectionItem.SMPUPush -> {
                    // Accept and reject go to the waitlist handlers on the view model.
                    SMPUPushContent(
                        cabinClassResId = item.cabinClassResId,
                        onAcceptClick = model::onSmpuWaitlistAccepted,
                        onRejectClick = model::onSmpuWaitlistDeclined
                    )
                }
                is ConnectionItem.StatusUpdate -> {
                    // Staff bookings get no status card at all, and neither do cancelled flights
                    // or any connectionIndex other than 0.
                    val awardFlight = model.isStaffBooking
                    // A missing reservation counts as saved, so an in-flight item without one
                    // follows isInFlight rather than isUnsavedInFlight.
                    val isSaved = item.reservation?.isSaved ?: true
                    val isFlightCancelled = item.isCanceled
                    val isUnsavedInFlight = item.isInFlight && isSaved.not()
                    val isInFlight = item.isInFlight && isSaved
                    // Null when the item has no time until departure; several branches below show
                    // their card only when it is non-null.
                    val timeUntilDeparture = item.timeUntilDeparture?.let { time ->
                        formatTimeUntilDeparture(
                            time,
                            LocalContext.current
                        )
                    }
                    val isFirstPosition = index == 0
                    // Remembered on isBagDrop, connectionIndex and isFirstPosition only, so
                    // showLMPUAlready and the member check are read again only when one of those
                    // keys changes. It can only be true for the item at index 0 of connectionIndex
                    // 0 while isBagDrop is true.
                    val shouldShowMyTripsCTA = remember(isBagDrop, connectionIndex, isFirstPosition) {
                        isFirstPosition && isBagDrop && !showLMPUAlready.value && connectionIndex == 0 && model.model?.reservation?.holder?.isGeniusOrPlusPlatinumMember() == true
                    }
                    // Inside this block the meal card and the check-in card are chosen
                    // independently, so an on-sale item can show both, one after the other.
                    if (!isFlightCancelled && !awardFlight && connectionIndex == 0) {
                        if (item.isOnSale) {
                            // Pre-Order Meal
                            if (shouldShowMyTripsCTA) {
                                // Written during composition, before the card, to mark that the
                                // bag drop card was shown on this page.
                                showLMPUAlready.value = true
                                StatusUpdate(
                                    state = StatusState.INFORMATION,
                                    title = stringResource(R.string.itinerary_pre_order_pick_meal_in_advance_title),
                                    message = stringResource(R.string.itinerary_pre_order_pick_meal_in_advance_subtitle),
                                    actionText = stringResource(R.string.trip_page_access_bag_drop).uppercase(),
                                    onActionClick = {
                                            navigation.onBagDropClicked()
                                    }
                                )
                            } else {
                                StatusUpdate.PreOrderMeal(
                                    message = stringResource(R.string.itinerary_pre_order_pick_meal_in_advance_title),
                                    subtitle = stringResource(R.string.itinerary_pre_order_pick_meal_in_advance_subtitle),
                                    actionText = stringResource(R.string.itinerary_pre_order_pick_meal_action)
                                        .uppercase(),
                                    onActionClick = {
                                        navigation.onMealsClicked()
                                    },
                                    originCode = item.origin ?: ""
                                )
                            }
                        }

                        // Check-in closed: an unsaved in-flight item asks to retrieve the trip;
                        // otherwise a card appears only with a known time, as bag drop when
                        // shouldShowMyTripsCTA holds, else as the check-in countdown. Example:
                        // saved, not in flight, time known, no CTA gives CheckinFlight with the
                        // opening-in text.
                        if (item.isCheckinOpen.not()) {
                            // Check in not opened
                            if (isUnsavedInFlight) {
                                StatusUpdate.CheckinFlightLive(
                                    message = stringResource(R.string.trip_page_checkin_closed_header),
                                    subtitle = stringResource(R.string.itinerary_unsaved_flight_alert_label),
                                    actionText = stringResource(R.string.itinerary_unsaved_flight_retrieve_action)
                                        .uppercase(),
                                    onActionClick = { actions?.onTripRetrievalClicked() },
                                    originCode = item.origin ?: "",
                                    isCheckinOpen = false
                                )
                            } else if (timeUntilDeparture != null) {
                                // Checkin opening in X (optional)
                                if (shouldShowMyTripsCTA) {
                                    showLMPUAlready.value = true
                                    StatusUpdate.CheckinFlightLive(
                                        message = stringResource(R.string.trip_page_access_bag_drop),
                                        subtitle = stringResource(R.string.trip_page_checkin_opening_in, timeUntilDeparture),
                                        actionText = stringResource(R.string.trip_page_access_bag_drop)
                                            .uppercase(),
                                        onActionClick = { navigation.onBagDropClicked() },
                                        originCode = item.origin ?: "",
                                        isCheckinOpen = false
                                    )
                                } else {
                                    StatusUpdate.CheckinFlight(
                                        message = stringResource(R.string.itinerary_checkin_closed_header),
                                        subtitle = stringResource(
                                            R.string.itinerary_checkin_opening_in,
                                            timeUntilDeparture
                                        ),
                                        actionText = stringResource(R.string.itinerary_checkin_open_action).uppercase(),
                                        onActionClick = { actions?.onTripRetrievalClicked() },
                                        originCode = item.origin ?: "",
                                        isCheckinOpen = item.isCheckinOpen
                                    )
                                }
                            }
                        } else {
                            // Check in is opened
                            if (isInFlight) {
                                // Just boarded
                                if (item.isBoardingStarting) {
                                    // Check-in open and in flight on a saved reservation: boarding
                                    // starting takes priority over the other cards, and its action
                                    // does nothing.
                                    StatusUpdate.FlightLive(
                                        message = stringResource(R.string.trip_page_bag_drop_or_boarding_in_progress),
                                        actionText = stringResource(R.string.trip_page_connection_just_boarded_subtitle),
                                        onActionClick = {  },
                                        originCode = item.origin ?: ""
                                    )
                                } // Board the plane
                                else if (item.isCheckedIn == true || shouldShowMyTripsCTA) {
                                    // Board now (first leg)
                                    if (item.previousConnection == null) {
                                        // previousConnection null marks the first leg. When
                                        // shouldShowMyTripsCTA is true this branch is reached even
                                        // if isCheckedIn is not true.
                                        if (shouldShowMyTripsCTA) {
                                            showLMPUAlready.value = true
                                            StatusUpdate.FlightLive(
                                                message = stringResource(R.string.trip_page_access_bag_drop),
                                                actionText = stringResource(R.string.trip_page_board_now_action),
                                                onActionClick = { navigation.onBagDropClicked() },
                                                originCode = item.origin ?: ""
                                            )
                                        } else {
                                            StatusUpdate.FlightLive(
                                                actionText = stringResource(R.string.trip_page_board_now_action),
                                                onActionClick = { actions?.onTripRetrievalClicked() },
                                                originCode = item.origin ?: ""
                                            )
                                        }
                                    } else {
                                        // Transfer flight
                                        StatusUpdate.FlightLive(
                                            message = stringResource(R.string.itinerary_ongoing_transfer_header, item.origin ?: ""),
                                            actionText = stringResource(R.string.itinerary_boarding_starts_action_label, timeUntilDeparture),
                                            onActionClick = { },
                                            originCode = item.origin ?: ""
                                        )
                                    }
                                } // Check-in yourself
                                else {
                                    // Reached when in flight with boarding not starting, not
                                    // checked in and no CTA.
                                    StatusUpdate.CheckinFlightLive(
                                        message = stringResource(R.string.trip_page_checkin_opened_header),
                                        subtitle = stringResource(R.string.trip_page_checkin_opened_subtitle),
                                        actionText = stringResource(R.string.trip_page_checkin_action).uppercase(),
                                        onActionClick = { actions?.onTripRetrievalClicked() },
                                        originCode = item.origin ?: "",
                                        isCheckinOpen = item.isCheckinOpen
                                    )
                                }
                            } else if (timeUntilDeparture != null) {
                                // Possibly not checked in
                                if (item.isCheckedIn == false) {
                                    // Not in flight with a known time: false means not checked in,
                                    // while null is treated like checked in and falls through to
                                    // the CTA or CheckedIn card. With no time, an open check-in
                                    // that is not in flight shows nothing.
                                    StatusUpdate.CheckinFlight(
                                        message = stringResource(R.string.itinerary_checkin_open_header),
                                        subtitle = stringResource(R.string.itinerary_checkin_departing_in, timeUntilDeparture),
                                        actionText = stringResource(R.string.itinerary_checkin_now_action).uppercase(),
                                        onActionClick = { actions?.onTripRetrievalClicked() },
                                        originCode = item.origin ?: "",
                                        isCheckinOpen = item.isCheckinOpen
                                    )
                                } else if (shouldShowMyTripsCTA) {
                                    // Checked in
                                    showLMPUAlready.value = true
                                    StatusUpdate.CheckinFlight(
                                        message = stringResource(R.string.trip_page_access_bag_drop),
                                        subtitle = stringResource(R.string.trip_page_checkin_open_subtitle, timeUntilDeparture),
                                        actionText = stringResource(R.string.trip_page_access_bag_drop).uppercase(),
                                        onActionClick = { navigation.onBagDropClicked() },
                                        originCode = item.origin ?: "",
                                        isCheckinOpen = item.isCheckinOpen
                                    )
                                } else {
                                    // The action text is only a label here; its click does
                                    // nothing.
                                    StatusUpdate.CheckedIn(
                                        message = stringResource(R.string.itinerary_checked_in_header),
                                        subtitle = stringResource(R.string.itinerary_checked_in_label),
                                        actionText = stringResource(R.string.itinerary_boarding_opening_in_action_label, timeUntilDeparture),
                                        onActionClick = { },
                                        originCode = item.origin ?: ""
                                    )
                                }
                            }
                        }
                    }
                }
                is ConnectionItem.Terminated -> {
                    Terminated(text = item.text)
                }
                is ConnectionItem.Alternate -> {
                    // Alternate uses the same card as Disruption, with the alternate colour,
                    // isAlternate = true and no rebook handler passed.
                    DisruptionContent(
                        uiModel = item,
                        backgroundColor = TrinityTheme.aeroColors.components.alert.disruption.alternate,
                        isAlternate = true,
                        pnr = model.bookingCode
                    )
                }
                is ConnectionItem.TimelineTitle -> {
                    TimelineTitle(item)
                }
            }
        }
    }
}

/**
 * Shows the total trip duration as one focusable, accessible row, or a 16 spacer when
 * totalDuration is null.
 */
@Composable
private fun TimelineTitle(
    title: ConnectionItem.TimelineTitle
) {
    // totalDuration is in milliseconds, as the TimeUnit passed to formatDuration states.
    val durationMs = title.totalDuration
    if (durationMs != null) {
        val durationText: String =
            DurationHelper.formatDuration(durationMs, LocalContext.current, TimeUnit.MILLISECONDS)
        // The row carries one description built from the formatted duration, and both texts clear
        // their own semantics, so a screen reader reads the row once instead of title and value
        // separately.
        val contentDescription = stringResource(R.string.a11y_mytrip_total_duration, durationText)
        // FlowRow moves the value below the title when both do not fit on one line;
        // alignByBaseline lines up the regular and bold text on one baseline when they share a
        // line.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding4),
            verticalArrangement = Arrangement.Center,
            modifier = Modifier.Companion
                .padding(start = AeroPaddings.padding32)
                .padding(vertical = AeroPaddings.padding16)
                .automationTag(title.automationTagPrefix + "total_duration_wrapper")
                .semantics {
                    this.contentDescription = contentDescription
                }
                .focusable(),
        ) {
            AppText(
                text = stringResource(R.string.mytrip_details_total_trip_duration_title),
                style = AeroTextType.Body.MD.Regular,
                modifier = Modifier.Companion
                    .alignByBaseline()
                    .automationTag(title.automationTagPrefix + "total_duration_title")
                    .clearSemantics()
            )
            AppText(
                text = durationText,
                style = AeroTextType.Body.MD.Bold,
                modifier = Modifier.Companion
                    .alignByBaseline()
                    .automationTag(title.automationTagPrefix + "total_duration_value")
                    .clearSemantics()
            )
        }
    } else {
        // Keeps the vertical spacing when there is no duration to show.
        Spacer(
            modifier = Modifier.Companion.height(AeroDimensions.dimension16)
        )
    }
}
