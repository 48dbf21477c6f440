/*
 * Renders the trips screen: two tabs over a horizontal pager that switches between upcoming and
 * past trip lists, with pull to refresh, an add-trip bottom sheet and several dialogs.
 * TripListViewModel supplies every list, flag and one-shot event as flows, which are collected
 * into Compose state here. Changing the pager page drives refreshes and past-trip loading, and
 * also picks which list and which status the single TripList or empty or error view shows. The
 * remembered coroutine scope runs suspend UI work, such as snackbars and sheet show or hide,
 * outside the effects that start it. Null lists mean nothing has loaded yet and show shimmer
 * placeholders, while empty non-null lists show the empty or error state.
 */
package com.tornetec.android.totoro.mytrips.triplist

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.zIndex
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityDynamicSeparatorIntState
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.AppFloatingActionButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.showExceptionDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.DismissItemType
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.snackbar.AppSnackbarHost
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabs
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppPullRefreshIndicator
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.homepage.viewmodel.MainActivityViewModel
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.triplist.composables.TripListPastTrip
import com.tornetec.android.totoro.mytrips.triplist.composables.TripListPastTripShimmer
import com.tornetec.android.totoro.mytrips.triplist.composables.TripListUpcomingTrip
import com.tornetec.android.totoro.mytrips.triplist.composables.TripListUpcomingTripShimmer
import com.tornetec.android.totoro.mytrips.triplist.data.LinkPnrToFbResult
import com.tornetec.android.totoro.mytrips.triplist.data.TripListItem
import com.tornetec.android.totoro.mytrips.triplist.data.TripListLoading
import com.tornetec.android.totoro.mytrips.triplist.data.TripListStatus
import com.tornetec.android.totoro.mytrips.triplist.interfaces.TripListActions
import com.google.common.collect.ImmutableList
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * Shows the [TripList] corresponding to the selected trip status.
 *
 * Manage pull to refresh, initial data and trip list.
 *
 * @param isLoggedOut whether the user is logged out
 * @param mainActivityViewModel shared viewModel of the main activity
 * @param actions trip list actions interaction
 */
