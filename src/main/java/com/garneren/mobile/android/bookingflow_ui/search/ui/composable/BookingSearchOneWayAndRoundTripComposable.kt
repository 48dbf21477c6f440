/*
 * This composable renders the one-way and return search form from four flows of the search view
 * model and sends user input back to it. Values derived from the travel data (the customer's
 * contract, the miles balance, the login variant and the loading flag) are recalculated as the
 * collected state changes. Each form event goes through onFormEvent, which hands the event
 * together with the caller's onEvent to the view model rather than calling onEvent directly. The
 * scroll position is pushed to updateShadowAlpha from a snapshot flow. The login entry point
 * appears in one of three places: inside the passenger card for E, after the miles switch for F,
 * or after the search button for B, C and D.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.search.Customer
import com.garneren.mobile.android.booking.feature.model.search.extension.getContracts
import com.garneren.mobile.android.booking.feature.suggestedsearch.extension.getDestinationCode
import com.garneren.mobile.android.booking.feature.suggestedsearch.extension.getOriginCode
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.search.model.BookingNotification
import com.garneren.mobile.android.bookingflow_ui.search.model.HolidayOffersUiData
import com.garneren.mobile.android.bookingflow_ui.search.ui.BookingSearchViewModel
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.bottomsheets.BookingFlowBottomSheetScreen
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.dialogs.ContractAndMilesDialog
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.events.BookingSearchEvents
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.userdestinationsearches.RecentAndRecommendedSearchComposable
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import java.util.UUID

/**
 * Login variants whose entry point sits below the search button (E and F are placed earlier).
 */
private val loginVariantsBelowSearch =
    setOf(
        OptimizelyVariationType.BOOKING_SEARCH_LOGIN_SCREEN_VARIANT_B.key,
        OptimizelyVariationType.BOOKING_SEARCH_LOGIN_SCREEN_VARIANT_C.key,
        OptimizelyVariationType.BOOKING_SEARCH_LOGIN_SCREEN_VARIANT_D.key,
    )

/**
 * The one-way and return search form as one lazy list: notifications, airports, travel dates,
 * passengers and cabin, the use-miles switch, the search button, the login entry point of the
 * customer's variant, then the recent and recommended searches (with the holiday offers).
 *
 * Every field opens its bottom sheet through [onEvent], after the view model has tracked it.
 */
