/*
 * Hosts the time-to-think step of the booking flow in Compose. A failed result shows an error
 * screen; any other result shows a navigation host plus a confirmation dialog driven by view-model
 * events. The navigation host has a start screen that can open three bottom sheets.
 * TimeToThinkNavHost collects the view model's flows and passes one shared bottomSheetScreen state
 * down through NavHostContent and addDestinations to every destination. Click handlers on the
 * start screen write a sheet's data into that state before navigating, and each sheet reads it
 * back, so the write must come before the navigate call. The dialog is held in dialogType: events
 * set it, and the confirm and dismiss handlers clear it.
 */
package com.garneren.mobile.android.bookingflow_ui.timetothink.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.BookingErrorScreen
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.bottomsheet.BookingBottomSheetScreen
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.bottomsheet.BookingDetailsBottomSheet
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.bottomsheet.BookingFlowBottomSheetInjection
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.bottomsheet.BookingPriceSummaryBottomSheet
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.bottomsheet.BookingRecommendedFareDetailsBottomSheet
import com.garneren.mobile.android.bookingflow_ui.timetothink.TimeToThinkViewModel
import com.garneren.mobile.android.bookingflow_ui.timetothink.model.TimeToThinkDialogType
import com.garneren.mobile.android.bookingflow_ui.timetothink.model.TimeToThinkFlightInfoState
import com.garneren.mobile.android.bookingflow_ui.timetothink.model.TimeToThinkResultState
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ItineraryType
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheetLayout
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.rememberBottomSheetNavigator
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.DismissItemType
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.util.enums.NotificationActionType
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier
import kotlinx.coroutines.launch

