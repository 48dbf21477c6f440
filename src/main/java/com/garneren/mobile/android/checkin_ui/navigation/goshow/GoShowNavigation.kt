package com.garneren.mobile.android.checkin_ui.navigation.goshow

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.compose.goshow.AlternativeFlightListScreen
import com.garneren.mobile.android.checkin_ui.compose.goshow.AlternativeFlightSummaryScreen
import com.garneren.mobile.android.checkin_ui.compose.goshow.AlternativeFlightWaitingListScreen
import com.garneren.mobile.android.checkin_ui.enums.goshow.AlternativeFlightListScreenType
import com.garneren.mobile.android.checkin_ui.enums.goshow.GoShowAlternativeFlightClickActionType
import com.garneren.mobile.android.checkin_ui.state.goshow.GoShowDataState
import com.garneren.mobile.android.checkin_ui.viewmodel.goshow.GoShowViewModel
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheetLayout
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.NavAppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.rememberBottomSheetNavigator
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.enums.FlightAvailabilityTypeEnum
import com.garneren.mobile.android.ui.base.compose.components.flightdetails.FlightDetailContent
import com.garneren.mobile.android.ui.base.compose.components.flightdetails.model.FlightDetailsState

/**
 * Composable function that handles navigation between screens for the Go Show flow.
 *
 * @param onChangeMyFlightButtonClicked Callback invoked when the user clicks on the 'Change my flight' button.
 *                                      Receives the connection ID of the selected alternative flight.
 * @param finishActivityCallback Callback invoked when the activity should be finished.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun GoShowNavigation(
    viewModel: GoShowViewModel,
    finishActivityCallback: () -> Unit,
    onChangeMyFlightButtonClicked: (alternativeConnectionId: String) -> Unit,
) {
    // Rembember bottomSheetNavigator
    val bottomSheetNavigator = rememberBottomSheetNavigator(true)

    // RememberNavController and its navigation manager
    val navController = rememberNavController(bottomSheetNavigator)

    // Create the app bottom sheet layout
    AppBottomSheetLayout(bottomSheetNavigator = bottomSheetNavigator) {
        // Build the NavHost for the Go Show flow
        GoShowNavHost(
            navController = navController,
            viewModel = viewModel,
            finishActivityCallback = finishActivityCallback,
            onChangeMyFlightButtonClicked = onChangeMyFlightButtonClicked,
        )
    }
}

/**
 * Composable function that defines the NavHost for the Go Show flow.
 *
 * @param navController The NavController for managing navigation.
 * @param viewModel The GoShowViewModel instance.
 * @param finishActivityCallback Callback to finish the activity.
 * @param onChangeMyFlightButtonClicked Callback invoked when the user clicks on the 'Change my flight' button. Receives the connection ID of the selected alternative flight.
 */
@Composable
private fun GoShowNavHost(
    navController: NavHostController,
    viewModel: GoShowViewModel,
    finishActivityCallback: () -> Unit,
    onChangeMyFlightButtonClicked: (alternativeConnectionId: String) -> Unit,
) {
    // The start destination must equal the list screen's route exactly. That route takes no
    // arguments, so no placeholder is needed.
    NavHost(
        navController = navController,
        startDestination = GoShowNavScreen.AlternativeFlightListScreen.screenName,
    ) {
        // The controller is passed in so destination callbacks can navigate. The route prefixes
        // used in those calls are string literals and must stay identical to the routes declared
        // in the graph.
        buildNavGraph(
            viewModel = viewModel,
            finishActivityCallback = finishActivityCallback,
            navController = navController,
            onChangeMyFlightButtonClicked = onChangeMyFlightButtonClicked,
        )
    }
}

/**
 * Builds the navigation graph for the Go Show flow.
 *
 * @param viewModel The GoShowViewModel instance.
 * @param finishActivityCallback Callback to finish the activity.
 * @param navController The NavHostController for navigation.
 * @param onChangeMyFlightButtonClicked Callback invoked when the user clicks on the 'Change my flight' button. Receives the connection ID of the selected alternative flight.
 */
