/*
 * Hosts the booking search home screen and its modal bottom sheets in one navigation graph. When
 * the home screen asks for a sheet, its data is stored in shared state and the app then navigates
 * to the route that data names. Each bottomSheet destination reads that state back, builds its
 * view model and wraps its content in BookingFlowBottomSheetInjection, popping the back stack when
 * the user finishes or goes back. A derived flag hides the soft keyboard as soon as a sheet starts
 * closing, and search clicks are logged and then passed to the caller.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.bookingflow_ui.calendar.model.CalendarParameters
import com.garneren.mobile.android.bookingflow_ui.calendar.ui.CalendarViewModel
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.bottomsheet.BookingFlowBottomSheetInjection
import com.garneren.mobile.android.bookingflow_ui.paxselection.ui.PaxSelectionViewModel
import com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.PassengerSelectionBottomSheetComposable
import com.garneren.mobile.android.bookingflow_ui.search.ui.BookingSearchViewModel
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.airportlist.AirportListBottomSheetComposable
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.bottomsheets.BookingFlowBottomSheetScreen
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.cabinclass.CabinClassBottomSheet
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.cabinclass.CabinClassViewModel
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.calendar.CalendarSelectionBottomSheetComposable
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.events.BookingSearchEvents
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheetLayout
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.rememberBottomSheetNavigator
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import java.time.LocalDate

/**
 * The opt-in is needed because the code reads the sheet state and compares it with
 * ModalBottomSheetValue, which belong to the experimental Material API.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BookingSearchNavHost(
    searchFormViewModel: BookingSearchViewModel,
    onLoginClick: () -> Unit,
    onSearchFlightsClick: ((SearchType) -> Unit)? = null
) {
    // Holds the data for the most recently requested sheet and is shared by every sheet
    // destination below. Nothing here sets it back to null, so a destination always sees the last
    // value written, even if it belongs to another kind of sheet.
    val bottomSheetScreen = remember { mutableStateOf<BookingFlowBottomSheetScreen?>(null) }
    val bottomSheetNavigator = rememberBottomSheetNavigator(skipHalfExpanded = true)
    // Building the controller with the bottom sheet navigator is what lets the bottomSheet
    // destinations below be reached by route.
    val navController = rememberNavController(bottomSheetNavigator)

    // True while the sheet is still visible but already settling on the hidden state
    val isBottomSheetCollapsing by remember(bottomSheetNavigator) {
        // Wrapping this in derivedStateOf means readers recompose only when the boolean flips, not
        // on every change to the sheet state during a swipe or animation.
        derivedStateOf {
            bottomSheetNavigator.sheetState
                .isVisible && (bottomSheetNavigator.sheetState.targetValue == ModalBottomSheetValue.Hidden)
        }
    }

    val keyboardController = LocalSoftwareKeyboardController.current
    // Keyed on Unit, so this runs once each time this host enters composition. It drops any
    // destination stacked above HOME_SCREEN while keeping HOME_SCREEN itself.
    LaunchedEffect(Unit) {
        navController.popBackStack("HOME_SCREEN", inclusive = false)
    }

    // The effect restarts whenever the flag changes, but it hides the keyboard only when the flag
    // turns true. This closes the keyboard while the sheet is still animating out rather than
    // after it is gone.
    LaunchedEffect(isBottomSheetCollapsing) { if (isBottomSheetCollapsing) keyboardController?.hide() }

    // The layout receives the same navigator whose sheet state feeds the collapse check, so sheets
    // are drawn over the NavHost content.
    AppBottomSheetLayout(bottomSheetNavigator) {
        NavHost(
            navController = navController,
            startDestination = "HOME_SCREEN"
        ) {
            // Other screens are reached by navigating to screenData.screenName. That value must
            // equal one of the route strings declared in this graph, or Navigation Compose throws
            // when asked for an unknown route.
            composable(route = "HOME_SCREEN") {
                BookingSearchHomeContent(
                    viewModel = searchFormViewModel,
                    onLoginClick = onLoginClick,
                    onEvent = { event ->
                        when (event) {
                            is BookingSearchEvents.ShowBottomSheetScreen ->
                                event.screen?.let { screenData ->
                                    bottomSheetScreen.value = screenData
                                    // The state is written before navigating so the destination
                                    // composes with the new data on its first frame. An event
                                    // whose screen is null does nothing.
                                    navController.navigate(screenData.screenName)
                                }

                            is BookingSearchEvents.SearchFlightsClick -> {
                                searchFormViewModel.logSearchFlightClickEvent()
                                // The click is logged even when no callback was supplied. In that
                                // case it is only logged.
                                if (onSearchFlightsClick != null) onSearchFlightsClick.invoke(event.searchType)
                            }

                            is BookingSearchEvents.BookingTabChanged -> Unit
                        }
                    }
                )
            }

            // This sheet uses only the title and tag from the stored data, whatever its subtype.
            // The view model comes from Koin, scoped to this back stack entry.
            bottomSheet(route = "BOOKING_SEARCH_BOTTOM_SHEET_CABIN_CLASS") {
                bottomSheetScreen.value?.let { screen ->
                    val vm = koinViewModel<CabinClassViewModel>()

                    BookingFlowBottomSheetInjection(
                        titleResId = screen.titleRes,
                        onBackPressed = { navController.popBackStack() },
                    ) {
                        CabinClassBottomSheet(
                            viewModel = vm,
                            automationTagPrefix = screen.screenTag,
                            landOnScreenCallback = { searchFormViewModel.logLandedOnBottomSheet("select_travel_class") },
                            onSelectionComplete = { navController.popBackStack() },
                        )
                    }
                }
            }

            // The index comes from the origin or destination data. For example, origin data with
            // connectionIndex 1 gives flightIndex 1 and isOrigin true. Any other stored subtype
            // gives index 0 and isOrigin false, so it is treated as a destination pick.
            bottomSheet(route = "BOOKING_SEARCH_BOTTOM_SHEET_AIRPORT") {
                bottomSheetScreen.value?.let { screen ->
                    val index = when (screen) {
                        is BookingFlowBottomSheetScreen.SelectOriginAirportBottomSheetData -> screen.connectionIndex
                        is BookingFlowBottomSheetScreen.SelectDestinationAirportBottomSheetData -> screen.connectionIndex
                        else -> 0
                    }
                    // Unlike the other sheets, no titleResId is passed here.
                    BookingFlowBottomSheetInjection(
                        onBackPressed = { navController.popBackStack() },
                    ) {
                        AirportListBottomSheetComposable(
                            isOrigin = screen is BookingFlowBottomSheetScreen.SelectOriginAirportBottomSheetData,
                            flightIndex = index,
                            automationTagAirportSelectionPrefix = screen.screenTag,
                            landOnScreenCallback = {
                                searchFormViewModel.logLandedOnBottomSheet(
                                    if (screen is BookingFlowBottomSheetScreen.SelectOriginAirportBottomSheetData)
                                        "select_origin"
                                    else
                                        "select_destination"
                                )
                            },
                            onAirportSelected = { navController.popBackStack() },
                        )
                    }
                }
            }

            bottomSheet(route = "BOOKING_SEARCH_BOTTOM_SHEET_CALENDAR") {
                // The safe cast means that if the stored data is not calendar data, the sheet
                // composes nothing.
                val screen =
                    bottomSheetScreen.value as? BookingFlowBottomSheetScreen.CalendarBottomSheetData

                // Koin uses these parameters only when it creates the view model for this entry. A
                // null connectionIndex becomes 0, a null startDate becomes today's epoch day, and
                // endDate is passed through even when null.
                screen?.let { screenData ->
                    val vm: CalendarViewModel =
                        koinViewModel(parameters = {
                            parametersOf(
                                CalendarParameters(
                                    connectionIndex = screenData.connectionIndex ?: 0,
                                    startDate = screenData.startDate
                                        ?: LocalDate.now().toEpochDay(),
                                    endDate = screenData.endDate,
                                    searchType = screenData.searchType,
                                )
                            )
                        })

                    BookingFlowBottomSheetInjection(
                        titleResId = screenData.titleRes,
                        onBackPressed = { navController.popBackStack() },
                    ) {
                        CalendarSelectionBottomSheetComposable(
                            viewModel = vm,
                            automationTagPrefix = screenData.screenTag,
                            landOnScreenCallback = { searchFormViewModel.logLandedOnBottomSheet("select_travel_dates") },
                            onConfirmClicked = { navController.popBackStack() },
                        )
                    }
                }
            }

            bottomSheet(route = "BOOKING_SEARCH_BOTTOM_SHEET_PASSENGER") {
                bottomSheetScreen.value?.let { screen ->
                    val vm = koinViewModel<PaxSelectionViewModel>()
                    // The title starts from the stored data and is remembered for this entry. The
                    // passenger composable can replace it through onTitleChanged, and the next
                    // recomposition passes the new title to the wrapper.
                    var bottomSheetTitleRes by remember { mutableStateOf(screen.titleRes) }

                    // Closing the sheet saves through the view model's saveBookingFlow, while
                    // finishing through onSaveCallback only pops the back stack.
                    BookingFlowBottomSheetInjection(
                        titleResId = bottomSheetTitleRes,
                        onBackPressed = { navController.popBackStack() },
                        onClose = { vm.saveBookingFlow() },
                    ) {
                        PassengerSelectionBottomSheetComposable(
                            automationTagPrefix = screen.screenTag,
                            viewModel = vm,
                            landOnScreenCallback = { searchFormViewModel.logLandedOnBottomSheet("select_passengers") },
                            onTitleChanged = { newTitle -> bottomSheetTitleRes = newTitle },
                            onSaveCallback = {
                                navController.popBackStack()
                            },
                        )
                    }
                }
            }
        }
    }
}