/**
 * Builds the whole step: a scaffold whose content is an error screen on
 * TimeToThinkResultState.Error, otherwise the bottom-sheet-capable nav host plus a dialog whose
 * title, text and primary label come from the current dialog type.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun TimeToThinkNavHost(
    viewModel: TimeToThinkViewModel,
    onBackToFlightList: (TimeToThinkDialogType) -> Unit,
    onConfirm: () -> Unit,
    actionType: (actionType: NotificationActionType) -> Unit,
    onBackPress: () -> Unit
) {
    // Data for the bottom sheet being opened, shared by the start screen and all three sheets; it
    // stays null until a click handler sets it, and sheets render nothing while it is null.
    val bottomSheetScreen = remember { mutableStateOf<BookingBottomSheetScreen?>(null) }
    // The nav controller is built on this navigator, so bottomSheet destinations are drawn by
    // AppBottomSheetLayout below, which is given the same navigator.
    val navigator = rememberBottomSheetNavigator(true)
    val controller = rememberNavController(navigator)

    // Both flows are collected only while the lifecycle is at least STARTED, and each new value
    // recomposes the readers of these states.
    val flightInfoState = viewModel.flightInfo.collectAsStateWithLifecycle()
    val resultState = viewModel.resultState.collectAsStateWithLifecycle()

    // Yields the trip type only for a Success state with non-null tripInfoData; every other state,
    // or missing trip info, yields null, which the title and description treat like any
    // non-MULTIPLE type.
    val itineraryType = remember(flightInfoState.value) {
        derivedStateOf {
            when (val currentState = flightInfoState.value) {
                is TimeToThinkFlightInfoState.Success -> currentState.tripInfoData?.tripType
                else -> null
            }
        }
    }

    // Null keeps the dialog hidden; a non-null value picks the dialog texts and is the type passed
    // to logging and to onBackToFlightList.
    val dialogType = remember { mutableStateOf<TimeToThinkDialogType?>(null) }

    // Collect dialog events while the lifecycle is at least STARTED
    val dialogEvents = viewModel.dialogEvents
    val lifecycleOwner = LocalLifecycleOwner.current
    // Collection runs in this effect's scope, so it ends when the host leaves composition.
    // `flowWithLifecycle` stops it below STARTED
    // and restarts it on the next start. Each event replaces the current dialog type, which opens
    // or retargets the dialog.
    LaunchedEffect(lifecycleOwner) {
        dialogEvents.flowWithLifecycle(
            lifecycleOwner.lifecycle,
            Lifecycle.State.STARTED
        ).collect { dialogType.value = it }
    }

    // Only horizontal safe-drawing insets are padded here; the modifier also tags the scaffold
    // with the function name for interaction tracking.
    AppScaffold(
        modifier = Modifier
            .then(DTFunctionNameModifier("TimeToThinkNavHost"))
            .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal)),
        insetsEnabled = true
    ) {

        // An Error result replaces all content, so neither the nav host nor the dialog is
        // composed; the error button reuses the s2 text that the dialog also uses for its dismiss
        // button.
        when (resultState.value) {
            is TimeToThinkResultState.Error -> {
                BookingErrorScreen(
                    buttonTextRes = R.string.s2,
                    automationTagPrefix = "time_to_think_screen_",
                    onClick = onBackPress
                )
            }

            else -> {
                AppBottomSheetLayout(bottomSheetNavigator = navigator) {
                    NavHostContent(
                        controller = controller,
                        viewModel = viewModel,
                        resultState = resultState,
                        onConfirm = onConfirm,
                        actionType = actionType,
                        onBackPress = onBackPress,
                        bottomSheetScreen = bottomSheetScreen
                    )
                }

                // Title choice, traced: ChangeFlight with connectionIndex 1 on a non-MULTIPLE trip
                // gives z1, any other index such as 0 or 2 gives x1, a MULTIPLE trip gives q1
                // whatever the index, and any other dialog type or null gives t1.
                val title = stringResource(
                    when (dialogType.value) {
                        is TimeToThinkDialogType.ChangeFlight -> {
                            when (itineraryType.value) {
                                ItineraryType.MULTIPLE -> {
                                    R.string.q1
                                }

                                else -> {
                                    // The explicit cast holds because this branch is reached only
                                    // when the value is a ChangeFlight; Kotlin cannot smart-cast a
                                    // State's value, since it may change between reads.
                                    when ((dialogType.value as TimeToThinkDialogType.ChangeFlight).connectionIndex) {
                                        1 -> R.string.z1
                                        else -> R.string.x1
                                    }
                                }
                            }

                        }

                        else -> R.string.t1
                    }
                )

                // Chosen by the same branches as the title, so each title resource pairs with one
                // description resource: q1 with p1, z1 with y1, x1 with w1, t1 with s1.
                val description = stringResource(
                    when (dialogType.value) {
                        is TimeToThinkDialogType.ChangeFlight -> {
                            when (itineraryType.value) {
                                ItineraryType.MULTIPLE -> {
                                    R.string.p1
                                }

                                else -> {
                                    when ((dialogType.value as TimeToThinkDialogType.ChangeFlight).connectionIndex) {
                                        1 -> R.string.y1
                                        else -> R.string.w1
                                    }
                                }
                            }
                        }

                        else -> R.string.s1
                    }
                )
                // The dialog is shown exactly while a dialog type is set; clearing dialogType
                // hides it.
                val isDochVisible = dialogType.value != null
                val dismissText = stringResource(R.string.s2)
                // Only NewSearch gets u1; every other type, and null, gets j1.
                val buttonPrimary = stringResource(
                    when (dialogType.value) {
                        is TimeToThinkDialogType.NewSearch -> R.string.u1
                        else -> R.string.j1
                    }
                )
                // Confirm path: logs the event as not cancelled, hands the type to
                // onBackToFlightList, then clears the dialog; with no type set it does nothing.
                val onClick: () -> Unit = remember(viewModel, onBackToFlightList) {
                    {
                        dialogType.value?.let { currentType ->
                            viewModel.logChangeOriginOrDestinationEvent(
                                currentType,
                                isCancelled = false
                            )
                            onBackToFlightList(currentType)
                            dialogType.value = null
                        }
                    }
                }
                // Dismiss path: logs as cancelled only when a type is set, but always clears
                // dialogType so the dialog closes even if the state were already inconsistent.
                val onDismiss = remember(viewModel) {
                    {
                        dialogType.value?.let { currentType ->
                            viewModel.logChangeOriginOrDestinationEvent(
                                currentType,
                                isCancelled = true
                            )
                        }
                        dialogType.value = null
                    }
                }
                // Passed as the dialog's screen-view callback; it logs the event with
                // isDialogVisible and the pop-up display, and leaves dialogType unchanged.
                val onSecondaryAction: () -> Unit = remember(viewModel) {
                    {
                        dialogType.value?.let { currentType ->
                            viewModel.logChangeOriginOrDestinationEvent(
                                currentType,
                                isDialogVisible = true
                            )
                            viewModel.logPopUpDisplayed(currentType)
                        }
                    }
                }

                // Back press and taps outside both dismiss, routing through onDismiss; the single
                // extra button runs onClick, while the text-style dismiss item uses the s2 label.
                showDialog(
                    title = title,
                    text = description,
                    dismissOnBackPress = true,
                    dismissOnClickOutside = true,
                    buttonText = dismissText,
                    type = DismissItemType.TEXT,
                    buttons = listOf(
                        DialogButton(
                            buttonText = buttonPrimary,
                            onClick = onClick
                        )
                    ),
                    onScreenView = onSecondaryAction,
                    isShown = isDochVisible,
                    onDismiss = onDismiss
                )
            }
        }
    }
}

/**
 * Wraps NavHost so its graph builder can be remembered; all sheets and the start screen share the
 * controller and bottomSheetScreen passed in.
 */
