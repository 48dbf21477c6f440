/*
 * Builds the Compose navigation graph for the disruption rebooking flow, with full screen
 * destinations and bottom sheets. SSCOPNavigation makes a NavController backed by a bottom sheet
 * navigator, and SSCOPNavHost registers every destination on it starting from the main screen.
 * Each destination gets the same SSCOPViewModel. It reads the Success case of sscopDataState for
 * its data and turns screen callbacks into view model calls, click tracking and navigate or pop
 * calls. The outer finish, cancel, contact, success and timeout lambdas are passed down to the
 * destinations that leave the flow. The three flight detail sheets all load into and render the
 * one shared flightDetailsState.
 */
package com.garneren.mobile.android.checkin_ui.navigation.sscop

import android.net.Uri
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.sscop.SSCOPNoAlternativeBannerItem
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.compose.sscop.SSCOPAlternativeFlightFilterScreenView
import com.garneren.mobile.android.checkin_ui.compose.sscop.SSCOPAlternativeFlightListScreen
import com.garneren.mobile.android.checkin_ui.compose.sscop.SSCOPAlternativeFlightSortScreenView
import com.garneren.mobile.android.checkin_ui.compose.sscop.SSCOPAlternativeFlightSummaryScreen
import com.garneren.mobile.android.checkin_ui.compose.sscop.SSCOPDisruptionReassuranceRebookedScreenView
import com.garneren.mobile.android.checkin_ui.compose.sscop.SSCOPErrorScreenWithAppBar
import com.garneren.mobile.android.checkin_ui.compose.sscop.SSCOPMainScreen
import com.garneren.mobile.android.checkin_ui.compose.sscop.samedayreturn.SSCOPSameDayReturnConfirmedFlightViewScreen
import com.garneren.mobile.android.checkin_ui.enums.sscop.SSCOPClickActionTypeEnum
import com.garneren.mobile.android.checkin_ui.enums.sscop.SSCOPScreenViewTypeEnum
import com.garneren.mobile.android.checkin_ui.enums.sscop.SameDayReturnConfirmFlightScreenTypeEnum
import com.garneren.mobile.android.checkin_ui.interfaces.SSCOPCallback
import com.garneren.mobile.android.checkin_ui.model.sscop.SSCOPAlternativeFlightListUIData
import com.garneren.mobile.android.checkin_ui.model.sscop.SSCOPFilterState
import com.garneren.mobile.android.checkin_ui.model.sscop.SSCOPSortState
import com.garneren.mobile.android.checkin_ui.state.sscop.SSCOPAlternativeFlightListState
import com.garneren.mobile.android.checkin_ui.state.sscop.SSCOPDataState
import com.garneren.mobile.android.checkin_ui.viewmodel.sscop.SSCOPViewModel
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheetLayout
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.NavAppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.rememberBottomSheetNavigator
import com.garneren.mobile.android.ui.base.compose.components.flightdetails.FlightDetailContent
import com.garneren.mobile.android.ui.base.compose.components.flightdetails.model.FlightDetailsState
import com.garneren.mobile.android.ui.base.compose.util.popBackStackIfPossible

/**
 * Entry composable of the flow. It passes the seven outer lambdas to SSCOPNavHost under shorter
 * names, for example finishActivityCallback becomes onFinish and onClickContactUsButton becomes
 * onContactUs, so nothing in the graph calls the outer names directly.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SSCOPNavigation(
    viewModel: SSCOPViewModel,
    sscopRebookSuccessCallBack: () -> Unit,
    sscopAlternativeFlightBookingSuccessCallBack: () -> Unit,
    sscopAlternativeFlightBookingTimeoutCallBack: () -> Unit,
    finishActivityCallback: () -> Unit,
    onClickContactUsButton : () -> Unit,
    onCancelClick: () -> Unit
) {

    // Create a NavController for managing navigation within the app
    val bottomSheetNavigator = rememberBottomSheetNavigator(true)
    // The controller is built on bottomSheetNavigator so that routes registered with bottomSheet
    // in the graph are handled by that navigator rather than shown as full screens.
    val navController = rememberNavController(bottomSheetNavigator)


    // Gets the same navigator instance the controller was built with, which ties this sheet layout
    // to the sheets the controller opens; the NavHost is its content.
    AppBottomSheetLayout(
        bottomSheetNavigator
    ) {
        SSCOPNavHost(
            navController = navController,
            viewModel = viewModel,
            onFinish = finishActivityCallback,
            onCancel = onCancelClick,
            onContactUs = onClickContactUsButton,
            onAlternativeSuccess = sscopAlternativeFlightBookingSuccessCallBack,
            onAlternativeTimeout = sscopAlternativeFlightBookingTimeoutCallBack,
            onRebookSuccess = sscopRebookSuccessCallBack,
        )
    }
}

/**
 * Holds the graph; the main screen route is the start destination, so it is the root of the back
 * stack that popBackStackIfPossible calls return towards.
 */
@Composable
private fun SSCOPNavHost(
    navController: NavHostController,
    viewModel: SSCOPViewModel,
    onFinish: () -> Unit,
    onCancel: () -> Unit,
    onContactUs: () -> Unit,
    onAlternativeSuccess: () -> Unit,
    onAlternativeTimeout: () -> Unit,
    onRebookSuccess: () -> Unit,
) {
    NavHost(
        navController = navController,
        startDestination = SSCOPNavScreen.SSCOPMainScreen.route
    ) {
        // The whole graph is declared in one builder extension so that the route strings used in
        // navigate calls below live next to their registrations.
        registerSSCOPDestinations(
            viewModel = viewModel,
            onFinish = onFinish,
            navController = navController,
            onCancel = onCancel,
            onContactUs = onContactUs,
            onAlternativeSuccess = onAlternativeSuccess,
            onAlternativeTimeout = onAlternativeTimeout,
            onRebookSuccess = onRebookSuccess
        )
    }
}

/**
 * Registers eight full screen routes and five bottom sheet routes. Sheet routes are plain string
 * literals, and each navigate call in this file has to spell them the same way, for example
 * "view_filter_option" here and in AlternativeFlightListContent.
 */
