/*
 * Hosts the flight-list booking flow in a Compose navigation graph, and shows an error screen or a
 * loading list instead while the parameter load state is not Success. The start destination is the
 * flight list, whose route carries its parameters as URI-encoded Gson JSON. From there, callbacks
 * navigate to branded fares, to onboard experience and to several bottom-sheet routes. One
 * remembered sheetScreen value carries the data for the sheet about to open: each caller writes it
 * before calling navigate, and each sheet reads it back and casts it to its own subtype, so that
 * write must come first. Birth-date results, external bookings and exits leave through the
 * caller's callbacks, and popBackCount lets the caller pop entries from outside.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import android.net.Uri
import android.os.Build
import android.os.Parcelable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListSortingType
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerDataForBirthDateSelection
import com.garneren.mobile.android.bookingflow_ui.brandedfares.events.BrandedFaresNavigationEvents
import com.garneren.mobile.android.bookingflow_ui.brandedfares.ui.composable.BrandedFaresComposable
import com.garneren.mobile.android.bookingflow_ui.common.model.FlightListParamResultState
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.BookingErrorScreen
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.bottomsheet.BookingBottomSheetScreen
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.bottomsheet.BookingDetailsBottomSheet
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.bottomsheet.BookingFlowBottomSheetInjection
import com.garneren.mobile.android.bookingflow_ui.common.util.JsonConverter
import com.garneren.mobile.android.bookingflow_ui.flightlist.FlightListActivityViewModel
import com.garneren.mobile.android.bookingflow_ui.flightlist.extension.getExternalBookingUrl
import com.garneren.mobile.android.bookingflow_ui.flightlist.extension.isExternalBooking
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListCardButtonType
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListParameters
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.FlightListViewModel
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.bottomsheets.FlightListAdditionalInfoBottomSheet
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.bottomsheets.FlightListBottomSheetScreen
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.bottomsheets.FlightListC14PassengerBottomSheet
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.bottomsheets.FlightListSortingBottomSheet
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.bottomsheets.KidsSoloDateOfBirthSelectionBottomSheet
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.dialog.FlightListDialog
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.dialog.FlightListDialogType
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.onboardexperience.OnboardExperienceComposable
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheetLayout
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.rememberBottomSheetNavigator
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Route base names and argument keys for this graph. Routes that take arguments are declared below
 * as the base plus slash-separated placeholders, and the navigate calls build the same shape.
 * Renaming a constant therefore changes both the declared route and every path built from it.
 */
private const val FLIGHT_LIST_HOME_NAV_GRAPH_NAME = "FLIGHT_LIST_HOME_SCREEN"

/**
 * The bottom-sheet routes take no arguments, because their data travels through sheetScreen. For a
 * navigate call to land on one of them, the destination of the sheet's data object has to equal
 * one of these route strings.
 */
private const val FLIGHT_LIST_BOTTOM_SHEET_SORTING_NAV_GRAPH_NAME = "FLIGHT_LIST_BOTTOM_SHEET_SORTING"

/**
 * Key of the home route's single argument. It is typed with FlightListParameters.NavigationType
 * and read back by getFlightListParameters under this same key.
 */
private const val FLIGHT_LIST_PARAMETERS_NAV_GRAPH_PARAM = "FLIGHT_LIST_PARAM_KEY"

private const val FLIGHT_LIST_BOTTOM_SHEET_DETAILS_NAV_GRAPH_NAME = "BOOKING_BOTTOM_SHEET_DETAILS"

private const val FLIGHT_LIST_BOTTOM_SHEET_CO2_EMISSION_DETAILS_NAV_GRAPH_NAME =
    "FLIGHT_LIST_CO2_EMISSION_BOTTOM_SHEET_DETAILS"
private const val FLIGHT_LIST_BOTTOM_SHEET_BUNDLE_SAF_INFORMATION_DETAILS_NAV_GRAPH_NAME =
    "FLIGHT_LIST_BUNDLE_SAF_INFO_BOTTOM_SHEET_DETAILS"
private const val FLIGHT_LIST_BOTTOM_SHEET_SAF_INFORMATION_DETAILS_NAV_GRAPH_NAME = "FLIGHT_LIST_SAF_INFO_BOTTOM_SHEET_DETAILS"
private const val FLIGHT_LIST_BOTTOM_SHEET_C14_PASSENGERS_ERROR_NAV_GRAPH_NAME = "FLIGHT_LIST_C14_PASSENGER_BOTTOM_SHEET_DETAILS"
private const val FLIGHT_LIST_BOTTOM_SHEET_UNMR_FLOW_DATE_OF_BIRTH_SELECTION_NAV_GRAPH_NAME =
    "FLIGHT_LIST_UNMR_FLOW_DATE_OF_BIRTH_SELECTION_BOTTOM_SHEET_DETAILS"
