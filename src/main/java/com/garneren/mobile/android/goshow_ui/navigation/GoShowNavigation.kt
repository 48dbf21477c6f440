/*
 * Builds the GoShow alternative-flight flow as a Compose navigation graph. A full-screen list is
 * the start destination, a full-screen summary is keyed by connection id, and two bottom-sheet
 * destinations show the waiting list and the flight detail. The list screen sends each tapped
 * flight to either the summary or the waiting list, depending on its availability. Every route
 * carries one string path argument, ALTERNATIVE_FLIGHT_CONNECTION_ID, which the summary and detail
 * destinations use to look up data in the view model's current data state. The waiting-list sheet
 * reuses that argument as a marker of which screen opened it.
 */
package com.garneren.mobile.android.goshow_ui.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.garneren.mobile.android.goshow_ui.R
import com.garneren.mobile.android.goshow_ui.compose.alternativeFlightListScreen
import com.garneren.mobile.android.goshow_ui.compose.alternativeFlightSummaryScreen
import com.garneren.mobile.android.goshow_ui.compose.alternativeFlightWaitingListScreen
import com.garneren.mobile.android.goshow_ui.enums.AlternativeFlightListScreenType
import com.garneren.mobile.android.goshow_ui.state.GoShowDataState
import com.garneren.mobile.android.goshow_ui.viewmodel.GoShowViewModel
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheetHost
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.rememberAppBottomSheetNavigator
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.enums.FlightAvailabilityTypeEnum
import com.garneren.mobile.android.ui.base.compose.components.flightdetails.FlightDetailContent
import com.garneren.mobile.android.ui.base.compose.components.flightdetails.model.FlightDetailsState

/**
 * finishActivityCallback serves both as the list's back action and as the summary's close action.
 * onChangeMyFlightButtonClicked receives the connection id taken from the summary route.
 */