private fun NavGraphBuilder.registerSSCOPDestinations(
    viewModel: SSCOPViewModel,
    onFinish: () -> Unit,
    navController: NavHostController,
    onCancel: () -> Unit,
    onContactUs: () -> Unit,
    onAlternativeSuccess: () -> Unit,
    onAlternativeTimeout: () -> Unit,
    onRebookSuccess: () -> Unit
) {
    // Start destination; its callbacks decide which of the list, rebooking, no alternative or same
    // day return screens comes next.
    composable(route = SSCOPNavScreen.SSCOPMainScreen.route) {
        SSCOPMainContent(
            viewModel = viewModel,
            onFinish = onFinish,
            navController = navController,
            onCancel = onCancel,
            onContactUs = onContactUs,
            entry = it
        )
    }

    // The alternative flight list, opened from the main, rebooked and same day return confirmed
    // screens.
    composable(route = SSCOPNavScreen.SSCOPAlternativeFlightListScreen.route) {
        AlternativeFlightListContent(
            viewModel = viewModel,
            navController = navController,
            entry = it
        )
    }

    // Summary for one alternative flight; the route is a template whose
    // {ALTERNATIVE_FLIGHT_CONNECTION_ID} segment carries the chosen connection id.
    composable(
        route = "${SSCOPNavScreen.SSCOPAlternativeFlightSummaryScreen.route}/{ALTERNATIVE_FLIGHT_CONNECTION_ID}",
        arguments = listOf(navArgument("ALTERNATIVE_FLIGHT_CONNECTION_ID") {
            // Declared as a string argument; AlternativeFlightSummaryContent reads it back with
            // getString under the same key, so the key text must match in all three places.
            type = NavType.StringType }),
    ) {
        // Receives the outer alternative booking success and timeout lambdas, which the summary
        // screen callbacks forward.
        AlternativeFlightSummaryContent(
            viewModel = viewModel,
            navController = navController,
            onSuccess = onAlternativeSuccess,
            onTimeout = onAlternativeTimeout,
            navBackStackEntry = it
        )
    }

    // Rebooked screen, opened from the main screen's ContinueToRebook callback.
    composable(route = SSCOPNavScreen.SSCOPRebookingScreen.route) {
        RebookedScreenContent(
            viewModel = viewModel,
            onRebookSuccess = onRebookSuccess,
            navController = navController,
            onCancel = onCancel,
            onContactUs = onContactUs,
            entry = it
        )
    }

    // Shown from the main screen when shouldShowNoAlternativeFlightsScreen is true, and from the
    // same day return confirmed screen when the chosen direction's alternative list is empty.
    composable(route = SSCOPNavScreen.SSOPNoAlternativeFlightScreen.route) {
        NoAlternativeFlightContent(
            viewModel = viewModel,
            onContactUs = onContactUs,
            onCancel = onCancel,
            navController = navController,
            entry = it
        )
    }

    // The error screen the alternative flight list opens when its state is an error. The list can
    // only be open on loaded data, whose error is that no alternative is left (a failed load
    // stops at the main screen's error dialog), so it shows the no alternative flight screen.
    composable(
        route = SSCOPNavigationConstant.DisruptionError.error_screen + "?" + SSCOPNavigationConstant.DisruptionError.disruptionError + "={" + SSCOPNavigationConstant.DisruptionError.disruptionError + "}"
    ) {
        // The route declares the disruptionError query argument that navigateToErrorScreen fills
        // in, but NoAlternativeFlightContent does not read it; what it renders depends only on the
        // data state.
        NoAlternativeFlightContent(
            viewModel = viewModel,
            onContactUs = onContactUs,
            onCancel = onCancel,
            navController = navController,
            entry = it
        )
    }

    // Screen that shows the same day return confirmed flight; the main screen configures its type
    // in the view model before opening it.
    composable(route = SSCOPNavScreen.SSCOPSameDayReturnConfirmedFlightScreen.route) {
        SameDayReturnConfirmedContent(
            viewModel = viewModel,
            navController = navController,
            onCancel = onCancel,
            entry = it
        )
    }

    // Same day return summary; it ends with the same outer success and timeout lambdas as the
    // single alternative summary.
    composable(route = SSCOPNavScreen.SSCOPSameDayReturnSummaryScreen.route) {
        SameDayReturnSummaryContent(
            viewModel = viewModel,
            navController = navController,
            onSuccess = onAlternativeSuccess,
            onTimeout = onAlternativeTimeout,
            entry = it
        )
    }

    // Sheet with no argument, showing the rebooked flight's details; opened from the rebooked
    // screen and from the list's RebookedScreen.FlightDetails callback.
    bottomSheet(route = "TAG_FLIGHT_DETAIL_INFORMATION") {
        FlightDetailBottomSheetContent(
            navController = navController,
            viewModel = viewModel,
            navBackStackEntry = it
        )
    }

    // Shares the "TAG_FLIGHT_DETAIL_INFORMATION" prefix with the sheet above, but this pattern has
    // a second path segment, so "TAG_FLIGHT_DETAIL_INFORMATION/42" reaches this sheet and the bare
    // prefix reaches the other.
    bottomSheet(
        route = "TAG_FLIGHT_DETAIL_INFORMATION/{ALTERNATIVE_FLIGHT_CONNECTION_ID}",
        arguments = listOf(navArgument("ALTERNATIVE_FLIGHT_CONNECTION_ID") {
            // String argument read by AlternativeFlightDetailsContent under the same key to load
            // that connection's details.
            type = NavType.StringType
        })
    ) {
        // Rendered inside the sheet's ColumnScope, which is why the helper is declared on that
        // receiver.
        AlternativeFlightDetailBottomSheet(
            navController = navController,
            viewModel = viewModel,
            navBackStackEntry = it
        )
    }

    // Details sheet for same day return flights, opened from the list and from the confirmed
    // flight screen.
    bottomSheet(route = "TAG_SAME_DAY_RETURN_FLIGHT_DETAIL_INFORMATION") {
        SameDayReturnDetailBottomSheet(
            navController = navController,
            viewModel = viewModel,
            navBackStackEntry = it
        )
    }

    // Filter sheet opened from the list; applying a filter closes it, clearing all filters leaves
    // it open.
    bottomSheet(route = "view_filter_option") {
        FilterBottomSheet(
            viewModel = viewModel,
            navController = navController,
            navBackStackEntry = it
        )
    }

    // Sort sheet opened from the list; choosing any sort applies it and closes the sheet.
    bottomSheet(route = "view_sort_option") {
        SortBottomSheet(
            viewModel = viewModel,
            navController = navController,
            navBackStackEntry = it
        )
    }
}

/**
 * Main screen destination. Its callbacks go to handleMainScreenCallback, which needs the outer
 * exit, cancel and contact lambdas as well as the controller.
 */
@Composable
private fun SSCOPMainContent(
    viewModel: SSCOPViewModel,
    onFinish: () -> Unit,
    navController: NavHostController,
    onCancel: () -> Unit,
    onContactUs: () -> Unit,
    entry: NavBackStackEntry
) {
    // Manage callback to navigate in every screen
    val manageCallback = remember(
        onFinish,
        navController,
        viewModel,
        onContactUs,
        onCancel
    ) {
        { callback: SSCOPCallback ->
            handleMainScreenCallback(
                onFinish,
                viewModel,
                navController,
                onCancel,
                onContactUs,
                callback
            )
        }
    }

    // Receives the view model directly, plus one remembered callback lambda that stays the same
    // object until one of its five keys changes.
    SSCOPMainScreen(viewModel, onCallback = manageCallback)
}

/**
 * Handles the SSCOPMainScreen callbacks
 */
