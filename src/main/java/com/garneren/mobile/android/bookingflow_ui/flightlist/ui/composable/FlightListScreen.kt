/*
 * Renders the flight search results screen. It collects the view model's state flows with
 * lifecycle awareness and builds the app bar title from the search type. The body then switches on
 * the list state between an error screen, a retry trigger, and the date ribbon with the flight
 * cards. Card actions are first reported to the view model for tracking and selection, then handed
 * to the caller's navigation callbacks. The card list reports its scroll position into two
 * remembered int states that the separator reads, so that data never passes through the view
 * model.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListSortingType
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerDataForBirthDateSelection
import com.garneren.mobile.android.bookingflow_ui.brandedfares.util.getBrandedFaresStringRes
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.BookingErrorScreen
import com.garneren.mobile.android.bookingflow_ui.flightlist.extension.allHaveBirthDate
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListCardButtonType
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.FlightListViewModel
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.state.FlightListState
import com.garneren.mobile.android.bookingflow_ui.flightlist.util.FlightListUtil
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityDynamicSeparator
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * The callbacks are navigation hooks owned by the caller. The screen runs view-model work before
 * invoking them, except onHandlePaxBirthDateSelection, onCo2MoreInfoClick and
 * onFlightHighlightsInfoClicked, which go to the card list unchanged.
 */