@OptIn(ExperimentalMaterialApi::class)
private fun NavGraphBuilder.buildNavGraph(
    viewModel: GoShowViewModel,
    finishActivityCallback: () -> Unit,
    navController: NavHostController,
    onChangeMyFlightButtonClicked: (alternativeConnectionId: String) -> Unit,
) {
    // Alternative flight list screen
    composable(
        route = GoShowNavScreen.AlternativeFlightListScreen.screenName,
    ) {
        // The list screen owns no navigation itself. All moves go through the two callbacks below.
        AlternativeFlightListScreen(
            viewModel = viewModel,
            exitButtonClick = finishActivityCallback,
            // Callback invoked when the user interacts with an alternative flight.
            // Handles navigation based on availability and tracks the analytics based on user interaction.
            onAvailableOrWaitListItemClicked = { flightAvailabilityType, alternativeConnectionId ->
                when (flightAvailabilityType) {
                    // Handle available flight: track analytics and navigate to flight summary
                    FlightAvailabilityTypeEnum.AVAILABLE -> {
                        // Tracking happens before navigation, so the click is recorded even if the
                        // navigate call fails to match a route.
                        viewModel.trackAlternativeClick(
                            GoShowAlternativeFlightClickActionType.GO_SHOW_CHANGE_FLIGHT_SELECT_FLIGHT,
                        )
                        // Navigate to alternative flight summary screen
                        navController.navigate("alternative_flight_summary_screen/$alternativeConnectionId")
                    }

                    // Handle full flight scenario: could be full flight or unavailable flight
                    else -> {
                        // Every non-AVAILABLE value, not only full flights, takes the wait list
                        // path.
                        viewModel.trackAlternativeClick(
                            GoShowAlternativeFlightClickActionType.GO_SHOW_CHANGE_FLIGHT_JOIN_WAITLIST,
                        )
                        // Navigate to wait list bottom sheet
                        val tagWaitList = "TAG_WAIT_LIST"
                        // This fills the wait list sheet's argument with a real connection id. The
                        // summary screen fills the same slot with the literal
                        // "alternative_flight_summary_screen", and the sheet checks for that value
                        // to tell the two callers apart.
                        navController.navigate(route = "$tagWaitList/$alternativeConnectionId")
                    }
                }
            },
            // Callback invoked when user clicks on flight details for an alternative flight.
            // Navigates to the flight detail bottom sheet screen for the selected alternative.
            onFlightDetailsClick = { alternativeConnectionId ->
                // Navigate to flight details in a bottom sheet
                val route = "TAG_FLIGHT_DETAIL_INFORMATION"
                navController.navigate("$route/$alternativeConnectionId")
            },
        )
    }

    // Alternative flight summary screen
    composable(
        route = "${GoShowNavScreen.AlternativeFlightSummaryScreen.screenName}/{ALTERNATIVE_FLIGHT_CONNECTION_ID}",
        arguments = listOf(
            navArgument("ALTERNATIVE_FLIGHT_CONNECTION_ID") {
                // The id is inserted raw into a path segment. An id containing "/" or other
                // reserved characters would not match this route pattern.
                type = NavType.StringType
            },
        ),
    ) { backStackEntry ->
        val alternativeConnectionId = backStackEntry.arguments?.getString("ALTERNATIVE_FLIGHT_CONNECTION_ID")
        // A missing argument renders an empty destination rather than failing. The route declares
        // the argument as a required path segment, so this guards only the nullable Bundle API.
        alternativeConnectionId?.let {
            // Get the GoShowAlternativeFlightListData from the viewModel datastate
            val dataState = viewModel.dataState.value as? GoShowDataState.Success
            // Any state other than Success, including loading and error, yields null here, so the
            // summary destination then renders nothing.
            val goShowAlternativeFlightListData = dataState?.goShowAlternativeFlightData

            // The summary needs both the current flight and the alternatives list. Without loaded
            // data, no partial screen is shown.
            goShowAlternativeFlightListData?.let {
                // This runs during composition, not in an effect, so it repeats on every
                // recomposition of this destination. It runs before the flag below is read.
                viewModel.updateSelectedAlternative(goShowAlternativeFlightListData, alternativeConnectionId)

                // The selected alternative passed here is read from the data after
                // updateSelectedAlternative has run above.
                AlternativeFlightSummaryScreen(
                    viewModel = viewModel,
                    originalFlightListCardData = goShowAlternativeFlightListData.currentFlight,
                    selectedAlternativeFlightListCardData = goShowAlternativeFlightListData.alternateSelectedFlight,
                    alternativeFlightSummaryScreenTempCondition = goShowAlternativeFlightListData.alternateSelectedFlight?.alternativeOrRebookedConnectionId !=
                        alternativeConnectionId,
                    type = goShowAlternativeFlightListData.alternativeFlightListEntryScreenType,
                    exitButtonClick = { navController.navigateUp() }, // Navigate up to the previous screen
                    onKeepExistingFlightButtonClicked = {
                        // If there is a selected alternative and it's a waitlist, track the waitlist summary 'Keep my flight' action
                        val alternativeType = goShowAlternativeFlightListData.alternateSelectedFlight?.isSeatAvailableOrWaitingList
                        viewModel.trackAlternativeClick(
                            // Track analytics for specific waitlist action
                            if (alternativeType == FlightAvailabilityTypeEnum.WAITLIST) {
                                // Only a stored selection of type WAITLIST picks this event. A
                                // null selection or any other type gets the flight summary event.
                                GoShowAlternativeFlightClickActionType.GO_SHOW_WAITLIST_SUMMARY_KEEP_MY_FLIGHT
                            } else {
                                // Track analytics for specific flight action
                                GoShowAlternativeFlightClickActionType.GO_SHOW_FLIGHT_SUMMARY_KEEP_MY_FLIGHT
                            },
                        )

                        // Call the passed-in callback to handle keep my flight action
                        finishActivityCallback()
                    },
                    // Pass the selected alternative connection ID to the change flight callback
                    onChangeMyFlightButtonClicked = {
                        onChangeMyFlightButtonClicked(alternativeConnectionId)
                    },
                    // Show the waitlist information bottom sheet from the summary screen
                    onWaitlistNotificationButtonClicked = {
                        val tagWaitList = "TAG_WAIT_LIST"
                        navController.navigate(
                            "$tagWaitList/alternative_flight_summary_screen",
                        )
                    },
                )
            }
        }
    }

    // Wait list bottom sheet
    bottomSheet(
        route = "TAG_WAIT_LIST/{ALTERNATIVE_FLIGHT_CONNECTION_ID}",
        arguments = listOf(
            navArgument("ALTERNATIVE_FLIGHT_CONNECTION_ID") {
                // The same argument name and type as the summary route. Here the value is either a
                // connection id or the summary marker string.
                type = NavType.StringType
            },
        ),
    ) { backstackEntry ->
        // Wait list bottom sheet content
        NavAppBottomSheet(
            title = stringResource(R.string.P0),
            onBackPressed = {
                navController.navigateUp()
            },
            content = {

                val alternativeConnectionId = backstackEntry.arguments?.getString("ALTERNATIVE_FLIGHT_CONNECTION_ID")

                // If the waitlist bottom sheet is called from the summary screen, it's a specific case
                val isCalledFromSummary = alternativeConnectionId == "alternative_flight_summary_screen"

                AlternativeFlightWaitingListScreen(
                    alternativeFlightListScreenType = if (isCalledFromSummary) {
                        // Chosen only when the argument equals the summary marker exactly. Any
                        // other value, including null, falls through to the list type.
                        AlternativeFlightListScreenType.ALTERNATIVE_FLIGHT_SUMMARY_SCREEN
                    } else {
                        // The list type is also used when the sheet was opened by the list screen
                        // with a real connection id.
                        AlternativeFlightListScreenType.ALTERNATIVE_FLIGHT_DISPLAY_LIST_SCREEN
                    },
                    onClickConfirmFlightButton = {
                        viewModel.trackAlternativeClick(
                            GoShowAlternativeFlightClickActionType.GO_SHOW_WAITLIST_INFORMATION_CONTINUE,
                        )
                        navController.navigate(
                            "alternative_flight_summary_screen/$alternativeConnectionId",
                        )
                    },
                    onClickAnotherFlightButton = {
                        viewModel.trackAlternativeClick(
                            GoShowAlternativeFlightClickActionType.GO_SHOW_WAITLIST_INFORMATION_CHOOSE_ANOTHER_FLIGHT,
                        )
                        navController.navigateUp()
                    },
                    sendUserLandsOnScreenTag = {
                        viewModel.trackScreenView(
                            AlternativeFlightListScreenType.ALTERNATIVE_FLIGHT_WAITLIST_INFORMATION,
                        )
                    },
                )
            },
        )
    }

    // Flight detail bottom sheet
    bottomSheet(
        route = "TAG_FLIGHT_DETAIL_INFORMATION/{ALTERNATIVE_FLIGHT_CONNECTION_ID}",
        arguments = listOf(
            navArgument("ALTERNATIVE_FLIGHT_CONNECTION_ID") {
                // Navigated to from the list screen's detail click with a connection id in this
                // slot.
                type = NavType.StringType
            },
        ),
    ) { backstackEntry ->
        NavAppBottomSheet(
            title = stringResource(R.string.H0),
            onBackPressed = { navController.navigateUp() },
            content = {
                val alternativeConnectionId = backstackEntry.arguments?.getString("ALTERNATIVE_FLIGHT_CONNECTION_ID")

                alternativeConnectionId?.let { connectionId ->
                    // Launch effect to load flight details when the composable appears
                    LaunchedEffect(connectionId) {
                        // Find the alternative flight to show details for
                        val alternativeFlightListDataState = viewModel.dataState.value as GoShowDataState.Success
                        // Reaching this sheet requires dataState to be Success. The hard cast just
                        // above throws otherwise, unlike the summary screen, which uses a safe
                        // cast.
                        val alternativeFlightToShowDetails = viewModel.findAlternative(
                            alternativeFlightListDataState.goShowAlternativeFlightData,
                            connectionId,
                        )
                        // Get the flight details for the selected alternative
                        with(viewModel) { alternativeFlightToShowDetails.getAlternativeFlightDetail() }
                    }
                    // Collect the flight details state as it can change
                    val alternativeFlightDetailsState = viewModel.detailsState.collectAsStateWithLifecycle()
                    // Observe the flight details state to show success data in success scenario
                    val alternativeFlightDetailsSuccess by remember(alternativeFlightDetailsState) {
                        // This yields null for every non-Success details state, so no content is
                        // drawn until details load. The remember key is the collected State
                        // object, not its value.
                        derivedStateOf {
                            // A safe cast, so a new non-Success value leaves the sheet body empty
                            // instead of throwing.
                            alternativeFlightDetailsState.value as? FlightDetailsState.Success
                        }
                    }
                    // Show success data and track GTM navigation when
                    // flight details are successfully retrieved
                    alternativeFlightDetailsSuccess?.let {
                        // This is called in composition, so it fires again on every recomposition
                        // while details are in the Success state, not only once per opening.
                        viewModel.trackGtmNavigation()
                        // This content name is a fixed literal identifying this detail view to the
                        // shared component.
                        FlightDetailContent(
                            automationTagPrefix = "go_show_alternative_flight_list_screen_detail",
                            flightDetailState = it,
                        )
                    }
                }
            },
        )
    }
}