@Composable
private fun NavHostContent(
    controller: NavHostController,
    viewModel: TimeToThinkViewModel,
    resultState: State<TimeToThinkResultState>,
    onConfirm: () -> Unit,
    actionType: (actionType: NotificationActionType) -> Unit,
    onBackPress: () -> Unit,
    bottomSheetScreen: MutableState<BookingBottomSheetScreen?>,
) {
    // Remembering the builder keeps NavHost from receiving a new lambda on each recomposition; a
    // change to any listed key builds a new lambda and so a new graph.
    val builder: NavGraphBuilder.() -> Unit = remember(
        viewModel, resultState, onConfirm, controller,
        actionType, onBackPress
    ) {
        { addDestinations(viewModel, onConfirm, controller, actionType, onBackPress, resultState, bottomSheetScreen) }
    }

    NavHost(
        navController = controller,
        startDestination = TimeToThinkDestination.TIME_TO_THINK_SCREEN,
        builder = builder
    )
}

/**
 * Registers one full-screen destination and three bottom-sheet destinations; controller.navigate
 * finds a sheet only when the destination string equals one of these routes.
 */
private fun NavGraphBuilder.addDestinations(
    viewModel: TimeToThinkViewModel,
    onConfirm: () -> Unit,
    controller: NavHostController,
    actionType: (actionType: NotificationActionType) -> Unit,
    onBackPress: () -> Unit,
    resultState: State<TimeToThinkResultState>,
    bottomSheetScreen: MutableState<BookingBottomSheetScreen?>,
) {
    // The start route, so this screen is shown first and sits below any opened sheet.
    composable(route = TimeToThinkDestination.TIME_TO_THINK_SCREEN) {
        TimeToThinkScreenContent(
            viewModel = viewModel,
            onConfirm = onConfirm,
            controller = controller,
            actionType = actionType,
            onBackPress = onBackPress,
            resultState = resultState,
            bottomSheetScreen = bottomSheetScreen
        )
    }

    // Each sheet composable receives the shared state rather than route arguments, so its content
    // depends on what the click handler stored before navigating.
    bottomSheet(
        route = "BOOKING_BOTTOM_SHEET_DETAILS"
    ) {
        DetailsBottomSheetContent(
            bottomSheetScreen = bottomSheetScreen,
            controller = controller,
            viewModel = viewModel
        )
    }

    bottomSheet(
        route = "BOOKING_BOTTOM_SHEET_PRICE_SUMMARY"
    ) {
        PriceSummaryBottomSheetContent(
            bottomSheetScreen = bottomSheetScreen,
            controller = controller,
            viewModel = viewModel,
            onBackPress = onBackPress
        )
    }

    bottomSheet(
        route = "BOOKING_UPGRADE_FARE_TICKET_CONDITIONS"
    ) {
        TicketConditionsBottomSheetContent(
            bottomSheetScreen = bottomSheetScreen,
            controller = controller,
            viewModel = viewModel
        )
    }
}

@Composable
private fun TimeToThinkScreenContent(
    viewModel: TimeToThinkViewModel,
    onConfirm: () -> Unit,
    controller: NavHostController,
    actionType: (actionType: NotificationActionType) -> Unit,
    onBackPress: () -> Unit,
    resultState: State<TimeToThinkResultState>,
    bottomSheetScreen: MutableState<BookingBottomSheetScreen?>,
) {
    // Reading the state here makes this destination recompose when the result changes.
    val result = resultState.value
    // The data is stored before navigate so the sheet finds it on its first composition; the click
    // is logged after navigation starts.
    val onPriceSummaryClick = remember(controller, viewModel) {
        {
            bottomSheetScreen.value = BookingBottomSheetScreen.PriceSummaryBottomSheetData
            controller.navigate(BookingBottomSheetScreen.PriceSummaryBottomSheetData.destination)
            viewModel.logClickOnPriceOverviewDetails()
        }
    }
    val onFlightDetailsClick = remember(controller, viewModel) {
        {
            // A new DetailsBottomSheetData is stored on each click; the cast below reads back the
            // value just written to take its destination.
            bottomSheetScreen.value = BookingBottomSheetScreen.DetailsBottomSheetData()
            val screen = bottomSheetScreen.value as BookingBottomSheetScreen.DetailsBottomSheetData
            controller.navigate(screen.destination)
            viewModel.logClickOnFlightDetails()
        }
    }
    // Keyed only on controller, since this handler does not use the view model; the link is stored
    // in the sheet data for the ticket-conditions sheet to load.
    val onTicketConditionsClick = remember(controller) {
        { ticketConditionsLink: String ->
            bottomSheetScreen.value =
                BookingBottomSheetScreen.UpgradeFareTicketConditionsBottomSheetData(
                    ticketConditionsLink
                )
            val screen = bottomSheetScreen.value as BookingBottomSheetScreen.UpgradeFareTicketConditionsBottomSheetData
            controller.navigate(screen.destination)
        }
    }
    // Forwards to onBackPress, re-created only when that callback changes.
    val onBackPressClick = remember(onBackPress) {
        { onBackPress() }
    }

    TimeToThinkScreen(
        viewModel = viewModel,
        state = result,
        onConfirmClick = onConfirm,
        onViewPriceSummaryClick = onPriceSummaryClick,
        onViewDetailClick = onFlightDetailsClick,
        onUpgradeFareTicketConditionClick = onTicketConditionsClick,
        actionType = actionType,
        onBackClick = onBackPressClick
    )
}