private const val BRANDED_FARES_LANDING_GRAPH_NAME = "BRANDED_FARES_LANDING_SCREEN"
/**
 * Key of the branded-fares route's argument. It uses the same FlightListParameters type as the
 * home route, so both screens receive the same model.
 */
private const val BRANDED_FARE_PARAMETERS_NAV_GRAPH_PARAM = "BRANDED_FARE_PARAM_KEY"

private const val ONBOARD_EXPERIENCE_NAV_GRAPH_NAME = "ONBOARD_EXPERIENCE_SCREEN"
/**
 * The onboard route takes two path arguments: an integer segment id and a cabin string that is
 * URI-encoded when the path is built.
 */
private const val ONBOARD_EXPERIENCE_SEGMENT_ID_PARAM = "ONBOARD_EXPERIENCE_SEGMENT_ID_KEY"
private const val ONBOARD_EXPERIENCE_SELECTED_CABIN_PARAM = "ONBOARD_EXPERIENCE_SELECTED_CABIN_KEY"

/**
 * Builds the whole flow for one state value. Error shows a screen whose button calls onBackPress,
 * and Loading shows placeholder cards. Success builds the parameters for the start route and hosts
 * the graph inside a bottom-sheet layout. popBackCount lets the caller pop entries: when it
 * changes from 0 to 2, the effect below pops twice and then calls onNavigationDone.
 */