@OptIn(ExperimentalMaterialApi::class)
@SuppressLint("LocalContextGetResourceValueCall")
@Composable
fun TripListScreen(
    isLoggedOut: Boolean,
    mainActivityViewModel: MainActivityViewModel,
    actions: TripListActions
) {
    // Resolved through Koin, so the same instance is returned across recompositions for the
    // current view model store owner.
    val tripListViewModel: TripListViewModel = koinViewModel()
    // Scope bound to this composition; coroutines launched from callbacks and effects here outlive
    // a single effect restart but are cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // Index order matters: page 0 is UPCOMING and page 1 is PAST, and the checks `page == 1` and
    // `currentPage == 0` below depend on this order.
    val tabList = ImmutableList.of(Pair(TripListStatus.UPCOMING, R.string.trip_list_tab_upcoming), Pair(TripListStatus.PAST, R.string.trip_list_tab_past))
    val pagerState = rememberPagerState {
        tabList.size
    }
    // snapshotFlow emits the current page when the effect starts and again on each page change, so
    // trips are refreshed on first display and on every tab switch, passing true only for page 1,
    // the PAST tab.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }
            .collect { page ->
                tripListViewModel.refreshTrips(page == 1)
            }
    }

    // Recomputed whenever the current page changes; the derived block maps the page to its status
    // and, for PAST, asks the view model to load past trips while computing it.
    val currentTabStatus = remember(pagerState.currentPage) {
        derivedStateOf {
            val status = tabList[pagerState.currentPage].first
            if (status == TripListStatus.PAST) {
                tripListViewModel.loadPastTrips()
            }
            status
        }
    }
    val tabItems = remember {
        // Tab titles are resolved from the context once, on first composition, and reused
        // afterwards.
        ImmutableList.copyOf(tabList.map { TrinityTabData(context.getString(it.second)) })
    }

    // A null initial value stands for "not loaded yet"; TripList turns a null list into shimmer
    // rows, while the pager shows the empty state only for a non-null empty list.
    val upcomingTripList = tripListViewModel.upcomingTrips.collectAsStateWithLifecycle(null)
    val pastTripList = tripListViewModel.pastTrips.collectAsStateWithLifecycle(null)
    val user = tripListViewModel.user.collectAsStateWithLifecycle()
    // When this flag is true, an empty list shows the retry error view instead of the empty view
    // on either tab.
    val pastTabErrorFlow = tripListViewModel.tripListError.collectAsStateWithLifecycle(initialValue = false)
    // Holds the pending link request; a non-null value both shows the link dialog and supplies the
    // booking code, last name and url for the Yes action.
    val displayLinkToFbDialog = remember {
        mutableStateOf<LinkPnrToFbResult.AskToLink?>(null)
    }
    // skipHalfExpanded makes the sheet go straight from hidden to fully expanded.
    val bottomSheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    // Passed to AppTripScreen; both the floating button and the sheet's back press set it back to
    // true.
    val addTripSheetState = remember {
        mutableStateOf(true)
    }
    val exception = remember {
        mutableStateOf<Exception?>(null)
    }

    val snackbarHostState = remember { SnackbarHostState() }
    val deleteLinkedPnrSuccess = stringResource(R.string.trip_list_delete_linkedpnr)
    val undoText = stringResource(R.string.trip_list_snack_undo)
    val snackDescriptionError = stringResource(R.string.trip_list_snack_description)
    // Remembered once so TripList receives a stable callback; the booking code argument is not
    // used, and the lambda only queues a snackbar with an undo label and a dismiss action in its
    // own coroutine.
    val onDeleteClick: (String) -> Unit = remember {
        { _ ->
            coroutineScope.launch {
                snackbarHostState.showSnackbar(
                    message = deleteLinkedPnrSuccess,
                    actionLabel = undoText,
                    withDismissAction = true
                )
            }
        }
    }

    // This field and the next hold the list's first visible item index and its scroll offset,
    // reported by TripList and read by the separator below the tabs.
    val pastPageAlphaShadowTop = remember {
        mutableIntStateOf(0)
    }
    val pastPageAlphaShadowTotal = remember {
        mutableIntStateOf(0)
    }
    // Defaults to a hidden loading state; when its textId is null, the loading dialog falls back
    // to the generic loading text.
    val showLoadingPopup = tripListViewModel.loading.collectAsStateWithLifecycle(TripListLoading(false))
    val pullRefreshing = tripListViewModel.isRefreshing.collectAsStateWithLifecycle(false)
    // A pull refreshes the tab shown at the moment of the pull, passing true only when page 1, the
    // PAST tab, is current.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = pullRefreshing.value,
        onRefresh = {
            tripListViewModel.refreshTrips(pagerState.currentPage == 1)
        }
    )
    // A remembered lambda keeps the same instance across recompositions, so the indicator receives
    // a stable parameter while still reading the current state object.
    val pullRefreshStateProvider = remember { { pullRefreshState } }

    // Link results and errors are only collected while the screen is at least started
    val lifecycleOwner = LocalLifecycleOwner.current
    // The collector runs in this effect's scope and ends when the screen leaves composition.
    // flowWithLifecycle stops collecting below STARTED and starts again when the screen returns to
    // STARTED.
    LaunchedEffect(Unit) {
        launch {
            tripListViewModel.linkPnrToFbResult
                .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { result ->
                    when (result) {
                        is LinkPnrToFbResult.AskToLink -> {
                            // Setting this non-null opens the link dialog built further down.
                            displayLinkToFbDialog.value = result
                        }
                        is LinkPnrToFbResult.LinkedSuccessful -> {
                            // showSnackbar suspends until the snackbar is dismissed, so it runs in
                            // a separate coroutine and the result collector keeps receiving
                            // results in the meantime.
                            coroutineScope.launch {
                                snackbarHostState.showSnackbar(message = context.getString(R.string.generic_info_title))
                            }
                        }
                        // A null result is ignored.
                        null -> Unit
                    }
                }
        }
    }
    // Each error emitted while started replaces the exception currently held, and a non-null value
    // opens the exception dialog at the bottom of the screen.
    LaunchedEffect(Unit) {
        launch {
            tripListViewModel.errors
                .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    exception.value = it
                }
        }
    }
    // Runs on first composition and every time the user value changes, moving the pager back to
    // the UPCOMING tab without animation.
    LaunchedEffect(user.value) {
        pagerState.scrollToPage(0)
    }
    // A second page observer: each time the page settles on 1, past trips are requested again,
    // apart from the refresh done by the first observer.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .collect { page ->
                if (page == 1) {
                    tripListViewModel.loadPastTrips()
                }
            }
    }
    // Keyed on the flag, so it runs again only when the flag's value changes; the sheet is shown
    // through the outer scope, so restarting this effect does not cancel the show animation.
    LaunchedEffect(mainActivityViewModel.isAddTripState) {
        if (mainActivityViewModel.isAddTripState) {
            coroutineScope.launch {
                bottomSheetState.show()
            }
        }
    }
    // Tracks the add-booking event, then switches the sheet back to its initial mode before
    // expanding it, so the sheet always opens in that mode from this button.
    val onFloatingButtonClicked: () -> Unit = remember {
        {
            mainActivityViewModel.trackTripListLoginDisplay("add_booking")
            coroutineScope.launch {
                addTripSheetState.value = true
                bottomSheetState.show()
            }
        }
    }
    // The pair starts as two nulls, and a null emission also falls back to two nulls, so both
    // reservation and nba are simply nullable afterwards.
    val (reservation, nba) = tripListViewModel.nextConnection.collectAsStateWithLifecycle(null to null).value ?: (null to null)
    // Decides whether the empty upcoming view offers the booking button.
    val canBook by tripListViewModel.isBookingEnabled.collectAsStateWithLifecycle()
    AppScaffold(
        topBar = {},
        snackbarHost = {
            AppSnackbarHost(snackbarHostState)
        },
        floatingActionButton = {
            val addReservationDescription = stringResource(R.string.a11y_mytrip_add_reservation_button)
            AppFloatingActionButton(
                modifier = Modifier
                    .semantics {
                        contentDescription = addReservationDescription
                    },
                onClick = onFloatingButtonClicked
            ) {
                Icon(imageVector = Icons.Filled.Add, contentDescription = null)
            }
        }
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(TrinityTheme.aeroColors.background.primary)
        ) {
            // Fixed gap above the tabs, because the scaffold's top bar slot is empty.
            Spacer(
                modifier = Modifier
                    .height(height = AeroDimensions.dimension64)
            )
            // The pager state is passed as a lambda and read inside TripStatusTabs.
            TripStatusTabs(
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding16)
                    .padding(bottom = AeroPaddings.padding16),
                items = tabItems,
                pagerState = { pagerState }
            )
            // Receives the scroll values that TripList reports, so the separator follows the list
            // of the page in view.
            TrinityDynamicSeparatorIntState(firstVisibleItemIndex = pastPageAlphaShadowTop, firstVisibleItemScrollOffset = pastPageAlphaShadowTotal)
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .pullRefresh(pullRefreshState),
                contentAlignment = Alignment.BottomCenter
            ) {
                // Keyed on the page and the two State holders; page 0 shows the upcoming list, and
                // any other page shows the past list.
                val displayTripList = remember(pagerState.currentPage, upcomingTripList, pastTripList) {
                    derivedStateOf {
                        if (pagerState.currentPage == 0) {
                            upcomingTripList.value
                        } else {
                            pastTripList.value
                        }
                    }
                }
                // Swiping is disabled, so pages change only through the tabs or scrollToPage. The
                // page index is ignored, and every page renders the list picked by the current
                // page.
                HorizontalPager(
                    state = pagerState,
                    verticalAlignment = Alignment.Top,
                    userScrollEnabled = false
                ) { _ ->
                    if (displayTripList.value != null && displayTripList.value.isNullOrEmpty()) {
                        // Retry refreshes with true only when the current status is PAST.
                        if (pastTabErrorFlow.value) {
                            ErrorState(onRetry = {
                                tripListViewModel.refreshTrips(currentTabStatus.value == TripListStatus.PAST)
                            })
                        } else {
                            EmptyTripList(status = currentTabStatus.value, isLoggedOut = isLoggedOut, tripListActions = actions, canBook = canBook)
                        }
                    } else {
                        // One list view, whose status and contents follow the current page;
                        // tapping a card reports whether the trip is upcoming before the actions
                        // open the trip link.
                        TripList(
                            tripListViewModel = tripListViewModel,
                            status = currentTabStatus.value,
                            list = displayTripList.value,
                            updateShadowAlpha = { shadowIntTop, shadowIntTotal ->
                                pastPageAlphaShadowTop.intValue = shadowIntTop
                                pastPageAlphaShadowTotal.intValue = shadowIntTotal
                            },
                            onTripBookingCodeClicked = {
                                tripListViewModel.onTripClicked(currentTabStatus.value != TripListStatus.PAST, it)
                                actions.onTripLinkClicked(it)
                            },
                            onDeleteClick = onDeleteClick,
                            nba = nba,
                            reservation = reservation,
                            onConnectionClicked = { nba, reservation ->
                                tripListViewModel.onConnectionClicked(context, reservation, nba, {
                                    // The view model decides between these two callbacks:
                                    // launching an intent or opening a trip.
                                    actions.onLaunchIntent(it)
                                }, {
                                    actions.onTripClicked(it)
                                })
                            }
                        )
                    }
                }
                val currentUser = user.value
                // The refresh indicator is drawn only for a signed-in user whose isHippocampe flag
                // is false, and only after the list for the current tab has loaded.
                if (currentUser != null && !currentUser.isHippocampe && displayTripList.value != null) {
                    AppPullRefreshIndicator(
                        modifier = Modifier
                            .align(Alignment.TopCenter),
                        refreshing = pullRefreshing.value,
                        state = pullRefreshStateProvider
                    )
                }
            }
        }
        val dialogTitle = stringResource(id = R.string.generic_info_title)
        val dialogText = stringResource(id = R.string.mmb_associate_to_fb_on_import_label)

        val yesButtonText = stringResource(id = R.string.generic_yes)
        val noButtonText = stringResource(id = R.string.generic_no)
        // Shown while a link request is pending. Yes sends the stored booking code, last name and
        // url, with empty strings for any null field, then clears the request, and No only clears
        // it.
        showDialog(
            title = dialogTitle,
            text = dialogText,
            buttons = listOf(
                DialogButton(
                    buttonText = yesButtonText,
                    onClick = {
                        tripListViewModel.linkReservationToFlyingBlue(
                            displayLinkToFbDialog.value?.bookingCode ?: "",
                            displayLinkToFbDialog.value?.lastName ?: "",
                            displayLinkToFbDialog.value?.url ?: ""
                        )
                        displayLinkToFbDialog.value = null
                    }
                ),
                DialogButton(
                    buttonText = noButtonText,
                    onClick = {
                        displayLinkToFbDialog.value = null
                    }
                )
            ),
            isShown = displayLinkToFbDialog.value != null
        )
    }

    // Hides the sheet in the outer scope, so the hide finishes even if the caller leaves
    // composition.
    val processFinished: () -> Unit = remember {
        {
            coroutineScope.launch {
                bottomSheetState.hide()
            }
        }
    }
    // Back press inside the sheet puts the sheet content back in its initial mode; the sheet's own
    // visibility is handled by the sheet component.
    AppBottomSheet(
        sheetState = bottomSheetState,
        title = stringResource(id = R.string.trip_list_add_page_title),
        onBackPressed = {
            addTripSheetState.value = true
        },
        content = {
            LaunchedEffect(bottomSheetState.isVisible) {
                // When the sheet becomes hidden, including the effect's first run while it is
                // hidden, trips are refreshed with false, the value used for the upcoming tab.
                if (!bottomSheetState.isVisible) {
                    tripListViewModel.refreshTrips(false)
                }
            }
            AppTripScreen(tripListViewModel, addTripSheetState.value) { bookingCode ->
                processFinished()
                // A booking code reported by the add flow first hides the sheet, then opens that
                // trip.
                actions.onTripLinkClicked(bookingCode)
            }
        }
    )
    // A placeholder Exception keeps the parameter non-null while nothing is shown. Dismissing
    // passes the held exception to retryAfterError before clearing it, so this order keeps the
    // value available to the retry.
    showExceptionDialog(
        exception = exception.value ?: Exception(),
        type = DismissItemType.TEXT,
        buttonText = stringResource(id = R.string.generic_ok),
        dismissOnBackPress = true,
        dismissOnClickOutside = true,
        isShown = exception.value != null,
        onDismiss = {
            tripListViewModel.retryAfterError(exception.value)
            exception.value = null
        }
    )
    // Visible whenever the loading state is enabled; its text comes from textId, or the generic
    // loading string when that is null.
    LoadingDialog(
        visible = showLoadingPopup.value.enable,
        loadingText = stringResource(id = showLoadingPopup.value.textId ?: R.string.generic_loading)
    )
}