private fun handleMainScreenCallback(
    onFinish: () -> Unit,
    viewModel: SSCOPViewModel,
    navController: NavHostController,
    onCancel: () -> Unit,
    onContactUs: () -> Unit,
    callback: SSCOPCallback
) {
    // Only the listed callback types do anything; any other SSCOPCallback falls into the empty
    // else branch and is ignored.
    when (callback) {
        // Exit from the feature
        is SSCOPCallback.Navigation.Exit -> onFinish()
        is SSCOPCallback.DisruptionEntryScreen.Continue -> {
            // Null when the data state is not Success; every later check compares with true, so a
            // null value counts as false.
            val sscopAlternativeFlightListUIData =
                (viewModel.sscopDataState.value as? SSCOPDataState.Success)?.sscopAlternativeFlightListUIData
            // The acknowledgement is only made when the first read says this is a same day return
            // trip.
            if (sscopAlternativeFlightListUIData?.isSameDayReturn == true) {
                viewModel.acknowledgeSameDayReturn()
            }
            // Read the data state again after the acknowledgement
            val updatedFlightListUIData =
                (viewModel.sscopDataState.value as? SSCOPDataState.Success)?.sscopAlternativeFlightListUIData
            // The no alternative screen takes priority over every other path. Trace with no
            // Success state: both reads give null, this check and the same day return check are
            // false, so the click is tracked and the list opens.
            if (updatedFlightListUIData?.shouldShowNoAlternativeFlightsScreen == true) {
                navController.navigate(SSCOPNavScreen.SSOPNoAlternativeFlightScreen.route)
            } else {
                // For a same day return trip the disrupted direction picks the screen. When
                // neither hasOutboundFlightDisrupted nor hasInboundFlightDisrupted is true, this
                // branch navigates nowhere and the user stays on the main screen.
                if (updatedFlightListUIData?.isSameDayReturn == true) {
                    // Outbound disrupted, or both disrupted, since this check comes first: go
                    // straight to the list of alternatives.
                    if (updatedFlightListUIData.sscopSameDayReturnDataUIData?.hasOutboundFlightDisrupted == true) {
                        navController.navigate(SSCOPNavScreen.SSCOPAlternativeFlightListScreen.route)
                    } else if (updatedFlightListUIData.sscopSameDayReturnDataUIData?.hasInboundFlightDisrupted == true) {
                        // Only the inbound leg is disrupted. The confirmed flight screen is given
                        // the outbound confirmed type before it opens, because that screen
                        // receives the view model and reads its selection from it.
                        viewModel.setSameDayReturnConfirmedFlight(
                            sscopDisruptionSameDayReturnDataUIData = updatedFlightListUIData.sscopSameDayReturnDataUIData,
                            flightScreenType = SameDayReturnConfirmFlightScreenTypeEnum.SAME_DAY_RETURN_OUTBOUND_CONFIRMED_FLIGHT_SCREEN
                        )
                        navController.navigate(SSCOPNavScreen.SSCOPSameDayReturnConfirmedFlightScreen.route)
                    }
                } else {
                    // Trips that are not same day return are tracked as a continue to rebooking
                    // click before the list opens.
                    viewModel.trackClickAction(SSCOPClickActionTypeEnum.SSCOP_CONTINUE_TO_REBOOKING)
                    navController.navigate(SSCOPNavScreen.SSCOPAlternativeFlightListScreen.route)
                }
            }

        }

        // Navigate to the rebooking screen
        is SSCOPCallback.DisruptionEntryScreen.ContinueToRebook -> {
            // Tracked with the same action type as the non same day return Continue path above,
            // but this one opens the rebooked screen instead of the list.
            viewModel.trackClickAction(SSCOPClickActionTypeEnum.SSCOP_CONTINUE_TO_REBOOKING)
            navController.navigate(SSCOPNavScreen.SSCOPRebookingScreen.route)
        }

        // Cancel the flow
        is SSCOPCallback.DisruptionEntryScreen.Cancel -> {
            // The cancel click is tracked first, then the outer cancel lambda leaves the flow.
            viewModel.trackClickAction(SSCOPClickActionTypeEnum.SSCOP_CANCEL_YOUR_BOOKING)
            onCancel()
        }

        is SSCOPCallback.DisruptionEntryScreen.FAQExpandCollapse -> {
            // Tracking only, nothing navigates; the FAQ count is sent as its string form, for
            // example 3 becomes "3".
            viewModel.trackClickAction(
                actionType = SSCOPClickActionTypeEnum.SSCOP_FAQ_EXPAND_COLLAPSE,
                attributeString = callback.faqCount.toString()
            )
        }
        is SSCOPCallback.ErrorScreen.ContactUs -> {
            // Tracked before handing off to the outer contact lambda.
            viewModel.trackClickAction(SSCOPClickActionTypeEnum.SSCOP_CONTACT_HELP_CENTER)
            onContactUs()
        }

        is SSCOPCallback.ErrorScreen.Cancel -> {
            // Unlike DisruptionEntryScreen.Cancel, this cancel from the error screen is not
            // tracked.
            onCancel()
        }

        is SSCOPCallback.ErrorScreen.SendScreenView -> {
            // Sent when the error screen asks for it; these error callbacks mirror the ones in
            // NoAlternativeFlightContent.
            viewModel.sendScreenView(SSCOPScreenViewTypeEnum.SSCOP_ERROR_SCREEN)
        }

        is SSCOPCallback.ErrorScreen.ExitErrorScreen -> {
            // Closes the error screen by popping, if there is an entry to pop.
            navController.popBackStackIfPossible()
        }

        else -> {}
    }
}

/**
 * List destination. It reacts to alternativeFlightListState changes through a launched effect and
 * maps list callbacks to selection, sheets and filter clearing.
 */
