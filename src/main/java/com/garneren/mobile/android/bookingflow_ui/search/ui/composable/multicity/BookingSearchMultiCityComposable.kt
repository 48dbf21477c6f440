/*
 * Renders the multi-city flight search form as one scrolling list driven by
 * BookingSearchViewModel. Travel data and notifications are collected from the view model's flows.
 * Each leg's airports and date, the passenger and cabin controls, the flex-fare toggle and the
 * search button read that state. Every user action becomes a call back into the view model, mostly
 * through onBookingSearchEvent with selectMultiCityCalendar set to true. Login entry points are
 * placed at different positions depending on an experiment variation, which is only looked up
 * while the customer is not logged in, and the scroll position is reported to the caller so it can
 * adjust a shadow.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.multicity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.search.Customer
import com.garneren.mobile.android.booking.feature.model.search.extension.getContracts
import com.garneren.mobile.android.bookingflow_ui.search.model.BookingNotification
import com.garneren.mobile.android.bookingflow_ui.search.model.HolidayOffersUiData
import com.garneren.mobile.android.bookingflow_ui.search.ui.BookingSearchViewModel
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.bookingSearchHolidayOffersComposable
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.NotificationBlock
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.LoginEntryPointVariantB
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.LoginEntryPointVariantC
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.LoginEntryPointVariantD
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.LoginEntryPointVariantF
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.BookingSearchPassengerAndCabinView
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.BookingSearchTravelClassForMulticity
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.BookingSearchTravelDateView
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.bottomsheets.BookingFlowBottomSheetScreen
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.common.SearchAirportView
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.dialogs.ContractAndMilesDialog
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.events.BookingSearchEvents
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.multicity.state.BookingSearchMultiCityTravelDataState
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.multicity.state.MultiCityLocation
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * Keys of the variations whose login entry point is drawn below the search button. Variants E and
 * F are matched separately and placed higher in the list, so they are not in this set.
 */
private val loginScreenVariants =
    setOf(
        OptimizelyVariationType.BOOKING_SEARCH_LOGIN_SCREEN_VARIANT_B.key,
        OptimizelyVariationType.BOOKING_SEARCH_LOGIN_SCREEN_VARIANT_C.key,
        OptimizelyVariationType.BOOKING_SEARCH_LOGIN_SCREEN_VARIANT_D.key,
    )

/**
 * Collects view model state and wires the miles dialog and scroll reporting. It then emits list
 * items in a fixed order: spacer, notification, legs with the add button, passenger and cabin, an
 * optional variant E cabin row, flex fares, an optional variant F login, the search button, an
 * optional variant B, C or D login, and holiday offers when data is non-null. The outer onEvent is
 * never called directly here; it is handed to the view model as onBottomSheetDisplay.
 */