/**
 * Shows the tabs used to switch between the trip lists.
 * @param modifier modifier to apply to the tabs container
 * @param items the tab items
 * @param pagerState the pager state to use to handle the pager behaviour in this tab
 */
@Composable
private fun TripStatusTabs(
    modifier: Modifier = Modifier,
    items: ImmutableList<TrinityTabData>,
    pagerState: () -> PagerState
) {
    // Tabs container; the lambda is invoked here so the tabs bind to the same pager state as the
    // pager below.
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center
    ) {
        TrinityTabs(
            modifier = Modifier
                .zIndex(3f),
            tabs = items,
            pagerState = pagerState()
        )
    }
}

/**
 * Centred error message with a refresh button; when onRetry is null, the button does nothing.
 */
@Composable
private fun ErrorState(onRetry: (() -> Unit)? = null) {
    Column(
        modifier = Modifier
            .padding(AeroPaddings.padding16)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppText(
            type = AeroTextType.Headline.XS,
            text = stringResource(R.string.trip_list_error_title),
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
        AppText(
            type = AeroTextType.Body.SM.Regular,
            text = stringResource(R.string.trip_list_error_description),
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(AeroDimensions.dimension24))
        AppButton(
            text = stringResource(R.string.trip_list_error_refresh_cta),
            icon = R.drawable.icon_refresh,
            onClick = { onRetry?.invoke() }
        )
    }
}

/**
 * Renders one tab's trips, or shimmer rows while the list is null, and reports its scroll position
 * back to the screen through updateShadowAlpha.
 */
@Composable
private fun TripList(
    tripListViewModel: TripListViewModel,
    status: TripListStatus,
    list: ImmutableList<out TripListItem>?,
    updateShadowAlpha: (Int, Int) -> Unit,
    onTripBookingCodeClicked: (String) -> Unit,
    onDeleteClick: (String) -> Unit,
    nba: ConnectionItem.Nba?,
    reservation: Reservation?,
    onConnectionClicked: (ConnectionItem.Nba, Reservation) -> Unit
) {
    // Restarts whenever nba changes, sending one DISPLAY feedback for each distinct nba that
    // carries a feedback identifier; nothing is sent when nba or its identifier is null.
    LaunchedEffect(nba) {
        nba?.nbaFeedbackIdentifier?.let {
            tripListViewModel.sendNbaFeedback(it, "DISPLAY")
        }
    }

    val listState = rememberLazyListState()

    // Emits the index and offset pair each time either one changes, which keeps the separator's
    // values matched to this list's scroll.
    LaunchedEffect(listState) {
        snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
            .collect {
                updateShadowAlpha(
                    it.first,
                    it.second
                )
            }
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(bottom = AeroPaddings.padding16)
    ) {
        if (list == null) {
            // While loading, three placeholder rows are drawn, using the upcoming or past shimmer
            // to match the status.
            items(3) {
                when (status) {
                    TripListStatus.UPCOMING -> {
                        TripListUpcomingTripShimmer()
                    }

                    TripListStatus.PAST -> {
                        TripListPastTripShimmer()
                    }
                }
            }
        } else {
            // Items are keyed by booking code, so rows keep their state across updates; LazyColumn
            // requires these keys to be unique within the list.
            itemsIndexed(items = list, key = { _, item -> item.bookingCode }) { _, item ->
                when (item) {
                    is TripListItem.UpcomingTripListItem -> {
                        // Only the card whose booking code equals reservation.reservationId gets
                        // the nba. For example, with reservationId "ABC123", card "ABC123" shows
                        // it and card "XYZ789" receives null. A click does nothing unless both nba
                        // and reservation are non-null.
                        TripListUpcomingTrip(
                            item = item,
                            nba = nba?.takeIf { reservation?.reservationId == item.bookingCode },
                            onNbaClick = { if (nba != null && reservation != null) onConnectionClicked(nba, reservation) },
                            onCardClick = onTripBookingCodeClicked,
                            onDeleteClick = onDeleteClick
                        )
                    }
                    is TripListItem.PastTripListItem -> {
                        // Past cards share the card and delete callbacks with upcoming cards but
                        // have no next-connection content.
                        TripListPastTrip(
                            item = item,
                            onCardClick = onTripBookingCodeClicked,
                            onDeleteClick = onDeleteClick
                        )
                    }
                }
            }
        }
    }
}

/**
 * Empty state for one tab: an image plus status-specific text, and for UPCOMING, optional login
 * and booking buttons.
 */
@Composable
private fun EmptyTripList(status: TripListStatus, isLoggedOut: Boolean, tripListActions: TripListActions, canBook: Boolean) {
    LazyColumn(
        modifier = Modifier
            .padding(AeroPaddings.padding16)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        item {
            Image(
                modifier = Modifier
                    .padding(bottom = AeroPaddings.padding16),
                painter = painterResource(id = R.drawable.trip_list_empty),
                contentDescription = null
            )
            // The upcoming text depends on isLoggedOut: the v1 description for logged-out users,
            // the standard one otherwise.
            if (status == TripListStatus.UPCOMING) {
                AppText(type = AeroTextType.Headline.MD, text = stringResource(
                    id = R.string.trip_list_no_upcoming_trips_title
                ), textAlign = TextAlign.Center)
                AppText(
                    modifier = Modifier
                        .padding(top = AeroPaddings.padding16),
                    type = AeroTextType.Body.SM.Regular,
                    text =
                    stringResource(id =
                        if (isLoggedOut) {
                            R.string.trip_list_no_trips_description_v1
                        } else {
                            R.string.trip_list_no_trips_description
                        }
                    ),
                    textAlign = TextAlign.Center
                )

                // Logged-out users get a button that calls onAddTripClicked.
                if (isLoggedOut) {
                    AppButton(
                        modifier = Modifier
                            .padding(top = AeroPaddings.padding16),
                        text = stringResource(id = R.string.trip_list_no_trips_login_card_v1),
                        onClick = { tripListActions.onAddTripClicked() }
                    )
                }

                // When booking is enabled, this button follows the login button with a 48 gap and
                // tertiary style for logged-out users; otherwise it is the primary button with a
                // 16 gap. Its click calls onRefresh.
                if (canBook) {
                    AppButton(
                        modifier = Modifier
                            .padding(top = if (isLoggedOut) AeroPaddings.padding48 else AeroPaddings.padding16),
                        text = stringResource(id = R.string.trip_list_no_trips_book_card),
                        style = if (isLoggedOut) AppButtonStyle.TERTIARY else AppButtonStyle.PRIMARY,
                        onClick = { tripListActions.onRefresh() }
                    )
                }
            }
            // The past empty state has a fixed title and description and no buttons.
            if (status == TripListStatus.PAST) {
                AppText(type = AeroTextType.Headline.MD, text = stringResource(id = R.string.trip_list_no_previous_trips_title), textAlign = TextAlign.Center)
                AppText(
                    modifier = Modifier
                        .padding(top = AeroPaddings.padding16),
                    type = AeroTextType.Body.SM.Regular,
                    text = stringResource(id = R.string.trip_list_no_trips_description),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