@Composable
private fun AlternativeFlightListContent(
    viewModel: SSCOPViewModel,
    navController: NavHostController,
    entry: NavBackStackEntry
) {
    // Collect the state flow from the viewModel
    val collectedData = viewModel.alternativeFlightListState.collectAsStateWithLifecycle()

    // Keyed on the value itself, so the effect restarts each time a different state value arrives,
    // and not on recompositions that keep the same value.
    LaunchedEffect(collectedData.value) {
        // The State holder is passed rather than its value; the handler reads the current value
        // when it runs.
        handleAlternativeFlightListState(
            alternativeFlightListState = collectedData,
            navController = navController,
            viewModel = viewModel
        )
    }

    // Manage callback to navigate in every screen
    val manageCallback = remember(navController, viewModel) {
        { callback: SSCOPCallback ->
            when (callback) {
                is SSCOPCallback.Navigation.Exit -> {
                    // Back from the list only pops; no tracking is sent.
                    navController.popBackStackIfPossible()
                }

                is SSCOPCallback.AlternativeFlightList.SelectFlight -> {
                    // The click is tracked before either branch below runs.
                    viewModel.trackClickAction(SSCOPClickActionTypeEnum.SSCOP_SELECT_ALTERNATIVE_FLIGHT)
                    val alternativeFlightListUIData =
                        (viewModel.sscopDataState.value as? SSCOPDataState.Success)?.sscopAlternativeFlightListUIData

                    val sameDayReturnFlightListData = alternativeFlightListUIData?.sscopSameDayReturnDataUIData
                    val connectionId = callback.connectionId
                    // On the inbound leg of a same day return trip, the pick is stored through
                    // selectAlternativeFlight and the summary opens with no id in its route;
                    // otherwise the single alternative summary takes the id in its route.
                    if (sameDayReturnFlightListData?.isInboundAlternativeScreen == true) {
                        viewModel.selectAlternativeFlight(connectionId)
                        navController.navigate(SSCOPNavScreen.SSCOPSameDayReturnSummaryScreen.route)
                    } else {
                        // This builds "<summary route>/<id>", matching the
                        // {ALTERNATIVE_FLIGHT_CONNECTION_ID} segment registered for that screen.
                        // The id is inserted unencoded, so it has to form a single path segment.
                        // The pick is stored first: the summary reads it from the state once, as it is composed.
                        selectAlternativeConnection(viewModel, connectionId)
                        // For example, connection id "AB12" gives the summary route, then "/",
                        // then "AB12".
                        val sscopAlternativeFlightSummaryScreenWithArguments =
                            SSCOPNavScreen.SSCOPAlternativeFlightSummaryScreen.route + "/" +
                                    connectionId
                        navController.navigate(sscopAlternativeFlightSummaryScreenWithArguments)
                    }

                }

                is SSCOPCallback.AlternativeFlightList.SelectOutboundForSameDayReturn -> {
                    val alternativeFlightListUIData =
                        (viewModel.sscopDataState.value as? SSCOPDataState.Success)?.sscopAlternativeFlightListUIData

                    // This branch neither navigates nor tracks a click. The current list data and
                    // chosen id go to the view model, and the trailing lambda lets it call
                    // selectAlternativeFlight for the same id.
                    viewModel.selectOutboundForSameDayReturn(
                        sscopAlternativeFlightListUIData = alternativeFlightListUIData,
                        selectedOutboundConnectionId = callback.connectionId
                    ) {
                        viewModel.selectAlternativeFlight(callback.connectionId)
                    }
                }

                // View flight details
                is SSCOPCallback.AlternativeFlightList.ViewFlightDetails -> {
                    // Tracked before the detail sheet opens.
                    viewModel.trackClickAction(SSCOPClickActionTypeEnum.SSCOP_VIEW_ALTERNATIVE_FLIGHT)
                    // The id is put into the route unencoded, so it has to be a single path
                    // segment to match the registered {ALTERNATIVE_FLIGHT_CONNECTION_ID} pattern.
                    val flightDetailsRoute = "TAG_FLIGHT_DETAIL_INFORMATION/${callback.connectionId}"
                    navController.navigate(flightDetailsRoute)
                }

                is SSCOPCallback.AlternativeFlightList.ViewInitialFlightDetails -> {
                    // Opens the same day return details sheet, which loads its own data when it is
                    // composed.
                    navController.navigate("TAG_SAME_DAY_RETURN_FLIGHT_DETAIL_INFORMATION")
                }

                is SSCOPCallback.SSCOPFilterNavigation.OpenFilterBottomSheet -> {
                    // Route literal must match the filter bottomSheet registration.
                    navController.navigate("view_filter_option")
                }

                is SSCOPCallback.RebookedScreen.FlightDetails -> {
                    // Opens the no argument sheet that shows the rebooked flight's details.
                    navController.navigate("TAG_FLIGHT_DETAIL_INFORMATION")
                }
                is SSCOPCallback.SSCOPSortNavigation.OpenSortBottomSheet -> {
                    // Route literal must match the sort bottomSheet registration.
                    navController.navigate("view_sort_option")
                }

                is SSCOPCallback.SSCOPFilterNavigation.ClearAllFilterOption -> {
                    val alternativeFlightListUIData =
                        (viewModel.sscopDataState.value as? SSCOPDataState.Success)?.sscopAlternativeFlightListUIData
                    // When the data is not Success, or isInboundScreen is false or null, the
                    // outbound filters are the ones cleared.
                    if (alternativeFlightListUIData?.filterAndSortData?.isInboundScreen == true) {
                        viewModel.clearInboundFilters()
                    } else {
                        viewModel.clearOutboundFilters()
                    }
                }

                else -> {}
            }
        }
    }

    // Receives the view model for its data and the remembered callback for user actions.
    SSCOPAlternativeFlightListScreen(
        viewModel = viewModel,
        onCallback = manageCallback
    )
}

/**
 * Sheet for the rebooked flight's details; the back action pops the sheet off the back stack.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun FlightDetailBottomSheetContent(
    navController: NavHostController,
    viewModel: SSCOPViewModel,
    navBackStackEntry: NavBackStackEntry
) {
    // Create a FlightDetailsScreen
    NavAppBottomSheet(
        title = stringResource(R.string.b5),
        onBackPressed = {
            closeBottomSheet(
                navController = navController
            )
        }
    ) {
        // Loads the rebooked flight details into the shared flightDetailsState and renders them
        // once they are a Success.
        RebookedFlightDetailsContent(
            viewModel = viewModel
        )
    }
}
/**
 * Declared on ColumnScope, which the bottomSheet content lambda supplies as its receiver.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ColumnScope.AlternativeFlightDetailBottomSheet(
    navController: NavHostController,
    viewModel: SSCOPViewModel,
    navBackStackEntry: NavBackStackEntry
) {
    // Same title resource as the other detail sheets; the content reads the connection id from
    // this sheet's back stack entry.
    NavAppBottomSheet(
        title = stringResource(R.string.b5),
        onBackPressed = {
            closeAlternativeDetailSheet(navController)
        }
    ) {
        // Trigger the data load
        AlternativeFlightDetailsContent(
            entry = navBackStackEntry,
            viewModel = viewModel
        )
    }
}
/**
 * Details sheet for same day return flights; its content has no route argument and loads from view
 * model state.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ColumnScope.SameDayReturnDetailBottomSheet(
    navController: NavHostController,
    viewModel: SSCOPViewModel,
    navBackStackEntry: NavBackStackEntry
) {
    // Back pops this sheet through the same day return close helper.
    NavAppBottomSheet(
        title = stringResource(R.string.b5),
        onBackPressed = {
            closeSameDayReturnDetailSheet(navController)
        }
    ) {
        // Data fetching side effect
        SameDayReturnDetailsContent(
            viewModel = viewModel
        )
    }
}
/**
 * Shows the no alternative flight screen and handles its callbacks
 */
@Composable
private fun NoAlternativeFlightContent(
    viewModel: SSCOPViewModel,
    onContactUs: () -> Unit,
    onCancel: () -> Unit,
    navController: NavHostController,
    entry: NavBackStackEntry
) {
    // Remembered so the scroll position survives recomposition; it is handed to the error screen
    // through getHeader below.
    val scrollState = rememberScrollState()

    // Derived from the data state; recomputed only when the data state changes
    val alternativeFlightListUIData = remember(viewModel.sscopDataState) {
        derivedStateOf {
            (viewModel.sscopDataState.value as? SSCOPDataState.Success)?.sscopAlternativeFlightListUIData
        }
    }

    // Collect state once to hold the banner value
    val bannerState = viewModel.noAlternativeBanner.collectAsStateWithLifecycle()
    // May be null; it is passed to the error screen unchanged. This destination only collects the
    // banner and never asks the view model to load it.
    val bannerItem: SSCOPNoAlternativeBannerItem? = bannerState.value

    // Render only when the no alternative flights screen has to be shown
    if (alternativeFlightListUIData.value?.shouldShowNoAlternativeFlightsScreen == true) {

        // Runs when this branch first enters composition; if the flag turns false and back to
        // true, the branch re-enters and the screen view is sent again.
        LaunchedEffect(Unit) {
            viewModel.sendScreenView(SSCOPScreenViewTypeEnum.SSCOP_ERROR_SCREEN)
        }

        // A missing value or missing data means the cancel button is hidden.
        val isCancelAlternativeItineraryEnabled =
            alternativeFlightListUIData.value?.isCancelItineraryLinkAvailable
                ?: false

        // A remembered lambda that returns the same scroll state, so the error screen gets the
        // same function object on each recomposition.
        val getHeader = remember(scrollState) { { scrollState } }

        // Cache the onCallback lambda
        val onCallback: (SSCOPCallback.ErrorScreen) -> Unit = remember(
            viewModel, onContactUs, onCancel, navController
        ) {
            { errorCallback ->
                when (errorCallback) {
                    is SSCOPCallback.ErrorScreen.ContactUs -> {
                        // The contact click is tracked before the outer lambda runs, as in the
                        // main screen handler.
                        viewModel.trackClickAction(SSCOPClickActionTypeEnum.SSCOP_CONTACT_HELP_CENTER)
                        onContactUs()
                    }

                    is SSCOPCallback.ErrorScreen.Cancel -> {
                        // The outer cancel lambda is called without tracking.
                        onCancel()
                    }

                    is SSCOPCallback.ErrorScreen.SendScreenView -> {
                        // Same screen view type that the launched effect above sends.
                        viewModel.sendScreenView(SSCOPScreenViewTypeEnum.SSCOP_ERROR_SCREEN)
                    }

                    is SSCOPCallback.ErrorScreen.ExitErrorScreen -> {
                        // Leaves the no alternative screen by popping back to whatever opened it.
                        navController.popBackStackIfPossible()
                    }
                }
            }
        }

        // Receives the banner, the cancel flag, the scroll provider and the error callback lambda.
        SSCOPErrorScreenWithAppBar(
            bannerItem = bannerItem,
            showCancelButton = isCancelAlternativeItineraryEnabled,
            scrollState = getHeader,
            onCallback = onCallback
        )
    }
}