@Composable
fun BookingSearchMultiCityComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    searchType: SearchType,
    viewModel: BookingSearchViewModel,
    onEvent: ((BookingSearchEvents) -> Unit)? = null,
    updateShadowAlpha: (Int, Int) -> Unit,
    data: HolidayOffersUiData?,
    onLoginClick: () -> Unit,
) {
    // May be null, and most of the layout then hides or disables its controls rather than failing.
    val travelData by viewModel.multiCityTravelDataFlow.collectAsStateWithLifecycle()
    // Contract of the first travel-party member flagged as the customer. It is null when there is
    // no such member or that member has no selected contract, and the dialog then gets no
    // contract.
    val selectedPassengerContract = travelData?.travelParty?.find { it.isCustomer }?.selectedPassengerContract
    // Starts from an empty BookingNotification so the block has a value before the flow first
    // emits.
    val notification by viewModel.bookingNotificationFlow.collectAsStateWithLifecycle(
        BookingNotification()
    )
    // Keyed on the customer so the variation is read again when the login state changes. It is
    // null for a customer who is not NotLoggedIn or when data is missing, and then none of the
    // variant branches below add anything.
    val loginScreenVariant by remember(travelData?.customer) {
        derivedStateOf {
            (travelData?.customer as? Customer.NotLoggedIn)
                ?.let { viewModel.loginScreenVariation }
        }
    }
    val lazyListState = rememberLazyListState()

    // Runs once when this composable enters composition, so the list opens at its first item with
    // no offset.
    LaunchedEffect(Unit) {
        lazyListState.scrollToItem(0, 0)
    }

    // snapshotFlow re-reads the index and offset pair as the list scrolls and emits only when the
    // pair changes. updateShadowAlpha therefore gets (0, 0) at the top, and for example (1, 35)
    // after scrolling 35 pixels into the second item.
    LaunchedEffect(lazyListState) {
        snapshotFlow {
            lazyListState.firstVisibleItemIndex to lazyListState.firstVisibleItemScrollOffset
        }.collect { (index, offset) ->
            updateShadowAlpha(index, offset)
        }
    }

    // Shown only when shouldShowMilesAndContractOption is exactly true, so null travel data or a
    // null flag keeps it hidden. Both buttons call checkSearchFlowType; the secondary one passes
    // isSelected false and also isForceEBTSearch true. The display callback logs the
    // "book_with_miles" pop-up with a response required.
    ContractAndMilesDialog(
        isVisible = travelData?.milesAndContractSelectionInfo?.shouldShowMilesAndContractOption
            == true,
        contract = selectedPassengerContract,
        onContractAndMilesDialogDisplayed = { viewModel.logPopUpDisplayed("book_with_miles", responseRequired = true) },
        onPrimaryAction = { viewModel.checkSearchFlowType(isSelected = true) },
        onSecondaryAction = { viewModel.checkSearchFlowType(isSelected = false, isForceEBTSearch = true) }
    )

    // True while the first leg's origin airport is loading, while travel data is missing, or while
    // the customer is loading. It hides the notification, is passed to the passenger view and
    // disables the variant E cabin row. Keying on travelData rebuilds the derived state for each
    // new snapshot.
    val shouldHideAddFlight by remember(travelData) {
        derivedStateOf {
            travelData?.locations?.firstOrNull()?.isLoadingAirport?.first == true ||
                travelData == null || travelData?.isCustomerLoading == true
        }
    }

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        state = lazyListState,
    ) {
        item {
            Spacer(modifier = Modifier.height(AeroSpacings.spacing12))
        }
        // The notification stays hidden whenever shouldHideAddFlight is true, even if one has
        // arrived.
        item {
            NotificationBlock(
                notification = notification,
                isVisible = shouldHideAddFlight.not()
            )
        }
        // All legs and the add button share one lazy item, so they are composed together as a
        // block rather than as one item per leg.
        item {
            travelData?.locations?.forEach {
                // Each leg uses its own connectionIndex as index, not its position in the list, so
                // titles, automation tags and the remove rule follow that value. Remove forwards
                // to setTabIndex and clear forwards to updatePassengerCount, both with that index.
                MultiCityAirportComposable(
                    automationTagPrefix = automationTagPrefix,
                    searchType = searchType,
                    location = it,
                    index = it.connectionIndex,
                    onRemoveClick = { viewModel.setTabIndex(it.connectionIndex) },
                    onClearClick = { viewModel.updatePassengerCount(it.connectionIndex) },
                    onEvent = { bookingEvent ->
                        viewModel.onBookingSearchEvent(bookingEvent, onEvent, selectMultiCityCalendar = true)
                    },
                )
            }
            // The button appears only while there are fewer than four legs. With three legs it
            // shows, with four it is hidden, and with null travel data the check is not true, so
            // it is hidden.
            if (travelData?.locations?.let { it.size < 4 } == true) {
                // Tapping it only calls viewModel.clearFlow(); any change to the legs has to come
                // back through multiCityTravelDataFlow.
                AppButton(
                    modifier =
                        Modifier
                            .padding(horizontal = AeroPaddings.padding16)
                            .fillMaxWidth()
                            .automationTag("${automationTagPrefix}_add_connection_button"),
                    text = stringResource(R.string.booking_search_add_flight),
                    style = AppButtonStyle.SECONDARY,
                    icon = R.drawable.ic_add,
                    onClick = {
                        viewModel.clearFlow()
                    },
                )
                // This spacer sits inside the same branch, so it disappears together with the
                // button.
                Spacer(modifier = Modifier.height(AeroSpacings.spacing12))
            }
        }
        item {
            // Contracts come from the customer's getContracts and fall back to an empty list when
            // travel data or the customer is null. Cabin and passenger taps each open their bottom
            // sheet through the view model, and the current login variation, possibly null, is
            // passed through as loginVariant.
            BookingSearchPassengerAndCabinView(
                modifier = modifier,
                selectedCabinClass = travelData?.selectedCabinClassLabel,
                automationTagPrefix = automationTagPrefix,
                travelParty = travelData?.travelParty.orEmpty(),
                shouldHideAddFlight = shouldHideAddFlight,
                contracts = (travelData?.customer)?.getContracts()
                    ?: listOf(),
                onCabinClassClick = {
                    viewModel.onBookingSearchEvent(
                        bookingSearchEvent = BookingSearchEvents.ShowBottomSheetScreen(
                            screen =
                                BookingFlowBottomSheetScreen.CabinClassBottomSheetData
                        ),
                        onBottomSheetDisplay = onEvent,
                        selectMultiCityCalendar = true
                    )
                },
                onPassengerClick = {
                    viewModel.onBookingSearchEvent(
                        bookingSearchEvent = BookingSearchEvents.ShowBottomSheetScreen(
                            screen =
                                BookingFlowBottomSheetScreen.PassengerBottomSheetData
                        ),
                        onBottomSheetDisplay = onEvent,
                        selectMultiCityCalendar = true
                    )
                },
                onLoginClick = onLoginClick,
                loginVariant = loginScreenVariant,
            )
        }
        // Variant E gets an extra cabin-class row under the passenger view; any other value,
        // including null, adds no item. The row is disabled while shouldHideAddFlight holds and
        // opens the same cabin-class sheet as the passenger view.
        when (loginScreenVariant) {
            OptimizelyVariationType.BOOKING_SEARCH_LOGIN_SCREEN_VARIANT_E.key ->
                item {
                    BookingSearchTravelClassForMulticity(
                        modifier = modifier,
                        value = travelData?.selectedCabinClassLabel,
                        isEnabled = !shouldHideAddFlight,
                        automationTag = automationTagPrefix,
                        onClick = {
                            viewModel.onBookingSearchEvent(
                                bookingSearchEvent = BookingSearchEvents.ShowBottomSheetScreen(
                                    screen =
                                        BookingFlowBottomSheetScreen.CabinClassBottomSheetData
                                ),
                                onBottomSheetDisplay = onEvent,
                                selectMultiCityCalendar = true
                            )
                        }
                    )
                }
        }
        item {
            // A null travelData or flag shows the toggle unchecked, and each toggle passes the new
            // value to updateBookingSearchDisplay.
            BookingSearchShowFlexFareView(
                automationTag = automationTagPrefix,
                isChecked = travelData?.showFlexFares ?: false,
                onShowFlexFaresChecked = { viewModel.updateBookingSearchDisplay(it) }
            )
        }
        // Variant F places its login entry point between the flex-fare toggle and the search
        // button, with a spacer before it inside the same item.
        when (loginScreenVariant) {
            OptimizelyVariationType.BOOKING_SEARCH_LOGIN_SCREEN_VARIANT_F.key -> {
                item {
                    Spacer(modifier = Modifier.height(AeroDimensions.dimension12))
                    LoginEntryPointVariantF(onLoginClick = onLoginClick)
                }
            }
        }
        item {
            Column(
                modifier = Modifier.padding(AeroPaddings.padding16),
                verticalArrangement = Arrangement.Bottom
            ) {
                // Enabled only when isSearchValid() returns true, so null travel data disables it.
                // The click sends SearchFlightsClick with this screen's searchType.
                AppButton(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .automationTag("${automationTagPrefix}_search_flight"),
                    text = stringResource(R.string.booking_search_search_flights),
                    style = AppButtonStyle.PRIMARY,
                    enabled = travelData?.isSearchValid() == true,
                    onClick = {
                        viewModel.onBookingSearchEvent(
                            bookingSearchEvent = BookingSearchEvents.SearchFlightsClick(searchType = searchType),
                            onBottomSheetDisplay = onEvent,
                            selectMultiCityCalendar = true
                        )
                    },
                )
            }
        }
        // Only B, C or D match the set; a null variation is not in it, so logged-in customers get
        // no item here.
        when (loginScreenVariant) {
            in loginScreenVariants -> {
                item {
                    // Shared horizontal and bottom padding for whichever of the three entry points
                    // is drawn.
                    val modifierBis =
                        Modifier
                            .padding(horizontal = AeroPaddings.padding16)
                            .padding(bottom = AeroPaddings.padding24)
                    // Picks the composable for the matched key, and all three get the same
                    // modifier and onLoginClick.
                    when (loginScreenVariant) {
                        OptimizelyVariationType
                            .BOOKING_SEARCH_LOGIN_SCREEN_VARIANT_B.key ->
                            LoginEntryPointVariantB(
                                modifier = modifierBis,
                                onLoginClick = onLoginClick
                            )

                        OptimizelyVariationType
                            .BOOKING_SEARCH_LOGIN_SCREEN_VARIANT_C.key ->
                            LoginEntryPointVariantC(
                                modifier = modifierBis,
                                onLoginClick = onLoginClick
                            )

                        OptimizelyVariationType
                            .BOOKING_SEARCH_LOGIN_SCREEN_VARIANT_D.key ->
                            LoginEntryPointVariantD(
                                modifier = modifierBis,
                                onLoginClick = onLoginClick
                            )
                    }
                }
            }
        }
        // The holiday offers item is added last and only when data is non-null.
        data?.let {
            item {
                bookingSearchHolidayOffersComposable(
                    modifier = modifier,
                    automationTag = automationTagPrefix,
                    holidayOffersUiData = it
                )
            }
        }
    }
}