@OptIn(ExperimentalMaterialApi::class)
@Suppress("LongParameterList", "LongMethod")
@Composable
fun FlightListNavHost(
    viewModel: FlightListActivityViewModel,
    popBackCount: Int,
    onNavigationDone: () -> Unit,
    flightListParamResultState: FlightListParamResultState,
    onNavigateToNextScreen: (BrandedFaresNavigationEvents) -> Unit,
    onPaxDateOfBirthSelected: (List<PassengerDataForBirthDateSelection>?) -> Unit,
    onExternalBooking: (String) -> Unit,
    onHandleOptionalUNMRRedirect: () -> Unit,
    onOpenSeatMap: (FlightInformation) -> Unit,
    onBackPress: () -> Unit
) {
    // A single navigator instance must serve both the NavController and AppBottomSheetLayout, so
    // that bottomSheet destinations render in that layout. skipHalfExpanded makes each sheet open
    // straight to full height.
    val sheetBuilderNavigator = rememberBottomSheetNavigator(skipHalfExpanded = true)
    // Registering the sheet navigator here is what lets the builder below declare bottomSheet
    // routes next to composable routes.
    val navController = rememberNavController(sheetBuilderNavigator)
    // Keyed on popBackCount, so a new state holding the new value is created whenever the caller
    // passes a different number. If the caller passes the same number twice in a row, the key does
    // not change and the effect below does not run again.
    val popBackCountInFlightList by remember(popBackCount) {
        mutableIntStateOf(popBackCount)
    }

    // Shared by every destination in the graph and remembered at host level, so it outlives
    // navigation between them. It stays null until the first sheet is requested, and every sheet
    // route renders nothing while it is null.
    val sheetScreen = remember {
        mutableStateOf<BookingBottomSheetScreen?>(null)
    }

    // Pops the requested number of destinations, then reports that the navigation is done
    LaunchedEffect(popBackCountInFlightList) {
        // Zero or negative counts do nothing, and onNavigationDone is not called for them.
        if (popBackCountInFlightList > 0) {
            // Each pop removes one entry from the top of this host's stack. When nothing is left
            // to pop, popBackStack returns false and the loop simply continues, ignoring the
            // result.
            repeat(popBackCountInFlightList) {
                navController.popBackStack()
            }
            // Runs only after all the pops, so the caller can reset its count knowing the stack
            // has already changed.
            onNavigationDone()
        }
    }

    // Error and Loading are matched as single values, while Success carries the loaded data.
    when (flightListParamResultState) {
        FlightListParamResultState.Error -> {
            // The prefix is passed to the error screen as its automation tag prefix, and its
            // button leaves the flow through the caller's back action.
            BookingErrorScreen(
                automationTagPrefix = "flight_list_screen_",
                onClick = {
                    onBackPress()
                }
            )
        }
        // The loading placeholder does not depend on any of the loaded data.
        FlightListParamResultState.Loading -> {
            FlightListLoading()
        }
        is FlightListParamResultState.Success -> {
            // Copies five fields of the loaded data into the parameter model. The model is then
            // serialized with Gson, URI-encoded and embedded in the start route.
            val flightListParameter = flightListParamResultState.data.run {
                FlightListParameters(
                    flightListCo2AndSortUIVariation = flightListCo2AndSortUIVariation,
                    entryPoint = entryPoint,
                    connectionIndex = connectionIndex,
                    searchType = searchType,
                    seatMapButtonDisplayVariation = seatMapButtonDisplayVariation
                )
            }

            // The graph sits inside the sheet layout, so sheet destinations appear above the
            // screen that opened them instead of replacing it.
            AppBottomSheetLayout(
                bottomSheetNavigator = sheetBuilderNavigator,
                content = {
                    val flightListHomeNavGraphPath =
                        "$FLIGHT_LIST_HOME_NAV_GRAPH_NAME/${Uri.encode(JsonConverter.gson.toJson(flightListParameter))}"
                    NavHost(
                        navController = navController,
                        startDestination = flightListHomeNavGraphPath,
                        builder = {
                            composable(
                                "$FLIGHT_LIST_HOME_NAV_GRAPH_NAME/{$FLIGHT_LIST_PARAMETERS_NAV_GRAPH_PARAM}",
                                arguments = listOf(
                                    navArgument(
                                        FLIGHT_LIST_PARAMETERS_NAV_GRAPH_PARAM
                                    ) {
                                        // For getFlightListParameters to find a value, this type
                                        // must store the parsed parameters in the entry's
                                        // arguments as a Parcelable under this key.
                                        type = FlightListParameters.NavigationType
                                    }
                                )
                            ) {
                                // Returns null when the argument is missing or has another type;
                                // in that case the destination renders nothing. The callbacks
                                // below each write sheetScreen first and then navigate to the
                                // destination of the value just written.
                                getFlightListParameters(it, FLIGHT_LIST_PARAMETERS_NAV_GRAPH_PARAM)?.let { flightListParameters ->
                                    FlightListContent(
                                        flightListParameters = flightListParameters,
                                        onSortingSelected = { sortingType ->
                                            sheetScreen.value = FlightListBottomSheetScreen.SortingBottomSheetData(
                                                sortingType,
                                                flightListParameters.connectionIndex
                                            )
                                            navController.navigate(
                                                (sheetScreen.value as FlightListBottomSheetScreen.SortingBottomSheetData).destination
                                            )
                                        },
                                        onBrandedFaresSelected = { flightListParam ->
                                            navController.navigate(
                                                "$BRANDED_FARES_LANDING_GRAPH_NAME/${Uri.encode(JsonConverter.gson.toJson(flightListParam))}"
                                            )
                                        },
                                        onCo2InfoSelected = {
                                            sheetScreen.value = FlightListBottomSheetScreen.Co2EmissionBottomSheetData(
                                                flightListParameters.connectionIndex
                                            )
                                            navController.navigate(
                                                (sheetScreen.value as FlightListBottomSheetScreen.Co2EmissionBottomSheetData).destination
                                            )
                                        },
                                        onSafInfoSelected = {
                                            sheetScreen.value = FlightListBottomSheetScreen.SafInformationBottomSheetData(
                                                flightListParameters.connectionIndex
                                            )
                                            navController.navigate(
                                                (sheetScreen.value as FlightListBottomSheetScreen.SafInformationBottomSheetData).destination
                                            )
                                        },
                                        onFlightDetailsSelected = {
                                            sheetScreen.value = BookingBottomSheetScreen.DetailsBottomSheetData(
                                                flightListParameters.connectionIndex
                                            )
                                            navController.navigate(
                                                (sheetScreen.value as BookingBottomSheetScreen.DetailsBottomSheetData).destination
                                            )
                                        },
                                        onOpenSeatMap = onOpenSeatMap,
                                        onExternalBooking = { externalBookingUrl ->
                                            onExternalBooking(externalBookingUrl)
                                        },
                                        onPaxSelectionCompleted = { submitBirthDateOfKidsOrSoloPax, paxList ->
                                            if (submitBirthDateOfKidsOrSoloPax) {
                                                // A true flag opens the kids or solo birth-date
                                                // sheet with the passenger list. Both branches keep
                                                // the connection index so the sheet can report its
                                                // tracking against the right connection.
                                                sheetScreen.value = FlightListBottomSheetScreen.UNMRFlowDateOfBirthSelectionBottomSheetData(
                                                    paxList,
                                                    flightListParameters.connectionIndex
                                                )
                                                // The cast reads back the value written just above,
                                                // so it always matches that subtype.
                                                navController.navigate(
                                                    (sheetScreen.value as FlightListBottomSheetScreen.UNMRFlowDateOfBirthSelectionBottomSheetData).destination
                                                )
                                            } else {
                                                // Otherwise the birth-date error sheet opens with
                                                // the same list and index.
                                                sheetScreen.value = FlightListBottomSheetScreen.C14PassengerErrorBottomSheetData(
                                                    paxList,
                                                    flightListParameters.connectionIndex
                                                )
                                                // As in the other branch, this navigates to the
                                                // destination named by the value just stored.
                                                navController.navigate(
                                                    (sheetScreen.value as FlightListBottomSheetScreen.C14PassengerErrorBottomSheetData).destination
                                                )
                                            }
                                        },
                                        onBackPress = {
                                            // The first connection leaves the flow, the others go back to the previous connection
                                            if (flightListParameters.connectionIndex == 0) {
                                                // Hands the exit to the caller instead of popping
                                                // this host's stack.
                                                onBackPress()
                                            } else {
                                                // Pops only the top entry of this host's stack.
                                                navController.popBackStack()
                                            }
                                        }
                                    )
                                }
                            }

                            composable(
                                "$BRANDED_FARES_LANDING_GRAPH_NAME/{$BRANDED_FARE_PARAMETERS_NAV_GRAPH_PARAM}",
                                arguments = listOf(
                                    navArgument(BRANDED_FARE_PARAMETERS_NAV_GRAPH_PARAM) {
                                        // The branded-fares screen gets its parameters from this
                                        // argument, decoded the same way as on the home route.
                                        type = FlightListParameters.NavigationType
                                    }
                                )
                            ) {
                                // BrandedFaresComposable receives its callbacks by position:
                                // navigation events, the bundle SAF info sheet, checkbox tracking
                                // and back. If the argument cannot be read, nothing renders.
                                getFlightListParameters(it, BRANDED_FARE_PARAMETERS_NAV_GRAPH_PARAM)?.let { params ->
                                    BrandedFaresComposable(
                                        params,
                                        { navEvent ->
                                            if (navEvent is BrandedFaresNavigationEvents.FlightListScreen) {
                                                // Navigate back to the flight list screen with the parameters of the event
                                                navController.navigate(
                                                    "$FLIGHT_LIST_HOME_NAV_GRAPH_NAME/${Uri.encode(
                                                        JsonConverter.gson.toJson(navEvent.flightListParameters)
                                                    )}"
                                                )
                                            } else {
                                                // Any event other than returning to the flight list
                                                // leaves this graph and is handled by the caller.
                                                onNavigateToNextScreen(navEvent)
                                            }
                                        },
                                        {
                                            // Uses the index from this screen's own parameters, so
                                            // the sheet tracks against the connection shown on the
                                            // branded-fares screen.
                                            sheetScreen.value = FlightListBottomSheetScreen.BundleSafInformationBottomSheetData(
                                                params.connectionIndex
                                            )
                                            // Navigates to the destination named by the value
                                            // stored on the previous line.
                                            navController.navigate(
                                                (sheetScreen.value as FlightListBottomSheetScreen.BundleSafInformationBottomSheetData).destination
                                            )
                                        },
                                        {
                                            // Tracking only; the checkbox does not navigate.
                                            viewModel.trackTempCheckboxInteraction()
                                        },
                                        {
                                            // Back from branded fares pops only this screen,
                                            // returning to the entry beneath it.
                                            navController.popBackStack()
                                        }
                                    )
                                }
                            }

                            composable(
                                route = "$ONBOARD_EXPERIENCE_NAV_GRAPH_NAME/{$ONBOARD_EXPERIENCE_SEGMENT_ID_PARAM}/{$ONBOARD_EXPERIENCE_SELECTED_CABIN_PARAM}",
                                arguments = listOf(
                                    navArgument(
                                        ONBOARD_EXPERIENCE_SEGMENT_ID_PARAM
                                    ) {
                                        // The segment id is declared as an Int, so it is placed in
                                        // the path as plain digits.
                                        type = NavType.IntType
                                    },
                                    navArgument(
                                        ONBOARD_EXPERIENCE_SELECTED_CABIN_PARAM
                                    ) {
                                        // The cabin arrives as text that was URI-encoded when the
                                        // path was built from the details sheet.
                                        type = NavType.StringType
                                    }
                                )
                            ) {
                                // A missing bundle falls back to segment 0.
                                val segmentId = it.arguments?.getInt(ONBOARD_EXPERIENCE_SEGMENT_ID_PARAM) ?: 0
                                // Reverses the Uri.encode applied when the onboard path is built.
                                // The result is null when the argument is absent.
                                val selectedCabin = it.arguments?.getString(ONBOARD_EXPERIENCE_SELECTED_CABIN_PARAM)?.let { cabin ->
                                    Uri.decode(cabin)
                                }
                                // The onboard screen receives only the segment id, the cabin and a
                                // back callback.
                                OnboardExperienceComposable(
                                    segmentId,
                                    selectedCabin,
                                    {
                                        // Reopen the sheet the onboard experience was opened from
                                        navController.popBackStack()
                                        // Opening the onboard route does not change sheetScreen,
                                        // so it still names the sheet that was showing. When it is
                                        // null, only the pop happens.
                                        sheetScreen.value?.let { screen ->
                                            navController.navigate(screen.destination)
                                        }
                                    }
                                )
                            }

                            bottomSheet(
                                route = FLIGHT_LIST_BOTTOM_SHEET_SORTING_NAV_GRAPH_NAME
                            ) {
                                // Every sheet route follows this pattern: it reads sheetScreen,
                                // wraps the content with its title, and pops on back.
                                sheetScreen.value?.let { screenNotNull ->
                                    BookingFlowBottomSheetInjection(
                                        titleResId = screenNotNull.titleResId,
                                        onBackPressed = {
                                            navController.popBackStack()
                                        }
                                    ) {
                                        // The route assumes sheetScreen holds sorting data when it
                                        // opens. This cast is unchecked and would throw on any
                                        // other subtype.
                                        val sortingType =
                                            (screenNotNull as FlightListBottomSheetScreen.SortingBottomSheetData).currentSort
                                        // Landing on the sheet tracks the connection. Selecting an
                                        // option updates the view model before popping, so the
                                        // choice is applied before the sheet closes.
                                        FlightListSortingBottomSheet(
                                            screenNotNull.automationTagPrefix,
                                            sortingType,
                                            landOnScreenCallback = {
                                                viewModel.trackConnectionSelection(
                                                    screenNotNull.connectionIndex,
                                                    "flight_list_sort"
                                                )
                                            },
                                            onSelect = { selectedSortingType ->
                                                viewModel.onSelectFlightListSortingType(
                                                    selectedSortingType,
                                                    screenNotNull.connectionIndex
                                                )
                                                navController.popBackStack()
                                            }
                                        )
                                    }
                                }
                            }

                            bottomSheet(
                                route = FLIGHT_LIST_BOTTOM_SHEET_DETAILS_NAV_GRAPH_NAME
                            ) {
                                // The details sheet is the only sheet that can leave for another
                                // full destination, the onboard route.
                                sheetScreen.value?.let { screenNotNull ->
                                    BookingFlowBottomSheetInjection(
                                        titleResId = screenNotNull.titleResId,
                                        onBackPressed = {
                                            navController.popBackStack()
                                        }
                                    ) {
                                        // Prepends a fixed prefix to the data's own prefix. For
                                        // example, a data prefix of ABC_ produces the tag
                                        // FLIGHT_LIST_ABC_.
                                        val sheetTestTag = "FLIGHT_LIST_${screenNotNull.automationTagPrefix}"
                                        // Landing tracking uses a checked cast, so it is skipped
                                        // if sheetScreen holds another subtype. A cabin selection
                                        // navigates to onboard with the segment id and the encoded
                                        // cabin.
                                        BookingDetailsBottomSheet(
                                            automationTagPrefix = sheetTestTag,
                                            landOnScreenCallback = {
                                                (sheetScreen.value as? BookingBottomSheetScreen.DetailsBottomSheetData)
                                                    ?.connectionIndex
                                                    ?.let { connectionIndex ->
                                                        viewModel.trackConnectionSelection(connectionIndex, "flight_details", true)
                                                    }
                                            },
                                            onCabinSelectedCallback = { segmentId, selectedCabin ->
                                                navController.navigate(
                                                    "$ONBOARD_EXPERIENCE_NAV_GRAPH_NAME/$segmentId/${Uri.encode(selectedCabin)}"
                                                )
                                            }
                                        )
                                    }
                                }
                            }

                            bottomSheet(
                                route = FLIGHT_LIST_BOTTOM_SHEET_CO2_EMISSION_DETAILS_NAV_GRAPH_NAME
                            ) {
                                // The CO2 sheet shows a fixed info text with an icon and tracks
                                // its landing against the stored connection index.
                                sheetScreen.value?.let { screenNotNull ->
                                    BookingFlowBottomSheetInjection(
                                        titleResId = screenNotNull.titleResId,
                                        onBackPressed = {
                                            navController.popBackStack()
                                        }
                                    ) {
                                        // The same info-sheet component serves three routes,
                                        // differing only in text, icon and tracking label.
                                        FlightListAdditionalInfoBottomSheet(
                                            automationTagPrefix = screenNotNull.automationTagPrefix,
                                            messageText = stringResource(R.string.co2_emission_info),
                                            icon = R.drawable.ic_co2_emission,
                                            landOnScreenCallback = {
                                                (sheetScreen.value as? FlightListBottomSheetScreen.Co2EmissionBottomSheetData)?.let { data ->
                                                    viewModel.trackConnectionSelection(
                                                        data.connectionIndex,
                                                        "what_is_co2",
                                                        true
                                                    )
                                                }
                                            }
                                        )
                                    }
                                }
                            }

                            bottomSheet(
                                route = FLIGHT_LIST_BOTTOM_SHEET_BUNDLE_SAF_INFORMATION_DETAILS_NAV_GRAPH_NAME
                            ) {
                                // This route is opened from the branded-fares screen, not from the
                                // flight list.
                                sheetScreen.value?.let { screenNotNull ->
                                    BookingFlowBottomSheetInjection(
                                        titleResId = screenNotNull.titleResId,
                                        onBackPressed = {
                                            navController.popBackStack()
                                        }
                                    ) {
                                        // No icon is passed here, unlike the CO2 sheet.
                                        FlightListAdditionalInfoBottomSheet(
                                            automationTagPrefix = screenNotNull.automationTagPrefix,
                                            messageText = stringResource(R.string.bundle_saf_info),
                                            landOnScreenCallback = {
                                                (sheetScreen.value as? FlightListBottomSheetScreen.BundleSafInformationBottomSheetData)?.let { data ->
                                                    viewModel.trackConnectionSelection(
                                                        data.connectionIndex,
                                                        "what_is_bundle_saf",
                                                        true
                                                    )
                                                }
                                            }
                                        )
                                    }
                                }
                            }

                            bottomSheet(
                                route = FLIGHT_LIST_BOTTOM_SHEET_SAF_INFORMATION_DETAILS_NAV_GRAPH_NAME
                            ) {
                                // The SAF info sheet is opened from the flight list's SAF
                                // callback.
                                sheetScreen.value?.let { screenNotNull ->
                                    BookingFlowBottomSheetInjection(
                                        titleResId = screenNotNull.titleResId,
                                        onBackPressed = {
                                            navController.popBackStack()
                                        }
                                    ) {
                                        // Landing tracking is skipped unless sheetScreen holds SAF
                                        // data.
                                        FlightListAdditionalInfoBottomSheet(
                                            automationTagPrefix = screenNotNull.automationTagPrefix,
                                            messageText = stringResource(R.string.saf_info),
                                            landOnScreenCallback = {
                                                (sheetScreen.value as? FlightListBottomSheetScreen.SafInformationBottomSheetData)?.let { data ->
                                                    viewModel.trackConnectionSelection(
                                                        data.connectionIndex,
                                                        "saf_details",
                                                        true
                                                    )
                                                }
                                            }
                                        )
                                    }
                                }
                            }

                            bottomSheet(
                                route = FLIGHT_LIST_BOTTOM_SHEET_C14_PASSENGERS_ERROR_NAV_GRAPH_NAME
                            ) {
                                // This state is remembered per back-stack entry and stays null
                                // until the sheet is validated. onC14PaxDOBSelected stores the
                                // selection before popping, and popping closes the sheet, which
                                // fires onClose. A dismiss without validation therefore reports
                                // null, and the back button also reports null.
                                val paxSelectedState = remember {
                                    // Typed as a nullable list, so null stays distinct from an
                                    // empty selection.
                                    mutableStateOf<List<PassengerDataForBirthDateSelection>?>(null)
                                }

                                // The caller receives exactly one result per path: the stored
                                // selection when the sheet closes, or null when the back button is
                                // pressed.
                                sheetScreen.value?.let { screenNotNull ->
                                    BookingFlowBottomSheetInjection(
                                        titleResId = screenNotNull.titleResId,
                                        onClose = {
                                            onPaxDateOfBirthSelected(paxSelectedState.value)
                                        },
                                        onBackPressed = {
                                            onPaxDateOfBirthSelected(null)
                                        }
                                    ) {
                                        // The route assumes sheetScreen holds the birth-date error
                                        // data, which is cast without a check. Validating stores
                                        // the list and then pops.
                                        FlightListC14PassengerBottomSheet(
                                            list = (screenNotNull as FlightListBottomSheetScreen.C14PassengerErrorBottomSheetData).c14PassengersList,
                                            automationTagPrefix = screenNotNull.automationTagPrefix,
                                            onC14PaxDOBSelected = { selectedList ->
                                                paxSelectedState.value = selectedList
                                                navController.popBackStack()
                                            },
                                            landOnScreenCallback = {
                                                (sheetScreen.value as? FlightListBottomSheetScreen.C14PassengerErrorBottomSheetData)?.let { data ->
                                                    viewModel.trackConnectionSelection(
                                                        data.connectionIndex,
                                                        "date_of_birth_required"
                                                    )
                                                }
                                            }
                                        )
                                    }
                                }
                            }

                            bottomSheet(
                                route = FLIGHT_LIST_BOTTOM_SHEET_UNMR_FLOW_DATE_OF_BIRTH_SELECTION_NAV_GRAPH_NAME
                            ) {
                                // Remembered per back-stack entry as in the birth-date error
                                // sheet, so each opening starts with no selection.
                                val paxSelectedState = remember {
                                    mutableStateOf<List<PassengerDataForBirthDateSelection>?>(null)
                                }

                                // It uses the same close and back reporting as the birth-date
                                // error sheet, delivering results through the same caller
                                // callback.
                                sheetScreen.value?.let { screenNotNull ->
                                    BookingFlowBottomSheetInjection(
                                        titleResId = screenNotNull.titleResId,
                                        onClose = {
                                            onPaxDateOfBirthSelected(paxSelectedState.value)
                                        },
                                        onBackPressed = {
                                            onPaxDateOfBirthSelected(null)
                                        }
                                    ) {
                                        // The cast assumes sheetScreen holds the kids or solo
                                        // data. The redirect callback goes straight to the caller
                                        // without popping or setting a result.
                                        KidsSoloDateOfBirthSelectionBottomSheet(
                                            list = (screenNotNull as FlightListBottomSheetScreen.UNMRFlowDateOfBirthSelectionBottomSheetData).kidsSoloPaxList,
                                            automationTagPrefix = screenNotNull.automationTagPrefix,
                                            onDOBSelected = { selectedList ->
                                                paxSelectedState.value = selectedList
                                                navController.popBackStack()
                                            },
                                            onRedirectToOptionalUNMR = onHandleOptionalUNMRRedirect,
                                            landOnScreenCallback = {
                                                (sheetScreen.value as? FlightListBottomSheetScreen.UNMRFlowDateOfBirthSelectionBottomSheetData)?.let { data ->
                                                    viewModel.trackConnectionSelection(
                                                        data.connectionIndex,
                                                        "unaccompanied_minor"
                                                    )
                                                }
                                            }
                                        )
                                    }
                                }
                            }
                        }
                    )
                }
            )
        }
    }
}