/**
 * Flight-details sheet: its back action pops the sheet off the back stack and leaves the start
 * screen in place.
 */
@Composable
private fun ColumnScope.DetailsBottomSheetContent(
    bottomSheetScreen: MutableState<BookingBottomSheetScreen?>,
    controller: NavHostController,
    viewModel: TimeToThinkViewModel
) {
    // With no stored data the sheet composes nothing.
    val screen = bottomSheetScreen.value ?: return
    BookingFlowBottomSheetInjection(
        titleResId = screen.titleResId,
        onBackPressed = {
            controller.popBackStack()
        }
    ) {
        // The automation prefix gets a TIME_TO_THINK_ prefix, and landing on the sheet logs the
        // flight_details selector as toggled on.
        BookingDetailsBottomSheet(
            entryPoint = EntryPoint.TIME_TO_THINK,
            automationTagPrefix = "TIME_TO_THINK_${screen.automationTagPrefix}",
            landOnScreenCallback = {
                viewModel.logSelectorToggled("flight_details", true)
            }
        )
    }
}

/**
 * Price-summary sheet: back pops only the sheet, whereas closing logs a close-with-error event and
 * then runs onBackPress, leaving the step itself.
 */
@Composable
private fun ColumnScope.PriceSummaryBottomSheetContent(
    bottomSheetScreen: MutableState<BookingBottomSheetScreen?>,
    controller: NavHostController,
    viewModel: TimeToThinkViewModel,
    onBackPress: () -> Unit
) {
    // With no stored data the sheet composes nothing.
    val screen = bottomSheetScreen.value ?: return
    BookingFlowBottomSheetInjection(
        titleResId = screen.titleResId,
        onBackPressed = {
            controller.popBackStack()
        }
    ) {
        val prefix = screen.automationTagPrefix
        // Remembered per view model so the landing callback keeps one identity across
        // recompositions.
        val onTrackClick = remember(viewModel) {
            { viewModel.logSelectorToggled("price_overview", true) }
        }
        val onConfirm = remember(viewModel, onBackPress) {
            {
                viewModel.logClickOnCloseWithError()
                onBackPress()
            }
        }
        BookingPriceSummaryBottomSheet(
            automationTagPrefix = prefix,
            landOnScreenCallback = onTrackClick,
            onClose = onConfirm
        )
    }
}

@Composable
private fun ColumnScope.TicketConditionsBottomSheetContent(
    bottomSheetScreen: MutableState<BookingBottomSheetScreen?>,
    controller: NavHostController,
    viewModel: TimeToThinkViewModel
) {
    val screen = bottomSheetScreen.value
    // Renders only when the stored data is the ticket-conditions type; null or data from another
    // sheet leaves this sheet empty.
    if (screen is BookingBottomSheetScreen.UpgradeFareTicketConditionsBottomSheetData) {
        BookingFlowBottomSheetInjection(
            titleResId = screen.titleResId,
            onBackPressed = {
                controller.popBackStack()
            }
        ) {

            // The link stored by onTicketConditionsClick is passed on as the URL to display.
            val url = screen.ticketConditionsUrl
            val prefix = screen.automationTagPrefix
            val onTrackClick = remember(viewModel) {
                { viewModel.logSelectorToggled("upgrade_ticket_conditions", true) }
            }
            BookingRecommendedFareDetailsBottomSheet(
                ticketConditionsUrl = url,
                automationTagPrefix = prefix,
                landOnScreenCallback = onTrackClick
            )
        }
    }
}

/**
 * Holds the start route, used both as the NavHost start destination and as the route of the start
 * screen, so the two always match.
 */
private class TimeToThinkDestination {
    companion object {
        const val TIME_TO_THINK_SCREEN = "TIME_TO_THINK_SCREEN"
    }
}