/**
 * Shows the rebooked screen and handles its callbacks
 */
@Composable
private fun RebookedScreenContent(
    viewModel: SSCOPViewModel,
    onRebookSuccess: () -> Unit,
    navController: NavHostController,
    onCancel: () -> Unit,
    onContactUs: () -> Unit,
    entry: NavBackStackEntry
) {

    // Derived from the data state; recomputed only when the data state changes
    val alternativeFlightListUIData = remember(viewModel.sscopDataState) {
        // Unwraps the Success case of the data state; any other case gives null, and then nothing
        // below is rendered.
        derivedStateOf {
            (viewModel.sscopDataState.value  as? SSCOPDataState.Success)?.sscopAlternativeFlightListUIData
        }
    }

    // Collect state once
    val isLoadingValue by viewModel.navigationLoading.collectAsStateWithLifecycle(initialValue = false)

    // Read once into a local so that both branches below use the same snapshot of the data.
    val alternativeFlightListUIDataValue = alternativeFlightListUIData.value
    // If there is no Success data, this destination renders nothing.
    alternativeFlightListUIDataValue?.let {
        // The rebooked view needs both the initial and the rebooked flight cards; if either is
        // null, the error screen branch below is shown instead.
        if (it.initialFlightCardData != null && it.rebookingFlightCardData != null) {
            // The confirm call to action shows only when rebookingConfirmedLink is neither null
            // nor empty; an empty string hides it just as null does.
            val isCTABannerDisplay = it.rebookingConfirmedLink.isNotNullOrEmpty()

            // Keyed on the data object as well, so a new data value builds a new lambda that
            // captures its current rebookingFlightCardData.
            val manageCallback =
                remember(viewModel, it, onRebookSuccess, navController, onCancel) {
                    { rebookedScreenCallback: SSCOPCallback.RebookedScreen ->
                        when (rebookedScreenCallback) {
                            is SSCOPCallback.RebookedScreen.ConfirmRebooking -> {
                                // Confirms with the rebooked card from the data captured when the
                                // lambda was built; the outer success lambda runs only when the
                                // view model calls the trailing callback.
                                viewModel.confirmRebooking(it.rebookingFlightCardData) {
                                    onRebookSuccess()
                                }
                            }

                            is SSCOPCallback.RebookedScreen.BrowseAlternatives -> {
                                // Pushes the list on top of the rebooked screen, so back from the
                                // list returns here.
                                viewModel.trackClickAction(SSCOPClickActionTypeEnum.SSCOP_CHANGE_FLIGHT)
                                navController.navigate(SSCOPNavScreen.SSCOPAlternativeFlightListScreen.route)
                            }

                            is SSCOPCallback.RebookedScreen.CancelBooking -> {
                                // Tracked with its own cancel rebooking type, separate from the
                                // main screen's cancel booking type.
                                viewModel.trackClickAction(SSCOPClickActionTypeEnum.SSCOP_CANCEL_YOUR_REBOOKING)
                                onCancel()
                            }

                            is SSCOPCallback.RebookedScreen.FlightDetails -> {
                                // Tracked before the no argument details sheet opens for the
                                // rebooked flight.
                                viewModel.trackClickAction(SSCOPClickActionTypeEnum.SSCOP_REBOOKED_FLIGHT_DETAILS)
                                navController.navigate("TAG_FLIGHT_DETAIL_INFORMATION")
                            }

                            is SSCOPCallback.RebookedScreen.SendScreenView -> {
                                // Screen view for the rebooked screen, sent only when the view
                                // asks for it.
                                viewModel.sendScreenView(SSCOPScreenViewTypeEnum.SSCOP_REBOOKING_SCREEN)
                            }
                            is SSCOPCallback.RebookedScreen.ToggleInitialFlight -> {
                                // Sends whether the initial flight card is now hidden as the
                                // boolean attribute of the click.
                                viewModel.trackClickAction(
                                    SSCOPClickActionTypeEnum.SSCOP_REBOOKED_INITIAL_FLIGHT,
                                    attributeBoolean = rebookedScreenCallback.isHidden
                                )
                            }
                            is SSCOPCallback.RebookedScreen.Exit -> {
                                // Pops back towards the main screen.
                                navController.popBackStackIfPossible()
                            }
                        }
                    }
                }

            // Loading comes from navigationLoading, which starts as false before the flow emits.
            SSCOPDisruptionReassuranceRebookedScreenView(
                isLoading = isLoadingValue,
                initialFlightCardData = it.initialFlightCardData,
                rebookedFlightCardData = it.rebookingFlightCardData,
                canConfirmRebooking = isCTABannerDisplay,
                showCancelBooking = it.isCancelItineraryLinkAvailable,
                showBrowseAlternatives = it.firstError == null,
                showStepper = it.hasPendingCheckin,
                onCallback = manageCallback
            )
        } else {
            // Fallback when a flight card is missing: the same error screen as
            // NoAlternativeFlightContent, but here the banner load is also started.
            val scrollState = rememberScrollState()
            // Collected in this branch only, so the banner flow is observed only while the
            // fallback is shown.
            val bannerItem = viewModel.noAlternativeBanner.collectAsStateWithLifecycle().value

            // Trigger banner loading
            LaunchedEffect(Unit) {
                // Runs once when the fallback branch enters composition, asking the view model to
                // load the banner collected above.
                viewModel.loadNoAlternativeBanner()
            }

            // Reads the same snapshot as it; null means the cancel button is hidden.
            val isCancelAlternativeItineraryEnabled = alternativeFlightListUIData.value?.isCancelItineraryLinkAvailable ?: false

            // Remembered provider of the scroll state, as in NoAlternativeFlightContent.
            val getHeader = remember(scrollState) { { scrollState } }

            val onCallback: (SSCOPCallback.ErrorScreen) -> Unit = remember(
                viewModel, onContactUs, onCancel, navController
            ) {
                { errorCallback ->
                    when (errorCallback) {
                        is SSCOPCallback.ErrorScreen.ContactUs -> {
                            // Tracked before handing off to the outer contact lambda.
                            viewModel.trackClickAction(SSCOPClickActionTypeEnum.SSCOP_CONTACT_HELP_CENTER)
                            onContactUs()
                        }

                        is SSCOPCallback.ErrorScreen.Cancel -> {
                            // The outer cancel lambda is called without tracking.
                            onCancel()
                        }

                        is SSCOPCallback.ErrorScreen.SendScreenView -> {
                            // Sends the error screen view even though this is the rebooking
                            // destination.
                            viewModel.sendScreenView(SSCOPScreenViewTypeEnum.SSCOP_ERROR_SCREEN)
                        }

                        is SSCOPCallback.ErrorScreen.ExitErrorScreen -> {
                            // Pops the rebooking destination itself, returning to the main screen.
                            navController.popBackStackIfPossible()
                        }
                    }
                }
            }

            // Same error screen call as in NoAlternativeFlightContent, fed by this destination's
            // values.
            SSCOPErrorScreenWithAppBar(
                bannerItem = bannerItem,
                showCancelButton = isCancelAlternativeItineraryEnabled,
                scrollState = getHeader,
                onCallback = onCallback
            )
        }
    }
}

