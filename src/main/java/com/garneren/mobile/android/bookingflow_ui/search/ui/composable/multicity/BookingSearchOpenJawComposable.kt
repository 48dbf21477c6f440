/*
 * Shows the open-jaw flight search form as one scrolling list built from the flows of
 * BookingSearchViewModel: travel state, lowest fare data and notifications. The public composable
 * lays out a top spacer, a notification block, one airport-and-date card per open-jaw location,
 * the passenger and cabin selector, the use-miles toggle and the search button. User actions go
 * back through viewModel.onBookingSearchEvent together with the caller's onEvent and a true flag.
 * Airport swaps go to viewModel.onSwapOriginDestination instead. Each card sends bottom-sheet
 * events tagged with its connection index, and the list's scroll position is reported through
 * updateShadowAlpha.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.multicity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.search.Customer
import com.garneren.mobile.android.booking.feature.model.search.extension.getEligibleContractList
import com.garneren.mobile.android.bookingflow_ui.search.model.BookingNotification
import com.garneren.mobile.android.bookingflow_ui.search.ui.BookingSearchViewModel
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.NotificationBlock
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.BookingSearchPassengerAndCabinView
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.BookingSearchTravelDateView
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.BookingSearchUseMilesView
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.bottomsheets.BookingFlowBottomSheetScreen
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.common.SearchAirportView
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.dialogs.ContractAndMilesDialog
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.events.BookingSearchEvents
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.multicity.state.OpenJawLocation
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Entry point for the open-jaw search screen. Every value read from the travel state uses a
 * fallback, so the screen can draw before the first state arrives.
 */