@Composable
fun FlightListScreen(
    viewModel: FlightListViewModel,
    onFlightSelected: (flightInformation: FlightInformation) -> Unit,
    onFlightDetailsClicked: () -> Unit,
    onCo2MoreInfoClick: () -> Unit,
    onFlightHighlightsInfoClicked: () -> Unit,
    onSortClick: (sortingType: FlightListSortingType) -> Unit,
    onOpenSeatMap: (flightInformation: FlightInformation) -> Unit,
    onHandlePaxBirthDateSelection: (
        paxHasBirthDateSet: Boolean,
        passengerList: List<PassengerDataForBirthDateSelection>,
    ) -> Unit,
    onBackClicked: () -> Unit,
) {
    // Each collected value recomposes the screen when its flow emits, and collection pauses while
    // the lifecycle is below started. A null stopovers pair gives null endpoints to joinStopovers
    // through the safe calls.
    val stopovers by viewModel.stopovers.collectAsStateWithLifecycle()
    val uiState by viewModel.flightListState.collectAsStateWithLifecycle()
    val lowestFares by viewModel.lowestFares.collectAsStateWithLifecycle()
    val sortingState by viewModel.sortingState.collectAsStateWithLifecycle()
    val customer by viewModel.customer.collectAsStateWithLifecycle()
    val brandedFaresFlag by viewModel.brandedFaresFlag.collectAsStateWithLifecycle()
    val summaryState by viewModel.summaryState.collectAsStateWithLifecycle()
    val passengerListForDOB by viewModel.passengersForBirthDate.collectAsStateWithLifecycle()
    // flightListParameters is read directly rather than collected, so a change to it does not by
    // itself cause recomposition.
    val flightListParams = viewModel.flightListParameters

    // Screen-view tracking runs through the analytics landing callback rather than directly in the
    // composable body.
    ComposeAnalytics.userLandsOnScreen {
        viewModel.trackScreenView()
    }

    // Forwards the passenger list once every passenger has a birth date
    LaunchedEffect(passengerListForDOB) {
        // Comparing with true also skips a null list, because the safe call then yields null.
        if (passengerListForDOB?.allHaveBirthDate() == true) {
            viewModel.updatePassengersBirthDate(passengerListForDOB)
        }
    }

    // Both counters survive recomposition. updateShadowAlpha writes them and the separator reads
    // them, so scrolling reaches the separator without a view-model round trip.
    val scrollOffset = remember { mutableIntStateOf(0) }
    val scrollIndex = remember { mutableIntStateOf(0) }
    // Remembered here so the card list keeps its scroll position when this screen recomposes on
    // new state.
    val lazyListState = rememberLazyListState()

    // The sort icon appears in the app bar only for the sorting variation.
    val isCo2AndSorting = FlightListUtil.isSortingVariation(flightListParams.flightListCo2AndSortUIVariation)

    // Built once and used as either the title or the subtitle, depending on the search type.
    val stopoverLabel = FlightListUtil.joinStopovers(stopovers?.first, stopovers?.second)

    // Multi-city searches show the route as the title and the leg as the subtitle. connectionIndex
    // is zero-based, so index 0 reads as flight 1. Other searches show the branded-fares string as
    // the title and the route as the subtitle.
    val (appBarTitle, appBarSubTitle) =
        if (flightListParams.searchType == SearchType.MULTI_CITY) {
            stopoverLabel to stringResource(
                R.string.flight_number_title,
                flightListParams.connectionIndex + 1,
            )
        } else {
            stringResource(flightListParams.getBrandedFaresStringRes()) to stopoverLabel
        }

    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = appBarTitle,
                subtitle = appBarSubTitle,
                subtitleContentDescription = FlightListUtil.joinStopovers(stopovers?.first, stopovers?.second, true),
                onNavigationClick = { onBackClicked() },
                actions = {
                    if (isCo2AndSorting) {
                        // The button passes only the first element of the sorting state pair to
                        // onSortClick.
                        IconButton(
                            onClick = { onSortClick(sortingState.first) },
                            modifier = Modifier,
                            content = {
                                Icon(
                                    imageVector = Icons.Filled.Menu,
                                    contentDescription = null,
                                )
                            },
                        )
                    }
                },
            )
        },
        bottomBar = {
            summaryState?.let {
                // The bottom bar stays empty while summaryState is null.
                FlightListSummary(
                    summaryState = it,
                )
            }
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(TrinityTheme.aeroColors.background.surface),
            ) {
                // Binding uiState to a local value lets smart casts expose errorCode and
                // availableOffersLinkData inside the branches.
                when (val flightListState = uiState) {
                    is FlightListState.Error -> {
                        // The back callback doubles as the error screen's click action, so
                        // dismissing the error leaves the list.
                        BookingErrorScreen(
                            errorCode = flightListState.errorCode,
                            automationTagPrefix = "flight_list_screen_",
                            onClick = { onBackClicked() },
                        )
                    }

                    is FlightListState.Retry -> {
                        // Keyed on the Retry instance, the search launches once for each distinct
                        // Retry state. Recompositions that keep the same state do not restart it,
                        // and this branch draws nothing.
                        LaunchedEffect(flightListState) {
                            viewModel.retrySearch(flightListState.availableOffersLinkData)
                        }
                    }

                    else -> {
                        // This branch covers every state other than Error and Retry. The full
                        // uiState still goes to the card list, which handles those remaining
                        // cases.
                        Spacer(modifier = Modifier.height(AeroPaddings.padding24))

                        // Choosing a date first resets the list state, then marks the tab, then
                        // searches that tab's date, in that order.
                        FlightListRibbon(
                            items = lowestFares,
                            onDateSelected = { date ->
                                viewModel.resetListState()
                                viewModel.selectLowestFareTab(date)
                                viewModel.searchFlightsForDate(date.date)
                            },
                            onMoreDateSelected = { tab ->
                                viewModel.loadMoreDates(tab)
                            },
                        )

                        // Receives the mutable state holders rather than their values, so it reads
                        // the latest scroll data itself.
                        TrinityDynamicSeparator(
                            firstVisibleItemIndex = scrollIndex,
                            firstVisibleItemScrollOffset = scrollOffset,
                        )

                        // The selection, details, price and seat map callbacks each record a click
                        // through trackCardButtonClick before their other work. Selection then
                        // stores the flight and tracks it before calling onFlightSelected.
                        FlightListCardScreen(
                            listState = lazyListState,
                            flightListParameters = flightListParams,
                            state = uiState,
                            sorting = sortingState,
                            customer = customer,
                            isRewardFlow = brandedFaresFlag,
                            onCardAction = onFlightHighlightsInfoClicked,
                            onFlightSelected = { flightInformation, eventPlace ->
                                viewModel.trackCardButtonClick(
                                    buttonType =
                                    if (eventPlace.isNotNullOrEmpty()) {
                                        // A non-null, non-empty eventPlace marks the selection as
                                        // coming from the card drop-down.
                                        FlightListCardButtonType.OPTIMIZELY_EVENT_PLACE_FLIGHT_CARD_DROP_DOWN
                                    } else {
                                        // A null or empty eventPlace counts as a tap on the plain
                                        // card.
                                        FlightListCardButtonType.OPTIMIZELY_EVENT_PLACE_FLIGHT_CARD
                                    },
                                )
                                viewModel.selectFlight(flightInformation, eventPlace)
                                viewModel.trackFlightSelection()
                                onFlightSelected(flightInformation)
                            },
                            onFlightDetailsClick = { flightInformation ->
                                viewModel.trackCardButtonClick(
                                    buttonType = FlightListCardButtonType.OPTIMIZELY_EVENT_PLACE_DETAILS_BUTTON,
                                )
                                viewModel.setFlightDetails(flightInformation)
                                onFlightDetailsClicked()
                            },
                            onPriceButtonClicked = {
                                viewModel.trackCardButtonClick(
                                    buttonType = FlightListCardButtonType.OPTIMIZELY_EVENT_PLACE_PRICE_BUTTON,
                                )
                            },
                            onOpenSeatMap = { flightInformation ->
                                viewModel.trackCardButtonClick(buttonType = FlightListCardButtonType.OPTIMIZELY_EVENT_PLACE_OPEN_SEATMAP)
                                onOpenSeatMap(flightInformation)
                            },
                            onHandlePaxBirthDateSelection = onHandlePaxBirthDateSelection,
                            onCo2MoreInfoClick = onCo2MoreInfoClick,
                            onSortClick = onSortClick,
                            updateShadowAlpha = { firstVisibleItemIndex: Int, firstVisibleItemScrollOffset: Int ->
                                scrollOffset.intValue = firstVisibleItemScrollOffset
                                scrollIndex.intValue = firstVisibleItemIndex
                            },
                        )
                    }
                }
            }
        },
    )
}