/**
 * Shows the SSCOPSameDayReturnConfirmedFlightViewScreen and handles its callbacks
 */
@Composable
private fun SameDayReturnConfirmedContent(
    viewModel: SSCOPViewModel,
    navController: NavHostController,
    onCancel: () -> Unit,
    entry: NavBackStackEntry
) {
    // Unwraps the Success data; the callbacks below read it again at click time through this
    // derived state.
    val alternativeFlightListState = remember(viewModel.sscopDataState) {
        derivedStateOf {
            (viewModel.sscopDataState.value as? SSCOPDataState.Success)?.sscopAlternativeFlightListUIData
        }
    }
    // The confirmed flight screen is shown only when same day return data is present; otherwise
    // nothing is drawn.
    val sameDayReturnDataUIData =
        alternativeFlightListState.value?.sscopSameDayReturnDataUIData

    if (sameDayReturnDataUIData != null) {

        // The callback lambda is not remembered, so a new one is passed on each recomposition.
        SSCOPSameDayReturnConfirmedFlightViewScreen(
            viewModel,
            onCallback = { callback ->
                when (callback) {
                    is SSCOPCallback.SSCOPSameDayReturnConfirmScreenNavigation.OutboundBrowseAlternatives -> {
                        // Marks the outbound as not confirmed before choosing where to go.
                        viewModel.updateSameDayReturnSelection(
                            isOutboundConfirmedForDisruptedFlight = false
                        )
                        // Only an empty list counts as empty; a null list or missing data gives
                        // false, so the alternatives are reset and the list opens.
                        val isAlternativeListEmpty =
                            alternativeFlightListState.value?.outboundAlternativeFlightList?.isEmpty() == true
                        if (isAlternativeListEmpty) {
                            navController.navigate(SSCOPNavScreen.SSOPNoAlternativeFlightScreen.route)
                        } else {
                            viewModel.resetAlternativeFlights()
                            navController.navigate(SSCOPNavScreen.SSCOPAlternativeFlightListScreen.route)
                        }
                    }

                    is SSCOPCallback.SSCOPSameDayReturnConfirmScreenNavigation.InboundBrowseAlternatives -> {
                        // Same as the outbound branch but flags the inbound alternative and does
                        // not call resetAlternativeFlights before opening the list.
                        viewModel.updateSameDayReturnSelection(
                            isOutboundConfirmedForDisruptedFlight = false, isInboundAlternative = true
                        )
                        val isAlternativeListEmpty =
                            alternativeFlightListState.value?.inboundAlternativeFlightList?.isEmpty() == true
                        if (isAlternativeListEmpty) {
                            navController.navigate(SSCOPNavScreen.SSOPNoAlternativeFlightScreen.route)
                        } else {
                            navController.navigate(SSCOPNavScreen.SSCOPAlternativeFlightListScreen.route)
                        }
                    }

                    // Matched by equality, as these navigation callbacks are used as single
                    // objects here, not with is checks.
                    SSCOPCallback.SSCOPSameDayReturnConfirmScreenNavigation.CancelBooking -> {
                        onCancel()
                    }

                    SSCOPCallback.SSCOPSameDayReturnConfirmScreenNavigation.ConfirmOutboundFlight -> {
                        // Confirms the outbound first. Navigation to the list is deferred: it
                        // happens only if the view model calls onOutboundConfirmed.
                        viewModel.confirmOutboundFlight()
                        viewModel.updateSameDayReturnSelection(
                            isOutboundConfirmedForDisruptedFlight = true,
                            onOutboundConfirmed = {
                                navController.navigate(
                                    SSCOPNavScreen.SSCOPAlternativeFlightListScreen.route
                                )
                            }
                        )
                    }

                    SSCOPCallback.SSCOPSameDayReturnConfirmScreenNavigation.ConfirmInboundFlight -> {
                        // Unlike the outbound case, the summary opens right after
                        // confirmInboundFlight returns, without waiting for a callback.
                        viewModel.confirmInboundFlight()
                        navController.navigate(SSCOPNavScreen.SSCOPSameDayReturnSummaryScreen.route)
                    }

                    SSCOPCallback.SSCOPSameDayReturnConfirmScreenNavigation.Exit -> {
                        // Pops the confirmed screen off the stack.
                        navController.popBackStackIfPossible()
                    }
                    SSCOPCallback.SSCOPSameDayReturnConfirmScreenNavigation.ViewFlightDetails -> {
                        // Opens the same day return details sheet, which loads its own data when
                        // composed.
                        navController.navigate("TAG_SAME_DAY_RETURN_FLIGHT_DETAIL_INFORMATION")
                    }
                }
            })

    }
}

/**
 * Shows the same day return summary screen and handles its callbacks
 */
@Composable
private fun SameDayReturnSummaryContent(
    viewModel: SSCOPViewModel,
    navController: NavHostController,
    onSuccess: () -> Unit,
    onTimeout: () -> Unit,
    entry: NavBackStackEntry
) {
    // Manage callback to navigate in every screen
    val manageCallback = remember(
        navController, viewModel, onSuccess, onTimeout
    ) {
        { callback: SSCOPCallback ->
            when (callback) {
                is SSCOPCallback.Navigation.Exit -> {
                    // Back pops the summary, returning to the list or confirmed screen that opened
                    // it.
                    navController.popBackStackIfPossible()
                }

                is SSCOPCallback.SummaryScreen.Confirm -> {
                    // Tracked with the same type as the single alternative confirm, but booking
                    // goes through confirmAlternativeFlight with no connection argument, so it
                    // relies on the selection already held by the view model.
                    viewModel.trackClickAction(SSCOPClickActionTypeEnum.SSCOP_CONFIRM_ALTERNATIVE_FLIGHT)
                    viewModel.confirmAlternativeFlight()
                }

                is SSCOPCallback.SummaryScreen.Success -> {
                    // Success and timeout only forward to the outer lambdas; the summary screen
                    // decides when to send them.
                    onSuccess()
                }

                is SSCOPCallback.SummaryScreen.Timeout -> {
                    onTimeout()
                }

                else -> {}
            }
        }
    }

    // Same summary composable as the single alternative route, driven here by a different callback
    // handler.
    SSCOPAlternativeFlightSummaryScreen(viewModel, onCallback = manageCallback)
}

