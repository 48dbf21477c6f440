/*
 * Builds the trip detail screen from the view model's flows for loading, refresh, header and
 * connection data. The connection list is mapped twice: once into page keys and once into tab
 * titles, and the tab count sets the pager's page count. Each pager page renders one connection
 * through ConnectionContent, which collects that connection's items into a lazy list. A nested
 * scroll connection hands upward drags inside the pager to the collapsing app bar's scroll state
 * first. Page changes go back to the view model, and TimelineTitle renders a connection's total
 * duration row.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.TargetedFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.CollapsingAppbarScreen
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.snackbar.AppSnackbarHost
import com.garneren.mobile.android.ui.base.compose.components.snackbar.connectivitySnackBarHostState
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityScrollableTabs
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabs
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppPullRefreshIndicator
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.util.helper.DurationHelper
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailNavigation
import com.google.common.collect.ImmutableList

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Hosts pull-to-refresh, the collapsing app bar, the connection pager, a result dialog, the
 * refresh indicator and the connectivity snackbar; the loading dialog sits outside the
 * BoxWithConstraints.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterialApi::class)
@Composable
fun TripDetailScreen(
    automationPrefix: String,
    viewModel: TripDetailViewModel,
    actions: TripDetailActions?,
    navigation: TripDetailNavigation
) {
    // Reads as false until the loading flow emits, and drives the LoadingDialog at the end of this
    // function.
    val loading by viewModel.loadingState.flow.collectAsStateWithLifecycle(initialValue = false)
    // The same value feeds both the pull-refresh state and the indicator, so the spinner follows
    // refreshFlow rather than the gesture alone.
    val isPullRefreshing by viewModel.refreshFlow.collectAsStateWithLifecycle(initialValue = false)
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isPullRefreshing,
        onRefresh = { viewModel.refreshReservation() },
        refreshingOffset = Dimens.refreshingOffset
    )
    val connectivitySnackbarHostState =
        connectivitySnackBarHostState(viewModel.connectivityRepository)
    // Created once, so the indicator gets a stable lambda that closes over the state from the
    // first composition.
    val pullRefreshStateProvider = remember { { pullRefreshState } }
    ComposeAnalytics.UserLandsOnScreen { viewModel.trackScreenLoad() }

    BoxWithConstraints {
        // Starts as an empty list, so the pager has zero pages until connectionData first emits.
        val cards by viewModel.connectionData.collectAsState(initial = ImmutableList.of())
        // Page keys: page i maps to the connectionId of card i, so a page keeps its identity by
        // connection rather than by position; this list and tabs come from the same cards, so
        // their sizes match.
        val cardIds by remember {
            derivedStateOf {
                cards
                    .map { it.connectionId }
                    .let { ImmutableList.copyOf(it) }
            }
        }

        // One tab per connection, titled from the two IATA codes, for example "LHR - JFK"; a null
        // notificationNumber gives a tab with no notification text.
        val tabs by remember(cards) {
            derivedStateOf {
                cards
                    .map { connection ->
                        TrinityTabData(
                            title = "${connection.originIata} - ${connection.destinationIata}",
                            notification = connection.notificationNumber?.toString()
                        )
                    }
                    .let { ImmutableList.copyOf(it) }
            }
        }
        // The page count is read lazily from tabs, so three connections give three pages.
        val pagerState = rememberPagerState { tabs.size }
        // The State object itself is kept and handed to the app bar composables, so they read the
        // header inside their own scope.
        val headerState = viewModel.headerFlow.collectAsStateWithLifecycle()
        val header by headerState

        // Report page changes
        LaunchedEffect(pagerState) {
            // distinctUntilChanged drops repeated values, so onConnectionClicked runs once per
            // page change, including once for the starting page.
            snapshotFlow { pagerState.currentPage }.distinctUntilChanged().collect { page ->
                viewModel.onConnectionClicked(page)
            }
        }

        // Sync the pager with the loaded connections
        val pageSync = rememberSaveable { mutableStateOf(false) }
        // Runs once per saved state: when cards first become non-empty, the current page is
        // clamped to the last index. For example, a saved page 4 with only three cards scrolls to
        // page 2. The flag then stops later runs.
        LaunchedEffect(cards, pagerState.currentPage) {
            if (!pageSync.value && cards.isNotEmpty()) {
                pagerState.scrollToPage(pagerState.currentPage.coerceAtMost(cards.lastIndex))
                pageSync.value = true
            }
        }

        // Both cities must be non-null and non-empty, giving for example "Paris - Rome"; if either
        // is missing, the subtitle is "".
        val headerSubTitle by remember(header) {
            derivedStateOf {
                listOf(header?.originCity, header?.destinationCity)
                    .takeIf { it.all { city -> city.isNotNullOrEmpty() } }
                    ?.joinToString(separator = " - ")
                    ?: ""
            }
        }

        val scrollState = rememberScrollState()
        // Remembered once and bound to the remembered scrollState, which is also passed to
        // CollapsingAppbarScreen.
        val nestedScrollConnection = remember {
            object : NestedScrollConnection {
                /**
                 * For an upward drag of available.y = -30 with 20 px of collapse left,
                 * dispatchRawDelta(30) consumes 20, this returns (0, -20), and the pager content
                 * gets the remaining -10. Downward drags are left untouched here.
                 */
                override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                    // Collapse the app bar before the page content scrolls up
                    return if (available.y < 0) {
                        Offset(0f, -scrollState.dispatchRawDelta(-available.y))
                    } else {
                        Offset.Zero
                    }
                }
            }
        }
        // pullRefresh on the full-size Box lets the refresh gesture start anywhere on the screen.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pullRefresh(pullRefreshState),
            contentAlignment = Alignment.TopStart
        ) {
            // Screen
            CollapsingAppbarScreen(
                subtitle = headerSubTitle,
                onBackClick = { actions?.onDismissed() },
                scrollState = scrollState,
                headerContent = {
                    TripDetailAppBarContent(
                        automationPrefix = automationPrefix,
                        tripDetailHeaderData = headerState,
                        actions = actions
                    )(this)
                },
                screenContent = {
                    if (tabs.size > 1) {
                        // The tab row appears only with two or more connections. The pager below
                        // is fixed to the BoxWithConstraints height and keyed by cardIds[page],
                        // which depends on cardIds matching tabs.size.
                        ConnectionsTab(tabs) { pagerState }
                    }
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier
                            .height(this@BoxWithConstraints.maxHeight)
                            .nestedScroll(nestedScrollConnection),
                        flingBehavior = flingBehavior { pagerState },
                        key = { page -> cardIds[page] }
                    ) { page ->
                        ConnectionContent(viewModel, page, actions, navigation)
                    }
                },
                rowContent = { whiteTint -> TripDetailAppBarActions(headerState, navigation, actions)(this, whiteTint) }
            )
        }

        // The dialog stays composed while this view model flag is true; its only button calls
        // acknowledgeLmpuNotification.
        if (viewModel.lmpuNotificationClicked) {
            showDialog(
                title = stringResource(R.string.lmpu_notify_me_result_title),
                text = stringResource(R.string.lmpu_notify_me_result_text),
                buttons = listOf(
                    DialogButton(
                        buttonText = stringResource(id = R.string.generic_ok),
                        onClick = { viewModel.acknowledgeLmpuNotification() }
                    )
                ),
            )
        }

        // Aligned to the top centre of the BoxWithConstraints and drawn after the screen, so it
        // sits above the content.
        AppPullRefreshIndicator(
            modifier = Modifier
                .align(Alignment.TopCenter),
            refreshing = isPullRefreshing,
            state = pullRefreshStateProvider
        )

        // Snackbar
        AppSnackbarHost(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .automationTag("connectivity_snackbar"),
            hostState = connectivitySnackbarHostState
        )
    }

    // Shown over everything while the loading flow reports true.
    LoadingDialog(
        visible = loading,
        loadingText = stringResource(R.string.generic_loading)
    )
}