@Composable
fun BookingSearchOneWayAndRoundTrip(
    modifier: Modifier = Modifier,
    tagPrefix: String,
    searchViewModel: BookingSearchViewModel,
    searchType: SearchType,
    onEvent: ((BookingSearchEvents) -> Unit)?,
    onLoginClick: () -> Unit,
    updateShadowAlpha: (Int, Int) -> Unit,
    uiOffersData: HolidayOffersUiData?,
) {
    // travelData is nullable, and every read below falls back through null checks, orEmpty or ==
    // true, so the form can render before any data arrives.
    val travelData by searchViewModel.travelDataFlow.collectAsStateWithLifecycle()
    val lowestFareState by searchViewModel.lowestFareDataFlow.collectAsStateWithLifecycle()
    val suggestedSearchData by searchViewModel.suggestedSearchDataFlow.collectAsStateWithLifecycle()
    // The notification starts as a default-constructed BookingNotification until the flow emits.
    val notification by searchViewModel.bookingNotificationFlow.collectAsStateWithLifecycle(BookingNotification())
    // This is the contract of the first party member flagged as customer; it is null when there is
    // no travel data or no such member, and it feeds both the dialog and the miles switch.
    val selectedPassengerContract = travelData?.travelParty?.find { it.isCustomer }?.selectedPassengerContract
    // Only the logged-in customer subtype cast here has a balance; every other customer gives
    // null.
    val milesBalance = (travelData?.customer as? Customer.LoggedIn.FlyingBlue)?.milesBalance
    // Only a customer who is not logged in sees a login entry point.
    val loginScreenVariant by remember(travelData?.customer) {
        // The remember key on the customer rebuilds this derived state whenever the customer
        // changes; loginScreenVariation is read from the view model only for a not-logged-in
        // customer and is null otherwise.
        derivedStateOf {
            (travelData?.customer as? Customer.NotLoggedIn)?.let { searchViewModel.loginScreenVariation }
        }
    }
    // True until the travel data, the customer and the origin airport have loaded.
    val isLoading by remember(travelData) {
        derivedStateOf {
            // Only the first element of isLoadingAirport is checked, so loading of the second
            // element does not hold the form in its loading state.
            travelData == null || travelData?.isCustomerLoading == true || travelData?.isLoadingAirport?.first == true
        }
    }
    // This state is shared by the LazyColumn and the scroll effect below, so both observe the same
    // scroll position.
    val lazyListState = rememberLazyListState()

    // lazyListState is remembered, so this effect starts once for the life of the composable.
    // snapshotFlow emits a new (index, offset) pair only when either value changes, for example
    // (0, 0) and then (0, 35) while scrolling within the first item.
    LaunchedEffect(lazyListState) {
        snapshotFlow { lazyListState.firstVisibleItemIndex to lazyListState.firstVisibleItemScrollOffset }
            .collect { (index, offset) -> updateShadowAlpha(index, offset) }
    }

    // Events raised by the form fields all pass through here, while the buttons and the dialog
    // call the view model's own methods directly.
    val onFormEvent: (BookingSearchEvents) -> Unit = { event ->
        searchViewModel.onBookingSearchEvent(event, onEvent)
    }

    // The dialog shows only when the travel data asks for the miles and contract option.
    // Displaying it logs the "book_with_miles" pop-up with responseRequired set. The primary
    // action checks the flow type with isSelected true, and the secondary one with isSelected
    // false and isForceEBTSearch true.
    ContractAndMilesDialog(
        isVisible = travelData?.milesAndContractSelectionInfo?.shouldShowMilesAndContractOption == true,
        contract = selectedPassengerContract,
        onContractAndMilesDialogDisplayed = { searchViewModel.logPopUpDisplayed("book_with_miles", responseRequired = true) },
        onPrimaryAction = { searchViewModel.checkSearchFlowType(isSelected = true) },
        onSecondaryAction = { searchViewModel.checkSearchFlowType(isSelected = false, isForceEBTSearch = true) }
    )

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        state = lazyListState,
    ) {
        // The list opens with a spacer item before the notification.
        item(content = ComposableSingletonsBookingSearchOneWayAndRoundTripComposableKt.spacerLambda)
        item {
            // The notification stays hidden while isLoading holds.
            NotificationBlock(notification = notification, isVisible = !isLoading)
        }
        item {
            // Swapping the airports calls updatePassengerCount with 0; every other airport event
            // goes through onFormEvent.
            bookingSearchAirportView(
                searchType = searchType,
                state = travelData,
                onInterchangeableClicked = { searchViewModel.updatePassengerCount(0) },
                onEvent = onFormEvent,
            )
            Spacer(modifier = Modifier.height(AeroDimensions.dimension12))
        }
        item {
            // Without travel data the dates become a pair of nulls, so the calendar opens with a
            // null start and end. Given dates are passed as epoch days, and connectionIndex is
            // always 0 here.
            val travelDates = travelData?.travelDates ?: (null to null)
            BookingSearchTravelDateView(
                searchType = searchType,
                travelDates = travelDates,
                onTypeClick = {
                    onFormEvent(
                        BookingSearchEvents.ShowBottomSheetScreen(
                            BookingFlowBottomSheetScreen.CalendarBottomSheetData(
                                searchType = searchType,
                                connectionIndex = 0,
                                startDate = travelDates.first?.toEpochDay(),
                                endDate = travelDates.second?.toEpochDay(),
                            )
                        )
                    )
                },
                valueText = travelData?.selectedCabinClassLabel,
                onClick = {
                    onFormEvent(BookingSearchEvents.ShowBottomSheetScreen(BookingFlowBottomSheetScreen.CabinClassBottomSheetData))
                },
                tag = tagPrefix,
                variant = loginScreenVariant,
            )
            Spacer(modifier = Modifier.height(AeroDimensions.dimension12))
        }
        item {
            // The rows load and ignore taps exactly while isLoading holds, and the contracts fall
            // back to an empty list when there is no customer.
            BookingSearchPassengerAndCabinView(
                selectedCabinClass = travelData?.selectedCabinClassLabel,
                automationTagPrefix = tagPrefix,
                travelParty = travelData?.travelParty.orEmpty(),
                shouldHideAddFlight = isLoading,
                contracts = travelData?.customer?.getContracts().orEmpty(),
                onCabinClassClick = {
                    onFormEvent(BookingSearchEvents.ShowBottomSheetScreen(BookingFlowBottomSheetScreen.CabinClassBottomSheetData))
                },
                onPassengerClick = {
                    onFormEvent(BookingSearchEvents.ShowBottomSheetScreen(BookingFlowBottomSheetScreen.PassengerBottomSheetData))
                },
                onLoginClick = onLoginClick,
                loginVariant = loginScreenVariant,
            )
        }
        item {
            // The switch is unavailable in the unaccompanied-minor flow. A toggle passes the new
            // value and the customer's contract to onPassengerSelectionChanged.
            BookingSearchUseMilesView(
                milesBalance = milesBalance,
                automationTag = tagPrefix,
                isUnavailable = travelData?.isUnaccompaniedMinorFlow == true,
                isSelected = travelData?.milesAndContractSelectionInfo?.isMilesSelected == true,
                lowestFareState = lowestFareState,
                onSwitchChanged = { searchViewModel.onPassengerSelectionChanged(it, selectedPassengerContract) }
            )
        }
        // Variant F places its entry point between the miles switch and the search button.
        if (loginScreenVariant == OptimizelyVariationType.BOOKING_SEARCH_LOGIN_SCREEN_VARIANT_F.key) {
            item {
                Spacer(modifier = Modifier.height(AeroDimensions.dimension12))
                LoginEntryPointVariantF(onLoginClick = onLoginClick)
            }
        }
        item {
            Column(
                modifier = Modifier.padding(AeroPaddings.padding16),
                verticalArrangement = Arrangement.Bottom
            ) {
                // The button is disabled while the travel data is null and enabled only when
                // isSearchTypeValid returns true for the current search type.
                AppButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .automationTag("${tagPrefix}_search_flight"),
                    text = stringResource(R.string.booking_search_search_flights),
                    style = AppButtonStyle.PRIMARY,
                    enabled = travelData?.isSearchTypeValid(searchType) == true,
                    onClick = { onFormEvent(BookingSearchEvents.SearchFlightsClick(searchType = searchType)) },
                )
            }
        }
        // The set check comes first, so the item and its padding are added only for B, C or D. The
        // when below needs no else branch because membership guarantees that one of its three
        // branches matches.
        if (loginScreenVariant in loginVariantsBelowSearch) {
            item {
                val loginModifier = Modifier
                    .padding(horizontal = AeroPaddings.padding16)
                    .padding(bottom = AeroPaddings.padding24)
                when (loginScreenVariant) {
                    OptimizelyVariationType.BOOKING_SEARCH_LOGIN_SCREEN_VARIANT_B.key ->
                        LoginEntryPointVariantB(modifier = loginModifier, onLoginClick = onLoginClick)
                    OptimizelyVariationType.BOOKING_SEARCH_LOGIN_SCREEN_VARIANT_C.key ->
                        LoginEntryPointVariantC(modifier = loginModifier, onLoginClick = onLoginClick)
                    OptimizelyVariationType.BOOKING_SEARCH_LOGIN_SCREEN_VARIANT_D.key ->
                        LoginEntryPointVariantD(modifier = loginModifier, onLoginClick = onLoginClick)
                }
            }
        }
        item {
            // A recent or recommended card fills the form with its airports and dates.
            RecentAndRecommendedSearchComposable(
                suggestedSearchData = suggestedSearchData,
                data = uiOffersData,
                automationTagPrefix = tagPrefix,
                function = { content, _ ->
                    searchViewModel.setOriginAndDestinationData(
                        originCode = content.getOriginCode(),
                        destinationCode = content.getDestinationCode(),
                        searchId = UUID.randomUUID().toString().uppercase(),
                        departureDate = content.outboundDateText?.toEpochDay(),
                        returnDate = content.inboundDateText?.toEpochDay(),
                    )
                    searchViewModel.onSearchCardClicked(content, isFromDeeplink = false, isFromHp = false)
                }
            )
        }
    }
}