/**
 * Draws one leg: a header with its title and, from index 2 on, a remove link, then a card holding
 * the airport pair, a divider and the date field. Taps on airports and on the date are sent as
 * bottom-sheet events through onEvent.
 */
@Composable
private fun MultiCityAirportComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    searchType: SearchType,
    location: MultiCityLocation?,
    index: Int,
    onRemoveClick: () -> Unit,
    onClearClick: () -> Unit,
    onEvent: (BookingSearchEvents) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AeroPaddings.padding16),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The string takes index + 1, so connection index 0 is shown as flight 1.
            AppText(
                modifier =
                    Modifier.automationTag(
                        "${automationTagPrefix}_flight_title_$index"
                    ),
                text = stringResource(R.string.booking_search_flight_number, index + 1),
                type = AeroTextType.Headline.SM,
            )
            // Legs with index 0 and 1 never get a remove link, so at least two legs always stay
            // without one.
            if (index >= 2) {
                AppText(
                    modifier =
                        Modifier.clickableDebounce {
                            onRemoveClick()
                        }.automationTag(
                            "${automationTagPrefix}_remove_flight_$index"
                        ),
                    text = stringResource(R.string.booking_search_remove_flight),
                    type =
                        AeroTextType
                            .Body
                            .SM
                            .Regular,
                    color = TrinityTheme.aeroColors.text.link,
                )
            }
        }
        Spacer(modifier = Modifier.height(AeroSpacings.spacing12))
        AppCard(
            modifier =
                Modifier
                    .padding(
                        horizontal = AeroPaddings.padding16
                    ),
            content = {
                Column(
                    modifier =
                        modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top
                ) {
                    BookingSearchMultiCityAirportView(
                        location = location,
                        index = index,
                        onClear = { onClearClick() },
                        onEvent = onEvent,
                    )

                    AppDivider(
                        color = TrinityTheme.aeroColors.border.divider
                    )
                    // The date view always receives MULTI_CITY and a pair of the outbound date and
                    // null, so each leg shows a single date. The calendar sheet carries the
                    // searchType passed in by the caller and the location's connectionIndex, which
                    // is null when location is null.
                    BookingSearchTravelDateView(
                        modifier = modifier,
                        searchType = SearchType.MULTI_CITY,
                        connectionId = index,
                        travelDates = location?.outboundDate to null,
                        onTypeClick = {
                            onEvent(
                                BookingSearchEvents.ShowBottomSheetScreen(
                                    screen =
                                        BookingFlowBottomSheetScreen.CalendarBottomSheetData(
                                            searchType = searchType,
                                            connectionIndex = location?.connectionIndex
                                        )
                                )
                            )
                        },
                    )
                }
            }
        )
        Spacer(modifier = Modifier.height(AeroSpacings.spacing12))
    }
}