@Composable
fun GoShowNavigation(
    viewModel: GoShowViewModel,
    finishActivityCallback: () -> Unit,
    onChangeMyFlightButtonClicked: (String) -> Unit
) {

    // The same navigator instance has to reach both rememberNavController and AppBottomSheetHost,
    // so that bottomSheet destinations are shown by the host rather than as full screens.
    val bottomSheetNavigator = rememberAppBottomSheetNavigator(animationEnabled = true)
    val navController = rememberNavController(bottomSheetNavigator)

    // The padding wraps the whole host, so the screens and the sheets both sit inside the status
    // bar and navigation bar insets.
    Box(modifier = Modifier.statusBarsPadding().navigationBarsPadding()) {
        AppBottomSheetHost(navigator = bottomSheetNavigator) {
            NavHost(
                navController = navController,
                startDestination = GoShowNavScreen.AlternativeFlightListScreen.route
            ) {
                composable(
                    route = GoShowNavScreen.AlternativeFlightListScreen.route
                ) {
                    // Every navigation out of the list builds its route from a literal string
                    // prefix followed by the id, so each prefix must match a destination
                    // registered below.
                    viewModel.alternativeFlightListScreen(
                        onBackArrowClick = finishActivityCallback,
                        onAvailableFlightClicked = { flightAvailabilityType, alternativeFlightConnectionId ->
                            when (flightAvailabilityType) {
                                // Only AVAILABLE opens the summary. Any other availability value
                                // opens the waiting-list sheet with the same connection id.
                                FlightAvailabilityTypeEnum.AVAILABLE -> {
                                    navController.navigate(route = "alternative_flight_summary_screen/$alternativeFlightConnectionId")
                                }

                                else -> {
                                    navController.navigate("TAG_WAIT_LIST/$alternativeFlightConnectionId")
                                }
                            }
                        },
                        onDisplayDetailClicked = { alternativeFlightItemId ->
                            navController.navigate("TAG_FLIGHT_DETAIL_INFORMATION/$alternativeFlightItemId")
                        }
                    )
                }

                // Summary screen
                composable(
                    route = "${GoShowNavScreen.AlternativeFlightSummaryScreen.route}/{ALTERNATIVE_FLIGHT_CONNECTION_ID}",
                    arguments = listOf(navArgument("ALTERNATIVE_FLIGHT_CONNECTION_ID") {
                        // The id arrives as a raw path segment, so the route only matches when the
                        // id is non-empty.
                        type = NavType.StringType
                    })
                ) { navBackStackEntry ->
                    val alternativeConnectionId =
                        navBackStackEntry.arguments?.getString("ALTERNATIVE_FLIGHT_CONNECTION_ID")
                    // If the id is missing, or the current state is not Success with non-null
                    // data, this destination composes nothing.
                    alternativeConnectionId?.let {
                        val dataState = viewModel.dataState.value
                        (dataState as? GoShowDataState.Success)?.goShowAlternativeFlightData?.let { data ->
                            viewModel.selectAlternativeFlight(data, alternativeConnectionId)
                            // The badge is shown whenever the selected flight differs from the
                            // route id. For example, selected "C2" with route "C1" gives true, and
                            // a null selected flight also gives true, because null != "C1".
                            viewModel.alternativeFlightSummaryScreen(
                                currentFlight = data.currentFlight,
                                alternativeFlight = data.alternateSelectedFlight,
                                shouldDisplayLfdBadge = data.alternateSelectedFlight?.connectionId != alternativeConnectionId,
                                returnScreenType = data.alternativeFlightListEntryScreenType,
                                onBackArrowClick = { navController.popBackStack() },
                                closeBottomSheetCallback = finishActivityCallback,
                                onChangeMyFlightButtonClicked = {
                                    onChangeMyFlightButtonClicked(alternativeConnectionId)
                                },
                                onJoinWaitingListCtaClicked = {
                                    navController.navigate("TAG_WAIT_LIST/alternative_flight_summary_screen")
                                }
                            )
                        }
                    }
                }

                // Waiting list dialog screen
                bottomSheet(
                    route = "TAG_WAIT_LIST/{ALTERNATIVE_FLIGHT_CONNECTION_ID}",
                    arguments = listOf(navArgument("ALTERNATIVE_FLIGHT_CONNECTION_ID") {
                        // This sheet is reached with either a real connection id from the list or
                        // the marker value sent by the summary's join button.
                        type = NavType.StringType
                    })
                ) {
                    AppBottomSheet(
                        title = stringResource(id = R.string.alternative_flight_waiting_list_title),
                        onClose = {
                            navController.popBackStack()
                        },
                    ) {
                        // Example: TAG_WAIT_LIST/C1 yields C1 and the display-list type, while
                        // TAG_WAIT_LIST/alternative_flight_summary_screen yields the summary type.
                        val alternativeFlightConnectionId =
                            it.arguments?.getString("ALTERNATIVE_FLIGHT_CONNECTION_ID")

                        // The summary screen passes its own route instead of a connection id
                        val alternativeFlightListScreenType =
                            if (alternativeFlightConnectionId == "alternative_flight_summary_screen")
                                AlternativeFlightListScreenType.ALTERNATIVE_FLIGHT_SUMMARY_SCREEN
                            else
                                AlternativeFlightListScreenType.ALTERNATIVE_FLIGHT_DISPLAY_LIST_SCREEN

                        // The join action forwards the argument unchanged, whichever form it took,
                        // as the id of a new summary destination pushed on top of this sheet.
                        alternativeFlightWaitingListScreen(
                            alternativeFlightListScreenType = alternativeFlightListScreenType,
                            onJoinWaitingListCtaClicked = {
                                navController.navigate("alternative_flight_summary_screen/$alternativeFlightConnectionId")
                            },
                            closeBottomSheetCallback = {
                                navController.popBackStack()
                            }
                        )
                    }
                }

                // Flight detail information dialog screen
                bottomSheet(
                    route = "TAG_FLIGHT_DETAIL_INFORMATION/{ALTERNATIVE_FLIGHT_CONNECTION_ID}",
                    arguments = listOf(navArgument("ALTERNATIVE_FLIGHT_CONNECTION_ID") {
                        type = NavType.StringType
                    })
                ) {
                    AppBottomSheet(
                        title = stringResource(id = R.string.alternative_flight_detail_title),
                        onClose = {
                            navController.popBackStack()
                        },
                    ) {
                        // Both the sheet's close button and its title come from AppBottomSheet,
                        // and the body below appears only when the id is present.
                        val alternativeFlightConnectionId =
                            it.arguments?.getString("ALTERNATIVE_FLIGHT_CONNECTION_ID")
                        alternativeFlightConnectionId?.let { alternativeFlightConnectionId ->
                            val dataState = viewModel.dataState.value as GoShowDataState.Success
                            val data = dataState.goShowAlternativeFlightData
                            // Called during composition, the detail request repeats on each
                            // recomposition, including those triggered by flightDetailsState
                            // changing below.
                            viewModel.getAlternativeFlightDetail(
                                viewModel.findAlternativeById(
                                    data,
                                    alternativeFlightConnectionId
                                )
                            )
                            // Collection runs only while the lifecycle is at least STARTED, and
                            // the sheet recomposes on every new value.
                            val flightDetailsState by viewModel.flightDetailsState.collectAsStateWithLifecycle()
                            // The cast requires the detail state to be Success on the first frame
                            // and on every later one, or composition throws.
                            FlightDetailContent(
                                analyticScreenTag = "alternative_flight_list_screen_detail",
                                flightDetailsState =
                                flightDetailsState as FlightDetailsState.Success
                            )
                        }
                    }
                }
            }
        }
    }
}