/**
 * Builds one flight-list screen for a single connection and links its view model, its booking
 * dialog and the host's navigation callbacks. Card selection either starts an external booking,
 * through the dialog, or moves on to branded fares.
 */
@Suppress("LongParameterList", "LongMethod")
@Composable
private fun FlightListContent(
    flightListParameters: FlightListParameters,
    onSortingSelected: (FlightListSortingType) -> Unit,
    onBrandedFaresSelected: (FlightListParameters) -> Unit,
    onCo2InfoSelected: () -> Unit,
    onSafInfoSelected: () -> Unit,
    onFlightDetailsSelected: () -> Unit,
    onOpenSeatMap: (FlightInformation) -> Unit,
    onExternalBooking: (String) -> Unit,
    onPaxSelectionCompleted: ((Boolean, List<PassengerDataForBirthDateSelection>) -> Unit)? = null,
    onBackPress: () -> Unit
) {
    // Inside a NavHost destination, the view model store owner is the back-stack entry. Each
    // flight-list entry therefore gets its own instance, built with its own parameters.
    val viewModel = koinViewModel<FlightListViewModel>(parameters = { parametersOf(flightListParameters) })
    // Both URLs are collected only while the lifecycle is at least started, and a non-empty value
    // in either one drives the dialog.
    val externalBookingUrl by viewModel.externalBookingUrl.collectAsStateWithLifecycle()
    val smartBookingUrl by viewModel.smartBookingUrl.collectAsStateWithLifecycle()
    // The dialog shows while either URL is non-empty. For example, an external URL of null and a
    // non-empty smart URL gives true.
    val showDialog by remember {
        derivedStateOf { externalBookingUrl.isNotNullOrEmpty() || smartBookingUrl.isNotNullOrEmpty() }
    }
    // A smart URL takes priority: when both URLs are set, the dialog is treated as a smart
    // booking.
    val isSmartBooking by remember {
        derivedStateOf { smartBookingUrl.isNotNullOrEmpty() }
    }

    // The dialog receives its visibility, its type, a display-tracking call, the confirm action
    // and the dismiss action, in that order.
    FlightListDialog(
        showDialog,
        if (isSmartBooking) FlightListDialogType.SMART_BOOKING else FlightListDialogType.EXTERNAL_BOOKING,
        {
            // The tracking label is chosen from the same flag as the dialog type, so the two
            // always agree.
            viewModel.trackDialogDisplayed(if (isSmartBooking) "smart_connect" else "transavia_flight")
        },
        {
            (if (isSmartBooking) smartBookingUrl else externalBookingUrl)
                .takeIf { it.isNotNullOrEmpty() }
                ?.let { onExternalBooking(it) }
            // An external booking only clears its url, a smart booking also leaves the flight list
            if (!isSmartBooking) {
                // Called without an argument, as on both dismiss paths.
                viewModel.updateExternalBookingUrl()
            } else {
                onBackPress()
            }
        },
        {
            // Dismissing never opens a URL; it only repeats the type-specific follow-up of the
            // confirm action.
            if (!isSmartBooking) {
                viewModel.updateExternalBookingUrl()
            } else {
                // A dismissed smart booking still leaves through the back action.
                onBackPress()
            }
        }
    )

    // FlightListScreen receives its callbacks by position: card selected, details, CO2 info, SAF
    // info, sort, seat map, passenger selection done and back. A null onPaxSelectionCompleted
    // turns the passenger callback into a no-op.
    FlightListScreen(
        viewModel,
        { flightInformation ->
            if (isExternalBooking(flightInformation.flightProduct)) {
                // Setting a URL is what makes showDialog true, so an external product opens the
                // dialog instead of navigating.
                viewModel.updateExternalBookingUrl(getExternalBookingUrl(flightInformation.flightProduct))
            } else {
                // Passes the view model's parameters rather than this function's argument.
                onBrandedFaresSelected(viewModel.flightListParameters)
            }
        },
        {
            // Opening the details sheet is left to the host.
            onFlightDetailsSelected()
        },
        {
            // Both tracking calls run before the host writes sheetScreen and navigates.
            viewModel.trackOptimizelyEvent(FlightListCardButtonType.OPTIMIZELY_EVENT_PLACE_CO2_INFO)
            viewModel.trackCo2InfoClicked()
            onCo2InfoSelected()
        },
        onSafInfoSelected,
        { sortingType ->
            viewModel.trackOptimizelyEvent(FlightListCardButtonType.OPTIMIZELY_EVENT_PLACE_SORT_BUTTON)
            // Sort tracking happens before the host opens the sorting sheet.
            onSortingSelected(sortingType)
        },
        onOpenSeatMap,
        { isKidsOrSolo, paxList ->
            onPaxSelectionCompleted?.invoke(isKidsOrSolo, paxList)
        },
        {
            // Back is delegated to the host, which decides between leaving the flow and popping.
            onBackPress()
        }
    )
}

/**
 * Shared with other screens in this module because it is internal rather than private.
 */
@Composable
internal fun FlightListLoading() {
    // The loading state shows five shimmer cards, each followed by its spacer.
    LazyColumn(contentPadding = PaddingValues(AeroPaddings.padding16)) {
        // A fixed count of placeholder items, independent of any loaded data.
        items(5, itemContent = ComposableSingletonsFlightListNavHostKt.shimmerCardItem)
    }
}

/**
 * Reads the parameters stored under the given key of the entry's arguments. It returns null when
 * there are no arguments, the key is absent, or the value is not FlightListParameters.
 */
private fun getFlightListParameters(navBackStackEntry: NavBackStackEntry, navGraphParameters: String): FlightListParameters? {
    return navBackStackEntry.arguments?.let {
        // API level 33 and above use the typed lookup, which returns null instead of a value of
        // the wrong class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            it.getParcelable(
                navGraphParameters,
                FlightListParameters::class.java
            )
        } else {
            // Older levels use the untyped lookup, where the checked cast turns a value of another
            // type into null.
            @Suppress("DEPRECATION")
            it.getParcelable<Parcelable>(navGraphParameters) as? FlightListParameters
        }
    }
}