/**
 * Shows the origin and destination fields for one leg. Each field opens its own airport-selection
 * sheet tagged with the leg index, and only the origin field gets a clear action.
 */
@Composable
private fun BookingSearchMultiCityAirportView(
    modifier: Modifier = Modifier,
    location: MultiCityLocation?,
    index: Int,
    onClear: (() -> Unit)? = null,
    onEvent: ((BookingSearchEvents) -> Unit)? = null,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        // isLoading uses != false, so it is true when the location, its loading pair or the first
        // flag is null, as well as when the flag is true. Only an explicit false shows the
        // airport.
        SearchAirportView(
            stopover = location?.origin,
            isLoading = location?.isLoadingAirport?.first != false,
            connectionIndex = index,
            searchType = SearchType.MULTI_CITY,
            onIconClicked = onClear,
            onSelectFlightClicked = {
                onEvent?.invoke(
                    BookingSearchEvents.ShowBottomSheetScreen(
                        screen =
                            BookingFlowBottomSheetScreen.SelectOriginAirportBottomSheetData(
                                connectionIndex = index
                            )
                    )
                )
            }
        )
        // isFrom false marks this as the destination field. Its loading state reads the second
        // flag of the pair with the same rule, where null counts as loading.
        SearchAirportView(
            isFrom = false,
            stopover = location?.destination,
            isLoading = location?.isLoadingAirport?.second != false,
            connectionIndex = index,
            searchType = SearchType.MULTI_CITY,
            onSelectFlightClicked = {
                onEvent?.invoke(
                    BookingSearchEvents.ShowBottomSheetScreen(
                        screen =
                            BookingFlowBottomSheetScreen.SelectDestinationAirportBottomSheetData(
                                connectionIndex = index
                            )
                    )
                )
            }
        )
    }
}