/**
 * Shows the filter bottom sheet and handles its callbacks
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun FilterBottomSheet(
    viewModel: SSCOPViewModel,
    navController: NavHostController,
    navBackStackEntry: NavBackStackEntry
) {
    // Derived once per sheet; the filter state and inbound flag below are read through it.
    val alternativeFlightListUIData = remember(viewModel.sscopDataState) {
        derivedStateOf {
            (viewModel.sscopDataState.value as? SSCOPDataState.Success)?.sscopAlternativeFlightListUIData
        }
    }
    // Closing the sheet with back only pops it; filter changes made in the view are not applied.
    NavAppBottomSheet(
        title = stringResource(R.string.F3),
        onBackPressed = {
            navController.popBackStackIfPossible()
        },
    ) {
        // Current filter state, or a default one
        val activeFilterState = alternativeFlightListUIData.value?.filterAndSortData?.activeFilterState ?: SSCOPFilterState()

        // Keyed on the derived state holder, so the lambda reads the inbound flag at click time
        // rather than capturing it.
        val manageCallback = remember(
            alternativeFlightListUIData, viewModel, navController
        ) {
            { itSscopFilterNavigation: SSCOPCallback.SSCOPFilterNavigation ->
                when (itSscopFilterNavigation) {
                    is SSCOPCallback.SSCOPFilterNavigation.ApplyFilter -> {
                        // Missing data or a false or null isInboundScreen applies the filter to
                        // the outbound list.
                        if (alternativeFlightListUIData.value?.filterAndSortData?.isInboundScreen == true) {
                            viewModel.applyInboundFilter(itSscopFilterNavigation.data)
                        } else {
                            viewModel.applyOutboundFilter(itSscopFilterNavigation.data)
                        }
                        // Popped after applying, so the sheet closes only once the view model has
                        // been given the filter.
                        navController.popBackStackIfPossible()
                    }

                    is SSCOPCallback.SSCOPFilterNavigation.ClearAllFilterOption -> {
                        // Clearing picks inbound or outbound the same way as applying, but leaves
                        // the sheet open.
                        if (alternativeFlightListUIData.value?.filterAndSortData?.isInboundScreen == true) {
                            viewModel.clearInboundFilters()
                        } else {
                            viewModel.clearOutboundFilters()
                        }
                    }

                    else -> {}
                }
            }
        }

        // The view starts from the active filter state, or from a default SSCOPFilterState when
        // there is no data.
        SSCOPAlternativeFlightFilterScreenView(
            state = activeFilterState,
            onCallback = manageCallback
        )
    }
}

/**
 * Shows the sort bottom sheet and handles its callbacks
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun SortBottomSheet(
    viewModel: SSCOPViewModel,
    navController: NavHostController,
    navBackStackEntry: NavBackStackEntry
) {
    // Derived once per sheet; the sort state and inbound flag below are read through it.
    val alternativeFlightListUIData = remember(viewModel.sscopDataState) {
        derivedStateOf {
            (viewModel.sscopDataState.value as? SSCOPDataState.Success)?.sscopAlternativeFlightListUIData
        }
    }
    // Back pops the sheet without changing the sort.
    NavAppBottomSheet(
        title = stringResource(R.string.X3),
        onBackPressed = {
            navController.popBackStackIfPossible()
        },
    ) {
        // Current sort state, or a default one
        val sortState = alternativeFlightListUIData.value?.filterAndSortData?.activeSortState ?: SSCOPSortState()

        // Unlike the filter sheet, the view hands back an SSCOPSortState directly, not a callback
        // type.
        val manageCallback = remember(
            alternativeFlightListUIData, viewModel, navController
        ) {
            { itSscopSortNavigation: SSCOPSortState ->
                if (alternativeFlightListUIData.value?.filterAndSortData?.isInboundScreen == true) {
                    // Inbound only when isInboundScreen is true; missing data sorts the outbound
                    // list.
                    viewModel.applyInboundSort(itSscopSortNavigation)
                } else {
                    viewModel.applyOutboundSort(itSscopSortNavigation)
                }
                // Any sort choice closes the sheet right after it is applied.
                navController.popBackStackIfPossible()
            }
        }

        // The view starts from the active sort state, or from a default SSCOPSortState when there
        // is no data.
        SSCOPAlternativeFlightSortScreenView(
            state = sortState,
            onSortSelected = manageCallback
        )
    }
}

/**
 * Shows the SSCOPAlternativeFlightSummaryScreen and handles its callbacks
 */
@Composable
private fun AlternativeFlightSummaryContent(
    viewModel: SSCOPViewModel,
    navController: NavHostController,
    onSuccess: () -> Unit,
    onTimeout: () -> Unit,
    navBackStackEntry: NavBackStackEntry
) {
    // Read from this entry's route argument, for example "AB12" when the route ends in "/AB12".
    val connectionId =
        navBackStackEntry.arguments?.getString("ALTERNATIVE_FLIGHT_CONNECTION_ID")

    // Without an id this destination renders nothing and loads nothing.
    if (connectionId != null) {

        // Read directly as a value, not collected, so this composable does not observe later
        // changes through this read.
        val state = viewModel.sscopDataState.value

        // We extract the data once from the state
        val alternativeFlightListUIData = (state as? SSCOPDataState.Success)?.sscopAlternativeFlightListUIData

        // Keyed on the id, so the summary loads once per id, using the data read on the
        // composition when the effect starts.
        LaunchedEffect(connectionId) {
            viewModel.loadAlternativeFlightSummary(
                alternativeFlightListUIData,
                connectionId
            )
        }


        // Manage callback to navigate in every screen
        val manageCallback = remember(
            navController, viewModel, onSuccess, onTimeout, alternativeFlightListUIData
        ) {
            { callback: SSCOPCallback ->
                handleAlternativeSummaryCallback(
                    navController = navController,
                    viewModel = viewModel,
                    data = alternativeFlightListUIData,
                    onSuccess = onSuccess,
                    onTimeout = onTimeout,
                    confirmViewModel = viewModel,
                    callback = callback
                )
            }
        }

        // The summary screen reads its content from the view model; the remembered callback
        // handles its actions.
        SSCOPAlternativeFlightSummaryScreen(viewModel, onCallback = manageCallback)
    }
}


/**
 * Handles the SSCOPAlternativeFlightSummaryScreen callbacks
 */
private fun handleAlternativeSummaryCallback(
    navController: NavHostController,
    viewModel: SSCOPViewModel,
    data: SSCOPAlternativeFlightListUIData?,
    onSuccess: () -> Unit,
    onTimeout: () -> Unit,
    confirmViewModel: SSCOPViewModel,
    callback: SSCOPCallback
) {
    // Any callback type other than the four listed is ignored.
    when (callback) {
        is SSCOPCallback.Navigation.Exit -> navController.popBackStackIfPossible()

        is SSCOPCallback.SummaryScreen.Confirm -> {
            // The click is tracked even when there is no data, but nothing is booked then.
            viewModel.trackClickAction(SSCOPClickActionTypeEnum.SSCOP_CONFIRM_ALTERNATIVE_FLIGHT)
            data?.let {
                // Books the selection held in the data captured when the callback was built; the
                // caller passes the same view model as both viewModel and confirmViewModel.
                confirmViewModel.confirmSelectedAlternative(
                    data.selectedAlternativeConnection,
                )
            }
        }

        is SSCOPCallback.SummaryScreen.Success -> onSuccess()
        is SSCOPCallback.SummaryScreen.Timeout -> onTimeout()
        else -> {}
    }
}