/**
 * The pager's page content: the items of the connection on each page.
 */
internal fun tripDetailPageContent(
    viewModel: TripDetailViewModel,
    actions: TripDetailActions?,
    navigation: TripDetailNavigation,
    connectionIdList: State<ImmutableList<Int>>,
): @Composable PagerScope.(Int) -> Unit = { page ->
    ConnectionContent(viewModel, page, actions, navigation)
}

/**
 * Builds the standard pager fling behaviour for the state from the provider, so a fling settles on
 * a page.
 */
@Composable
@Stable
internal fun flingBehavior(pagerState: () -> PagerState): TargetedFlingBehavior =
    PagerDefaults.flingBehavior(state = pagerState())

/**
 * Up to three tabs use fixed tabs with horizontal padding, for example two connections; four or
 * more switch to scrollable tabs at full width.
 */
@Composable
internal fun ConnectionsTab(
    tabs: ImmutableList<TrinityTabData>,
    pagerState: () -> PagerState
) {
    Column(
        modifier = if (tabs.size <= 3) {
            Modifier.padding(horizontal = AeroSpacings.aero_space_md)
        } else {
            Modifier.fillMaxWidth()
        },
        verticalArrangement = Arrangement.Center
    ) {
        // Keeps a fixed gap above the tab row in both cases.
        Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
        if (tabs.size <= 3) {
            TrinityTabs(tabs = tabs, pagerState = pagerState())
        } else {
            TrinityScrollableTabs(tabs = tabs, pagerState = pagerState())
        }
    }
}

