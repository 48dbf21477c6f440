/*
 * Builds the trip detail's navigation graph: one NavHost inside a bottom-sheet layout, where
 * composable routes fill the screen and bottomSheet routes open as sheets. Route arguments come
 * from typed path segments, and a missing argument bundle falls back to 0. Destinations read from
 * the shared TripDetailViewModel and send user intents through the nullable actions, so those
 * intents are dropped when actions is null. Most destinations close through the same popBackStack
 * lambda. One PassengersViewModel, created for the booking code, is shared by the navigation
 * object and the passenger list route.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.material.navigation.bottomSheet
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.garneren.mobile.android.checkin_ui.compose.umnr.umnrhandling.UmnrHandlingFormBottomSheetContent
import com.garneren.mobile.android.followmybag_ui.compose.BaggageIssuesWebScreen
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheetLayout
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.rememberBottomSheetNavigator
import com.garneren.mobile.android.ui.base.compose.components.tripdetails.share.TripDetailShareToSocialMediaFrameView
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.contactussupportbottomsheet.ContactUsSupportBottomSheetContent
import com.tornetec.android.totoro.mytrips.baggageissues.BaggageScreenNavigation
import com.tornetec.android.totoro.mytrips.extraalerts.ExtraAlertsScreen
import com.tornetec.android.totoro.mytrips.inflightservices.InFlightServicesScreen
import com.tornetec.android.totoro.mytrips.invoice.RequestInvoiceComposable
import com.tornetec.android.totoro.mytrips.specialassistance.SpecialAssistanceRequestScreen
import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailScreen
import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailViewModel
import com.tornetec.android.totoro.mytrips.tripdetail.composables.bottomsheet.PreviousFlightBottomSheet
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions
import com.tornetec.android.totoro.mytrips.tripdetail.viewmodels.PassengersViewModel
import com.tornetec.android.totoro.upgrade.UpgradeViewModel
import com.tornetec.android.totoro.upgrade.common.ui.UpgradeNavHost
import com.tornetec.android.totoro.upgrade.errorscreen.UpgradeErrorScreen
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The trip detail's screens and bottom sheets, under the routes TripDetailNavigationImpl navigates
 * to. The trip detail itself is the start destination; TripDetailActivity hosts this with its view
 * model and itself as [actions].
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TripDetailNavHost(viewModel: TripDetailViewModel, actions: TripDetailActions?) {
    val context = LocalContext.current
    // This navigator must be handed to rememberNavController so the bottomSheet destinations below
    // are registered with it. The same instance then drives AppBottomSheetLayout.
    val bottomSheetNavigator = rememberBottomSheetNavigator(true)
    val navController = rememberNavController(bottomSheetNavigator)
    // Koin resolves the parameters only when the view model is first created in this owner, so the
    // booking code read here is fixed for the view model's lifetime.
    val passengersViewModel = koinViewModel<PassengersViewModel>(parameters = { parametersOf(viewModel.getBookingCode()) })
    // The navigation object is keyed on navController only, so the view model, actions,
    // passengersViewModel and context it captures are those of the composition that created it.
    val navigation = remember(navController) {
        TripDetailNavigationImpl(viewModel, navController, actions, passengersViewModel, context)
    }
    // A single lambda is shared by every destination. The Boolean that popBackStack returns is
    // discarded.
    val popBackStack: () -> Unit = { navController.popBackStack() }

    // The NavHost sits inside the sheet layout so that bottomSheet routes draw above the current
    // screen.
    AppBottomSheetLayout(bottomSheetNavigator = bottomSheetNavigator) {
        // The start destination string has to match the route of the first composable exactly, or
        // the graph cannot start.
        NavHost(navController = navController, startDestination = "TAG_TRIP_DETAIL") {
            composable("TAG_TRIP_DETAIL") {
                TripDetailScreen(
                    automationPrefix = "TRIP_DETAIL_",
                    viewModel = viewModel,
                    actions = actions,
                    navigation = navigation
                )
            }
            // Navigating to "TAG_EXTRA_ALERTS/3" parses 3 as an Int for connectionId. A text
            // segment there would not match this route.
            composable(
                "TAG_EXTRA_ALERTS/{connectionId}",
                arguments = listOf(navArgument("connectionId") { type = NavType.IntType })
            ) { entry ->
                ExtraAlertsScreen(
                    viewModel = viewModel,
                    actions = actions,
                    connectionId = entry.arguments?.getInt("connectionId") ?: 0,
                    onBackClick = popBackStack
                )
            }
            // When the view model has no reservation, this destination composes nothing.
            composable(
                "TAG_IN_FLIGHT_SERVICES/{segmentId}",
                arguments = listOf(navArgument("segmentId") { type = NavType.IntType })
            ) { entry ->
                viewModel.getReservation()?.let { reservation ->
                    InFlightServicesScreen(
                        reservation = reservation,
                        segmentId = entry.arguments?.getInt("segmentId") ?: 0,
                        popBackStackCallback = popBackStack
                    )
                }
            }
            // The baggage flow receives this graph's controller, so any navigation it performs
            // lands on this same back stack.
            composable("TAG_BAGGAGE_ISSUES") {
                BaggageScreenNavigation(navController = navController, onBackPressed = popBackStack)
            }
            // The URL travels as a single path segment, so it has to be encoded. An unencoded "/"
            // would not match this pattern.
            composable(
                "TAG_BAGGAGE_WEB_VIEW/{url}",
                arguments = listOf(navArgument("url") { type = NavType.StringType })
            ) { entry ->
                BaggageIssuesWebScreen(url = entry.arguments?.getString("url"), onBackPressed = popBackStack)
            }
            // The upgrade view model is created for the booking code and the route's segment, with
            // false as the third parameter.
            composable(
                "TAG_UPGRADE_IN_ADVANCE/{segmentId}",
                arguments = listOf(navArgument("segmentId") { type = NavType.IntType })
            ) { entry ->
                // The upgrade flow of UpgradeActivity, hosted here for the selected segment.
                val upgradeViewModel = koinViewModel<UpgradeViewModel>(
                    parameters = { parametersOf(viewModel.getBookingCode(), entry.arguments?.getInt("segmentId") ?: 0, false) }
                )
                // The error flag is collected only while the lifecycle is at least started. When
                // it is true, the whole upgrade flow is replaced by the error screen.
                val hasError by upgradeViewModel.errorState.collectAsStateWithLifecycle()
                if (hasError) {
                    UpgradeErrorScreen(onBack = popBackStack)
                } else {
                    // Both exits pop this route. Checkout first starts its activity, and closing
                    // first tracks the close, so going back later shows the trip detail instead of
                    // the upgrade flow.
                    UpgradeNavHost(
                        model = upgradeViewModel,
                        goToCheckout = {
                            context.startActivity(upgradeViewModel.getCheckoutIntent(context))
                            popBackStack()
                        },
                        finish = {
                            upgradeViewModel.trackCloseClicked()
                            popBackStack()
                        }
                    )
                }
            }
            composable("TAG_PASSENGERS_LIST") {
                // The shops of the trip's segments tell whether special assistance is offered.
                val ancillaries by viewModel.ancillariesState.collectAsStateWithLifecycle()
                // The shop ids are made unique, so two segments both sold in shop "A" give ["A"].
                // Choosing passenger 2 navigates to "TAG_SPECIAL_ASSISTANCE/2", while cancel and
                // dismiss both pop.
                TripDetailPassengersList(
                    viewModel = passengersViewModel,
                    shopIds = ancillaries.segments.flatMap { it.helperData }.map { it.shopId }.distinct(),
                    onCancel = popBackStack,
                    onFirst = { passengerId -> navController.navigate("TAG_SPECIAL_ASSISTANCE/$passengerId") },
                    onDismiss = popBackStack
                )
            }
            composable(
                "TAG_SPECIAL_ASSISTANCE/{passengerId}",
                arguments = listOf(navArgument("passengerId") { type = NavType.IntType })
            ) { entry ->
                val passengerId = entry.arguments?.getInt("passengerId") ?: 0
                // The reservation may be null. indexOfFirst gives -1 when no passenger has that
                // number, and only a null reservation or passenger list becomes 0.
                val reservation = viewModel.getReservation()
                SpecialAssistanceRequestScreen(
                    reservation = reservation,
                    passengerIndex = reservation?.passengers?.indexOfFirst { it.passengerNumber == passengerId } ?: 0,
                    passengerId = passengerId.toString(),
                    // The request is put in the trip's shop cart; its checkout opens for that shop.
                    onRequestAssistance = { shopId -> actions?.onShopSelected(shopId) },
                    onContactAssistanceClicked = { actions?.onContactUsSelected() },
                    onBackPressed = popBackStack
                )
            }
            composable("TAG_REQUEST_INVOICE") {
                // The selection is remembered within this destination's composition and is set
                // back to null whenever the screen reports a dropdown update.
                val selectedDropDownFieldData = remember { mutableStateOf<Pair<String, String>?>(null) }
                RequestInvoiceComposable(
                    bookingCode = viewModel.getBookingCode(),
                    selectedDropDownFieldData = selectedDropDownFieldData.value,
                    onDropDownSelectionUpdated = { selectedDropDownFieldData.value = null },
                    onBackPressed = { popBackStack() },
                    onSelectItemFromList = { }
                )
            }
            composable("TAG_FLIGHT_HISTORY") {
                // The timeline shows an empty list until the flow first emits.
                val timeline by viewModel.getTimelineFlow().collectAsStateWithLifecycle(emptyList())
                TripDetailFlightHistory(timelineItems = timeline)
            }
            // A sheet for the segment's unaccompanied-minor handling form, with segmentId falling
            // back to 0.
            bottomSheet(
                "TAG_UMNR_HANDLING_FORM/{segmentId}",
                arguments = listOf(navArgument("segmentId") { type = NavType.IntType })
            ) { entry ->
                val segmentId = entry.arguments?.getInt("segmentId") ?: 0
                // Closing after an error resets the form state before popping, so the next time
                // the sheet opens it starts from a fresh form state. Showing the overlay triggers
                // the reservation tracking call.
                UmnrHandlingFormBottomSheetContent(
                    umnrFormDataState = viewModel.getUmnrFormState().umnrDataState,
                    onDownloadFormClick = { viewModel.downloadUmnrHandlingForms(segmentId) },
                    onCloseErrorClick = {
                        viewModel.resetUmnrForm()
                        popBackStack()
                    },
                    onOverlayDisplayed = { viewModel.trackGtmReservationState() }
                )
            }
            // The booking code is read when the sheet composes; the ticket detail is built from
            // that code.
            bottomSheet("TAG_TICKET_DETAIL") {
                TicketDetailBottomSheet(bookingCode = viewModel.getBookingCode())
            }
            bottomSheet("TAG_FLIGHT_SELECTION") {
                // The segment selectors are read from the view model each time the sheet composes.
                // Closing goes through the shared popBackStack lambda.
                FlightSelectionBottomSheet(
                    segments = viewModel.getSegmentSelectors(),
                    actions = actions,
                    closeBottomSheet = popBackStack
                )
            }
            bottomSheet("TAG_PREVIOUS_FLIGHT_BOTTOM_SHEET") {
                // The state flow is nullable. While it holds null, the sheet opens with no
                // content.
                val state by viewModel.getPreviousFlightBottomSheetState().collectAsStateWithLifecycle()
                state?.let {
                    // Taps on a flight option go straight to the view model's handler, and the
                    // landing tracking callback does nothing here.
                    PreviousFlightBottomSheet(
                        bottomSheetState = it,
                        onFlightOptionClicked = viewModel::onPreviousFlightItemClicked,
                        trackUserLandsOnPreviousFlightBottomSheet = { }
                    )
                }
            }
            composable("TAG_TRIP_SHARE") {
                // The trip's cards to share; a tapped card or the share action is shared as a
                // picture by the activity (onShareTripClicked).
                TripDetailShareToSocialMediaFrameView(
                    shareTripData = viewModel.buildShareTripData(TrinityTheme.aeroColors),
                    onShareTripClick = { share ->
                        viewModel.trackGtmFlag(share.isClickedOnTripShareIcon)
                        actions?.onShareTripClicked(share.contentView, share.composableBounds, share.isClickedOnTripShareIcon, share.version)
                    },
                    applicationId = context.packageName,
                    sendGTMEvent = viewModel::trackGtmView,
                    onBackClick = popBackStack
                )
            }
            bottomSheet("TAG_CONTACT_US_SUPPORT") {
                // The contact and feedback callbacks pop the sheet before calling the activity, so
                // the sheet is already closed when the next screen opens.
                ContactUsSupportBottomSheetContent(
                    isFeedbackVisible = true,
                    onContactClick = { popBackStack(); actions?.onContactUsSelected() },
                    onFeedbackClick = { popBackStack(); actions?.onFeedbackSelected() }
                )
            }
            bottomSheet("TAG_KEBAB_BS") {
                // This route shows the same sheet content with the same callbacks as
                // TAG_CONTACT_US_SUPPORT, so both routes behave alike.
                ContactUsSupportBottomSheetContent(
                    isFeedbackVisible = true,
                    onContactClick = { popBackStack(); actions?.onContactUsSelected() },
                    onFeedbackClick = { popBackStack(); actions?.onFeedbackSelected() }
                )
            }
        }
    }
}