/**
 * Each close helper only pops; separate helpers keep each sheet's back action under its own name.
 */
private fun closeSameDayReturnDetailSheet(navController: NavHostController) {
    navController.popBackStackIfPossible()
}

/**
 * Closes the alternative flight detail sheet by popping it.
 */
private fun closeAlternativeDetailSheet(navController: NavHostController) {
    navController.popBackStackIfPossible()
}

/**
 * Closes the rebooked flight detail sheet by popping it.
 */
private fun closeBottomSheet(navController: NavHostController) {
    navController.popBackStackIfPossible()
}

/**
 * Loads and shows same day return flight details from the shared flightDetailsState.
 */
@Composable
private fun SameDayReturnDetailsContent(viewModel: SSCOPViewModel) {
    // Starts the load once when the sheet's content enters composition; each opening of the sheet
    // is a new entry and so a new load.
    LaunchedEffect(Unit) {
        viewModel.loadSameDayReturnFlightDetails()
    }

    // Collecting the flight details state
    val flightDetailsStateFlow = viewModel.flightDetailsState.collectAsStateWithLifecycle()
    // Keyed on the collected State holder, so the derived state survives recomposition.
    val manageFlightDetailState = remember(flightDetailsStateFlow) {
        derivedStateOf {
            // Any state other than Success, such as loading or error, maps to null, and then the
            // sheet shows only its title.
            when (val state = flightDetailsStateFlow.value) {
                is FlightDetailsState.Success -> state
                else -> null
            }
        }
    }

    // Each details sheet passes its own automation tag prefix to the shared content composable.
    manageFlightDetailState.value?.let { successState ->
        // Display the details using the centralized content composable
        FlightDetailContent(
            automationTagPrefix = "sscop_samedayreturn_confirmed_flight_screen_details",
            flightDetailState = successState,
        )
    }

}

/**
 * Loads and shows one alternative flight's details using the id from the sheet's route.
 */
@Composable
private fun AlternativeFlightDetailsContent(
    entry: NavBackStackEntry,
    viewModel: SSCOPViewModel
) {
    // Extract connectionId from the navigation entry
    val connectionId = entry.arguments?.getString("ALTERNATIVE_FLIGHT_CONNECTION_ID")
    // No id means no load and no content.
    if (connectionId != null) {
        // Keyed on Unit, not the id; each opening of the sheet is a new back stack entry, so the
        // load still runs once per opening.
        LaunchedEffect(Unit) {
            viewModel.loadAlternativeFlightDetails(connectionId)
        }

        // Collecting the flight details state
        val flightDetailsStateFlow = viewModel.flightDetailsState.collectAsStateWithLifecycle()
        // Keyed on the collected State holder, so the derived state survives recomposition.
        val manageFlightDetailState = remember(flightDetailsStateFlow) {
            derivedStateOf {
                // Only a Success state is shown; because flightDetailsState is shared by all
                // detail sheets, the content is whatever Success value the view model holds.
                when (val state = flightDetailsStateFlow.value) {
                    is FlightDetailsState.Success -> state
                    else -> null
                }
            }
        }

        manageFlightDetailState.value?.let {
            // Renders the details with the alternative flight list's automation tag prefix.
            FlightDetailContent(
                automationTagPrefix = "sscop_alternative_flight_list_screen_details",
                flightDetailState = it,
            )
        }
    }
}

/**
 * Loads and shows the rebooked flight's details in the no argument details sheet.
 */
@Composable
private fun RebookedFlightDetailsContent(
    viewModel: SSCOPViewModel
) {
    // Runs once per opening of the sheet, as each opening composes it anew.
    LaunchedEffect(Unit) {
        viewModel.loadRebookedFlightDetails()
    }

    // Collecting the flight details state
    val flightDetailsStateFlow = viewModel.flightDetailsState.collectAsStateWithLifecycle()
    // Keyed on the collected State holder, so the derived state survives recomposition.
    val manageFlightDetailState = remember(flightDetailsStateFlow) {
        derivedStateOf {
            when (val state = flightDetailsStateFlow.value) {
                is FlightDetailsState.Success -> state
                else -> null
            }
        }
    }
    // Nothing is drawn below the title until the shared state becomes a Success.
    manageFlightDetailState.value?.let {
        FlightDetailContent(
            automationTagPrefix = "sscop_disruption_reassurance_screen_rebooked_flight_details",
            flightDetailState = it,
        )
    }
}

/**
 * Handles the alternative flight list state: navigates to the error screen on error
 * and sends the screen view on success
 */
private fun handleAlternativeFlightListState(
    alternativeFlightListState: State<SSCOPAlternativeFlightListState>,
    navController: NavHostController,
    viewModel: SSCOPViewModel
) {
    // Read once, so both checks below see the same value.
    val currentState = alternativeFlightListState.value

    // Handle the error only once
    if (currentState is SSCOPAlternativeFlightListState.Error) {
        // A null result means this error was already taken, so no navigation happens; otherwise
        // the error type goes to the error route.
        currentState.getContentIfNotHandledOrReturnNull()?.let { error ->
            navController.navigateToErrorScreen(error)
        }
    }

    // Loading or any other non Success, non Error state does nothing here.
    if (currentState is SSCOPAlternativeFlightListState.Success) {
        // Both branches send the same screen view type, so the outcome is the same for every value
        // of isSameDayReturn.
        when (currentState.alternativeFlightListUIData.isSameDayReturn) {
            true -> {
                // Sent again each time the launched effect restarts on a new Success value.
                viewModel.sendScreenView(SSCOPScreenViewTypeEnum.SSCOP_ALTERNATIVE_FLIGHT_LIST_SCREEN)
            }

            else -> {
                // Same screen view as the same day return branch.
                viewModel.sendScreenView(SSCOPScreenViewTypeEnum.SSCOP_ALTERNATIVE_FLIGHT_LIST_SCREEN)
            }
        }
    }
}

/**
 * Extension function to navigate to error screen with proper arguments
 */
private fun NavHostController.navigateToErrorScreen(
    @SSCOPNavigationConstant.ErrorType errorType: String
) {
    // navigate throws when no destination matches the route; the catch keeps that from crashing
    // the list.
    try {
        // Builds error_screen?disruptionError=value with the value URI encoded, so an error type
        // containing a space, for example "a b", is sent as "a%20b" in the query.
        val route =
            SSCOPNavigationConstant.DisruptionError.error_screen + "?" + SSCOPNavigationConstant.DisruptionError.disruptionError + "=" + Uri.encode(
                errorType
            )
        // Pushes the error destination on top of the list, so popping from it returns to the list.
        navigate(route)
    } catch (e: Exception) {
        // The failure is only printed, and the user stays on the current screen.
        e.printStackTrace()
    }
}