@Composable
fun BookingSearchOpenJawComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    searchType: SearchType,
    viewModel: BookingSearchViewModel,
    onEvent: ((BookingSearchEvents) -> Unit)? = null,
    updateShadowAlpha: (Int, Int) -> Unit
) {
    // The value stays null until the flow first emits, which is why every later read uses a safe
    // call with a default.
    val openJawTravelState = viewModel.openJawTravelDataState.collectAsStateWithLifecycle(initialValue = null)
    // A miles balance exists only for the Customer.LoggedIn.FlyingBlue type; any other customer,
    // or a null state, gives null here.
    val milesBalance = (openJawTravelState.value?.customer as? Customer.LoggedIn.FlyingBlue)?.milesBalance
    val lowestFareDataStateState = viewModel.lowestFareDataState.collectAsStateWithLifecycle(initialValue = null)
    // The contract comes from the first travel-party entry flagged isCustomer. It is null when no
    // entry has that flag or the party is missing.
    val selectedContract = openJawTravelState.value?.travelParty?.find { it.isCustomer }?.selectedPassengerContract
    // Before the first emission, an empty BookingNotification() is shown rather than null.
    val notifications = viewModel.notifications.collectAsStateWithLifecycle(initialValue = BookingNotification())

    // The same list state drives the LazyColumn and both effects below, so scroll commands and
    // scroll reports refer to one list.
    val lazyListState = rememberLazyListState()

    // Scroll to top on first composition
    LaunchedEffect(Unit) {
        // This effect is keyed on Unit, so it runs once each time the screen enters composition
        // and not on recompositions.
        lazyListState.animateScrollToItem(0)
    }

    // The snapshotFlow emits a new (index, offset) pair whenever either value changes, for example
    // (0, 0) at the very top. The effect only restarts if the remembered list state object is
    // replaced.
    LaunchedEffect(lazyListState) {
        snapshotFlow { lazyListState.firstVisibleItemIndex to lazyListState.firstVisibleItemScrollOffset }
            .collect { (index, offset) -> updateShadowAlpha(index, offset) }
    }

    // The dialog is hidden when the state is null. Choosing a contract calls
    // onABTToggleSwitch(true), and choosing miles calls onABTToggleSwitch(false, true).
    ContractAndMilesDialog(
        showMilesAndContract = openJawTravelState.value?.milesAndContractSelectionInfo?.shouldShowMilesAndContractOption ?: false,
        selectedContract = selectedContract,
        onContractSelected = { viewModel.onABTToggleSwitch(true) },
        onMilesSelected = { viewModel.onABTToggleSwitch(false, true) }
    )

    // The derived state is rebuilt whenever a new travel state arrives. Loading is true when the
    // first location's origin airport is loading or the customer is loading. With a null state,
    // the first term is false but isCustomerLoading defaults to true, so the result is true. Only
    // the first location's origin flag is checked.
    val isLoading = remember(openJawTravelState.value) {
        derivedStateOf {
            (openJawTravelState.value?.locations?.firstOrNull()?.isLoadingAirport()?.first ?: false)
                    || (openJawTravelState.value?.isCustomerLoading ?: true)
        }
    }

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        state = lazyListState
    ) {
        item {
            Spacer(modifier = Modifier.height(AeroSpacings.aero_space_md))
        }

        item {
            // The notification block receives the combined loading flag computed above.
            NotificationBlock(
                notification = notifications.value,
                isLoading = isLoading.value
            )
        }

        // All location cards sit inside a single lazy item, so they are composed together rather
        // than one per row. A null state or a null location list draws nothing here.
        item {
            openJawTravelState.value?.locations?.forEach { location ->
                OpenJawAirportComposable(
                    searchType = searchType,
                    location = location,
                    connectionIndex = location.connectionIndex,
                    onSwitchClicked = { viewModel.onSwapOriginDestination(location.connectionIndex) },
                    onEvent = { event ->
                        viewModel.onBookingSearchEvent(
                            event = event, onEvent = onEvent, true
                        )
                    }
                )
                // The gap is added after every card, including the last one.
                Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_2xs))
            }
        }

        item {
            // Customer loading defaults to true and eligible contracts default to an empty list
            // until the state and customer are present. Both selector clicks open their bottom
            // sheet through the view model.
            BookingSearchPassengerAndCabinView(
                modifier = modifier,
                cabinClassLabel = openJawTravelState.value?.selectedCabinClassLabel,
                automationTagPrefix = automationTagPrefix,
                passengerTypeDataList = openJawTravelState.value?.travelParty ?: emptyList(),
                isCustomerLoading = openJawTravelState.value?.isCustomerLoading ?: true,
                eligibleContracts = openJawTravelState.value?.customer?.getEligibleContractList() ?: emptyList(),
                onCabinClassSelectorClick = {
                    viewModel.onBookingSearchEvent(
                        BookingSearchEvents.ShowBottomSheetScreen(
                            bottomSheetData = BookingFlowBottomSheetScreen.CabinClassBottomSheetData
                        ),
                        onEvent = onEvent,
                        true
                    )
                },
                onPassengerSelectorClick = {
                    viewModel.onBookingSearchEvent(
                        BookingSearchEvents.ShowBottomSheetScreen(
                            bottomSheetData = BookingFlowBottomSheetScreen.PassengerBottomSheetData
                        ),
                        onEvent = onEvent,
                        true
                    )
                }
            )
        }

        item {
            // The toggle passes along the selectedContract value captured at composition time,
            // together with the new checked value.
            BookingSearchUseMilesView(
                milesBalance = milesBalance,
                modifier = modifier,
                automationTagPrefix = automationTagPrefix,
                isUnaccompaniedMinorFlow = openJawTravelState.value?.isUnaccompaniedMinorFlow ?: false,
                isMilesSelected = openJawTravelState.value?.milesAndContractSelectionInfo?.isMilesSelected ?: false,
                lowestFareData = lowestFareDataStateState.value,
                onCheckedChange = { viewModel.onMilesSelected(it, selectedContract) }
            )
        }

        // Search button
        item {
            // The column pads the button away from the screen edges and the list item above it.
            Column(
                modifier = Modifier.padding(horizontal = AeroSpacings.aero_space_md, vertical = AeroSpacings.aero_space_lg),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start
            ) {
                // The button is enabled only when isSearchFormComplete is true, so a null state
                // keeps it disabled. Its automation tag is the caller's prefix followed by
                // _search_flight.
                AppButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .automationTag("${automationTagPrefix}_search_flight"),
                    text = stringResource(id = R.string.bf_search_flight_button),
                    style = AppButtonStyle.PRIMARY,
                    onClick = {
                        viewModel.onBookingSearchEvent(
                            event = BookingSearchEvents.SearchFlightsClick(searchType = searchType),
                            onEvent = onEvent,
                            true
                        )
                    },
                    enabled = openJawTravelState.value?.isSearchFormComplete ?: false,
                )
            }
        }
    }
}