/**
 * Renders the items of the connection at connectionIndex; the list starts empty until
 * getConnectionFlow emits.
 */
@Composable
private fun ConnectionContent(
    viewModel: TripDetailViewModel,
    connectionIndex: Int,
    actions: TripDetailActions?,
    navigation: TripDetailNavigation
) {
    // One flag per page, passed to every item as upgradeCabinCardDisplayedEventSent; it lasts as
    // long as this page stays composed.
    val isDialogVisible = remember { mutableStateOf(false) }
    val connectionItems by viewModel.getConnectionFlow(connectionIndex).collectAsState(initial = emptyList())
    // Takes the feedback identifier of the first Nba item, or null when the page has none;
    // remember is keyed on that value, so a new identifier rebuilds the state.
    val feedbackIdentifier by remember(
        connectionItems.filterIsInstance<ConnectionItem.Nba>().firstOrNull()?.nbaFeedbackIdentifier
    ) {
        derivedStateOf {
            connectionItems.filterIsInstance<ConnectionItem.Nba>().firstOrNull()?.nbaFeedbackIdentifier
        }
    }
    // The message flow starts as "" until it emits.
    val bookingCodesClicked by viewModel.getMessageFlow()
        .collectAsStateWithLifecycle(initialValue = "")
    // True once the emitted message contains the view model's booking code; every item receives
    // this State.
    val isLmpuNotificationRequested = remember(bookingCodesClicked) {
        derivedStateOf { bookingCodesClicked.contains(viewModel.bookingCode) }
    }

    // Report the display of the next best action
    LaunchedEffect(feedbackIdentifier) {
        // Sends "DISPLAY" once for each distinct non-null identifier, because the effect restarts
        // only when the identifier changes; null sends nothing.
        feedbackIdentifier?.let { viewModel.sendNbaFeedback(it, "DISPLAY") }
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(AeroSpacings.aero_space_md)
    ) {
        // Items are keyed by item.key, so LazyColumn keeps item state across updates; keys must be
        // unique within a page, because duplicate keys make LazyColumn throw.
        items(items = connectionItems, key = { it.key }) { item ->
            ConnectionItemContent(
                item = item,
                actions = actions,
                viewModel = viewModel,
                navigation = navigation,
                lmpuNotificationAlreadyClicked = isLmpuNotificationRequested,
                upgradeCabinCardDisplayedEventSent = isDialogVisible
            )
        }
    }
}

/**
 * With a duration, draws a focusable row with one spoken description; without one, draws only a
 * spacer of the same small height used above the tabs.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun TimelineTitle(data: ConnectionItem.TimelineTitle) {
    if (data.duration != null) {
        // The duration is in milliseconds, for example 18,000,000 for five hours, and is formatted
        // with the current context.
        val duration = DurationHelper.formatDuration(data.duration, LocalContext.current, TimeUnit.MILLISECONDS)
        // The spoken description embeds the formatted duration, so screen readers read title and
        // value as one phrase.
        val totalDurationDescription = stringResource(R.string.a11y_mytrip_total_duration, duration)
        FlowRow(
            modifier = Modifier
                .padding(start = AeroSpacings.aero_space_xl)
                .padding(vertical = AeroSpacings.aero_space_md)
                .automationTag(data.prefix + "total_duration_wrapper")
                .semantics { contentDescription = totalDurationDescription }
                .focusable(),
            horizontalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_2xs),
            verticalArrangement = Arrangement.Center
        ) {
            // Both texts clear their own semantics so the row's description is the only one
            // announced, and alignByBaseline lines up the regular title with the bold value.
            AppText(
                modifier = Modifier
                    .alignByBaseline()
                    .automationTag(data.prefix + "total_duration_title")
                    .clearAndSetSemantics { },
                textType = TextType.Body.Body1,
                text = stringResource(R.string.mytrip_details_total_trip_duration_title)
            )
            AppText(
                modifier = Modifier
                    .alignByBaseline()
                    .automationTag(data.prefix + "total_duration_value")
                    .clearAndSetSemantics { },
                textType = TextType.Body.Body1Bold,
                text = duration
            )
        }
    } else {
        Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
    }
}

@AppPreview
@Composable
private fun TimelineTitlePreview() {
    // Previews the row with five hours, passed as TimeUnit.HOURS.toMillis(5) to match the
    // millisecond unit used when formatting.
    AppTheme {
        TimelineTitle(
            data = ConnectionItem.TimelineTitle(
                duration = TimeUnit.HOURS.toMillis(5)
            )
        )
    }
}