/**
 * Draws the origin and destination pickers for one leg. The first value of the isLoadingAirport()
 * pair drives the origin row and the second drives the destination row. With a null location, both
 * rows show as loading because the default is true, unlike the screen-level isLoading, where the
 * airport term defaults to false.
 */
@Composable
private fun BookingSearchOpenJawAirportView(
    modifier: Modifier = Modifier,
    location: OpenJawLocation?,
    connectionIndex: Int,
    onSwitchClicked: (() -> Unit)? = null,
    onEvent: ((BookingSearchEvents) -> Unit)? = null,
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the origin row receives the swap callback. Its click asks for the origin airport
        // sheet for this connection index.
        SearchAirportView(
            connectionIndex = connectionIndex,
            searchType = SearchType.OPEN_JAW,
            airport = location?.origin,
            isAirportLoading = location?.isLoadingAirport()?.first ?: true,
            onSwitchClicked = onSwitchClicked,
            onClick = {
                onEvent?.invoke(
                    BookingSearchEvents.ShowBottomSheetScreen(
                        bottomSheetData = BookingFlowBottomSheetScreen.SelectOriginAirportBottomSheetData(
                            connectionIndex
                        )
                    )
                )
            }
        )
        // The destination row has no swap control, and its click asks for the destination airport
        // sheet for the same connection index.
        SearchAirportView(
            connectionIndex = connectionIndex,
            searchType = SearchType.OPEN_JAW,
            airport = location?.destination,
            isAirportLoading = location?.isLoadingAirport()?.second ?: true,
            onClick = {
                onEvent?.invoke(
                    BookingSearchEvents.ShowBottomSheetScreen(
                        bottomSheetData = BookingFlowBottomSheetScreen.SelectDestinationAirportBottomSheetData(
                            connectionIndex
                        )
                    )
                )
            }
        )
    }
}

/**
 * Wraps one leg in a horizontally padded card. The caller's modifier applies to the inner column
 * and the date view, not to the card itself.
 */
@Composable
internal fun OpenJawAirportComposable(
    modifier: Modifier = Modifier,
    searchType: SearchType,
    location: OpenJawLocation?,
    connectionIndex: Int,
    onSwitchClicked: (() -> Unit)? = null,
    onEvent: ((BookingSearchEvents) -> Unit)? = null,
) {
    AppCard(
        modifier = Modifier.padding(
            horizontal = AeroSpacings.aero_space_md
        )
    ) {
        // The date view gets the pair (outboundDate, null), because a single leg has no return
        // date here. The calendar event passes location?.connectionIndex, which is null when
        // location is null, while the airport pickers use the connectionIndex parameter.
        Column(
            modifier = modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Select origin and destination airport
            BookingSearchOpenJawAirportView(
                location = location,
                connectionIndex = connectionIndex,
                onSwitchClicked = onSwitchClicked,
                onEvent = onEvent
            )

            // Divider
            AppDivider(color = TrinityTheme.colors.backgroundTintedDark)

            // Select travel date for a specific flight
            BookingSearchTravelDateView(
                modifier = modifier,
                searchType = SearchType.OPEN_JAW,
                connectionIndex = connectionIndex,
                flightDatesModel = location?.outboundDate to null,
                onClick = {
                    onEvent?.invoke(
                        BookingSearchEvents.ShowBottomSheetScreen(
                            bottomSheetData = BookingFlowBottomSheetScreen.CalendarBottomSheetData(
                                searchType,
                                location?.connectionIndex,
                            )
                        )
                    )
                }
            )
        }
    }
}
