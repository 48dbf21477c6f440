/*
 * Builds the check-in navigation: one Compose NavHost whose destinations are full screens and
 * bottom sheets, both driven by a single bottom-sheet navigator. CheckinNavigation creates the
 * navigator and controller, collects the view model's navigation events while the lifecycle owner
 * is at least STARTED, and wraps the host in AppBottomSheetLayout. buildNavGraph registers every
 * route pattern. Each destination reads its path arguments from its back stack entry and wires its
 * UI callbacks to small private helpers, which navigate, pop, or call one of the two shared view
 * models. Routes with arguments are built by string concatenation, so each helper must append
 * segments in the same order as the pattern it targets.
 */
package com.garneren.mobile.android.checkin_ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinDocumentCode
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinDocumentType
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.compose.CheckinDangerousGoodsScreen
import com.garneren.mobile.android.checkin_ui.compose.CheckinFlightDetailComposable
import com.garneren.mobile.android.checkin_ui.compose.CheckinMainScreen
import com.garneren.mobile.android.checkin_ui.compose.DangerousGoodsBottomSheet
import com.garneren.mobile.android.checkin_ui.compose.adc.AdcCountryListBottomSheet
import com.garneren.mobile.android.checkin_ui.compose.adc.CheckinAdcPaxContent
import com.garneren.mobile.android.checkin_ui.compose.adc.CheckinDocumentBottomSheet
import com.garneren.mobile.android.checkin_ui.compose.adc.CheckinTravelDocumentDetailsScreen
import com.garneren.mobile.android.checkin_ui.compose.adc.PaxSelectionBottomSheet
import com.garneren.mobile.android.checkin_ui.compose.passengerhub.PassengerManagementBottomSheet
import com.garneren.mobile.android.checkin_ui.compose.umnr.UmnrCountryListBottomSheet
import com.garneren.mobile.android.checkin_ui.compose.umnr.UmnrDetailsScreen
import com.garneren.mobile.android.checkin_ui.compose.umnr.UmnrMainScreen
import com.garneren.mobile.android.checkin_ui.extension.toNavigationRoute
import com.garneren.mobile.android.checkin_ui.interfaces.DocumentScannerCallbacks
import com.garneren.mobile.android.checkin_ui.model.CheckinFieldsEventType
import com.garneren.mobile.android.checkin_ui.model.CountryType
import com.garneren.mobile.android.checkin_ui.model.DocumentDisplayMode
import com.garneren.mobile.android.checkin_ui.model.DocumentFieldType
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinAdcViewModel
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinViewModel
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.umnr.model.UmnrPerson
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheetLayout
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.NavAppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.rememberBottomSheetNavigator
import com.garneren.mobile.android.ui.base.compose.components.selectors.AppChoiceItemSelectionComposable
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppChoiceItem
import com.garneren.mobile.android.ui.base.compose.util.popBackStackIfPossible
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CheckinNavigation(
    scannerCallbacks: DocumentScannerCallbacks,
    viewModel: CheckinViewModel,
    adcViewModel: CheckinAdcViewModel,
    launchGoShowFlow: (String?, Boolean) -> Unit,
    onOptionalDocumentsClick: () -> Unit,
    finishActivityCallback: () -> Unit,
    checkinConfirmationCallback: () -> Unit
) {
    // The same navigator instance goes to rememberNavController and to AppBottomSheetLayout. That
    // shared instance is what lets the bottomSheet destinations in the graph render inside this
    // layout.
    val navigator = rememberBottomSheetNavigator(true)
    val navController = rememberNavController(navigator)
    // Computed from the booking code on every recomposition. It is passed to the ADC passenger
    // screen, and to the travel document details screen, where it becomes showStepper.
    val isFromSelfSerpentFlow = viewModel.bookingCode.isNotNullOrEmpty()

    // Navigate to the travel document details when the view model emits true
    val navigationFlow: SharedFlow<Boolean> = viewModel.navigationEvents

    // Keyed on navController and viewModel, so the lambda is rebuilt only when one of them
    // changes. A false emission does nothing.
    val navigationCollector = remember(navController, viewModel) {
        { shouldNavigate: Boolean ->
            if (shouldNavigate) {
                // launchSingleTop keeps repeated true emissions from stacking several copies of
                // the details screen when it is already on top.
                navController.navigate(CheckinNavScreen.CheckinTravelDocumentDetailsScreen.route) {
                    launchSingleTop = true
                }
                // Reports false back to the view model, and only after the navigation has been
                // requested.
                viewModel.hasToNavigateToDocumentDetailsScreen(false)
            }
        }
    }

    // The nearest lifecycle owner. Its scope hosts the collector and its lifecycle gates it.
    val activity = LocalLifecycleOwner.current
    // The effect runs once when this composable enters composition. The coroutine is launched in
    // the owner's lifecycleScope, so its lifetime follows that owner rather than this effect.
    LaunchedEffect(Unit) {
        activity.lifecycleScope.launch {
            // flowWithLifecycle stops collecting below STARTED and restarts when STARTED is
            // reached again. Values emitted while stopped reach this collector only if the shared
            // flow replays them.
            navigationFlow
                .flowWithLifecycle(
                    lifecycle = activity.lifecycle,
                    minActiveState = Lifecycle.State.STARTED
                )
                .collect { shouldNavigate ->
                    navigationCollector(shouldNavigate)
                }
        }
    }

    // The bottom-sheet layout hosts the NavHost, so sheet routes open over whichever screen is
    // current.
    AppBottomSheetLayout(
        bottomSheetNavigator = navigator
    ) {
        // Checkin Nav Host
        checkinNavHostContent(
            navController,
            viewModel,
            finishActivityCallback,
            launchGoShowFlow,
            checkinConfirmationCallback,
            adcViewModel,
            isFromSelfSerpentFlow,
            scannerCallbacks,
            onOptionalDocumentsClick
        )
    }
}

/**
 * Hosts the check-in graph, starting at the main screen. It hands its NavGraphBuilder receiver to
 * buildNavGraph so that all routes are registered in one place.
 */
@Composable
private fun checkinNavHostContent(
    navController: NavHostController,
    model: CheckinViewModel,
    finishActivityCallback: () -> Unit,
    launchGoShowFlow: (String?, Boolean) -> Unit,
    checkinConfirmationCallback: () -> Unit,
    adcViewModel: CheckinAdcViewModel,
    isFromSelfSerpentFlow: Boolean,
    callbacks: DocumentScannerCallbacks,
    onOptionalDocumentsClick: () -> Unit
) {
    // The builder lambda passes `this`, the NavGraphBuilder, as the last argument; buildNavGraph
    // calls composable and bottomSheet on it.
    NavHost(
        navController = navController,
        startDestination = CheckinNavScreen.CheckinMainScreen.route,
        builder = {
            buildNavGraph(
                model,
                finishActivityCallback,
                launchGoShowFlow,
                navController,
                checkinConfirmationCallback,
                isFromSelfSerpentFlow,
                adcViewModel,
                callbacks,
                onOptionalDocumentsClick,
                this
            )
        },
    )
}

/**
 * Shows the UMNR overview from the view model's current UMNR state. A person card opens that
 * person's detail route, Continue validates through checkUmnrAndProceed, and the screen-displayed
 * and reset hooks go straight to the view model.
 */
@Composable
@Suppress("UNUSED_PARAMETER")
private fun umnrScreen(
    model: CheckinViewModel,
    navController: NavHostController,
    animatedContentScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    // Read on each recomposition, so the screen always gets the latest UMNR state value.
    val umnrData = model.umnrStateValue

    UmnrMainScreen(
        umnrUiState = umnrData,
        onUmnrPersonCardClick = { umnrId -> navigateToUmnrDetail(navController, umnrId) },
        resetDataState = { onUmnrFirstAction(model) },
        onContinueClick = { checkUmnrAndProceed(model, navController) },
        onBackPress = { closeCurrentScreen(navController) },
        onScreenDisplayed = { onUmnrConfirm(model) },
    )
}

/**
 * Registers every destination. Screen entries receive an AnimatedContentScope as `this`, and sheet
 * entries receive a ColumnScope; each is forwarded along with the back stack entry.
 */
private fun buildNavGraph(
    model: CheckinViewModel,
    finishActivityCallback: () -> Unit,
    launchGoShowFlow: (String?, Boolean) -> Unit,
    navController: NavHostController,
    checkinConfirmationCallback: () -> Unit,
    isFromSelfSerpentFlow: Boolean,
    adcViewModel: CheckinAdcViewModel,
    callbacks: DocumentScannerCallbacks,
    onOptionalDocumentsClick: () -> Unit,
    builder: NavGraphBuilder
) {
    builder.composable(route = CheckinNavScreen.CheckinMainScreen.route) { entry ->
        checkinMainScreen(
            model,
            finishActivityCallback,
            launchGoShowFlow,
            navController,
            checkinConfirmationCallback,
            this,
            entry
        )
    }

    // Both segments are required strings. For example, navigateToAdcPax(nav, "P1", "ABC123")
    // builds route + "/ABC123/P1", which yields param_booking_code ABC123 and
    // param_selected_passenger P1.
    builder.composable(
        route = CheckinNavScreen.CheckinAdcPaxScreen.route + "/{param_booking_code}/{param_selected_passenger}",
    ) { entry ->
        adcPaxScreen(
            model,
            isFromSelfSerpentFlow,
            adcViewModel,
            navController,
            callbacks,
            checkinConfirmationCallback,
            onOptionalDocumentsClick,
            this,
            entry
        )
    }

    // This route has no arguments. It is reached from the navigation-event collector, from the
    // document sheet, and from the ADC passenger screen.
    builder.composable(
        route = CheckinNavScreen.CheckinTravelDocumentDetailsScreen.route
    ) { entry ->
        travelDocumentDetailsScreen(
            adcViewModel,
            isFromSelfSerpentFlow,
            navController,
            callbacks,
            this,
            entry
        )
    }

    // The flag is a required path segment parsed as a Boolean. dangerousGoodsRoute(true) produces
    // route + "/true", which the screen reads as true.
    builder.composable(
        route = CheckinNavScreen.DangerousGoodsScreen.route + "/{enable_back_navigation}",
        arguments = listOf(navArgument("enable_back_navigation") {
            // The default applies only when the bundle lacks the key; the path pattern itself
            // still requires the segment.
            type = NavType.BoolType; defaultValue = false
        })
    ) { entry ->
        dangerousGoodsScreen(model, navController, checkinConfirmationCallback, this, entry)
    }

    // The UMNR overview takes no arguments; it reads everything from the view model.
    builder.composable(route = CheckinNavScreen.UmnrScreen.route) { entry ->
        umnrScreen(
            model,
            navController,
            this,
            entry
        )
    }
    // The id segment is matched against UmnrPerson.routeKey in umnrDetailScreen.
    builder.composable(route = CheckinNavScreen.UmnrDetailScreen.route + "/{param_umnr_id}") { entry ->
        umnrDetailScreen(
            model,
            navController,
            this,
            entry
        )
    }

    // Opened from the details screen, and from the ADC passenger screen when a document selection
    // is needed.
    builder.bottomSheet(
        route = CheckinNavScreen.CheckinTravelDocumentSelectionBottomSheet.route
    ) { entry ->
        travelDocumentSelectionSheet(navController, adcViewModel, this, entry)
    }

    // Closing this sheet by back press or through its content both reset passenger states before
    // popping.
    builder.bottomSheet(
        route = CheckinNavScreen.PassengerManagementBottomSheet.route
    ) { entry ->
        passengerManagementSheet(model, navController, this, entry)
    }

    // Terms sheet opened from the dangerous goods screen.
    builder.bottomSheet(
        route = CheckinNavScreen.DangerousGoodsTnCBottomSheet.route
    ) { entry ->
        dangerousGoodsTnCSheet(navController, model, this, entry)
    }

    // Passenger picker for the ADC flow, backed by the ADC view model.
    builder.bottomSheet(
        route = CheckinNavScreen.CheckinAdcPassengerSelectionBottomSheet.route
    ) { entry -> adcPassengerSelectionSheet(navController, adcViewModel, this, entry) }

    // The literal segments "adc" and "umnr" separate two sheets under one base route. This one
    // expects a CountryType name.
    builder.bottomSheet("${CheckinNavScreen.CountryListBottomSheet.route}/adc/{param_country_type}") { entry ->
        adcCountryListSheet(adcViewModel, navController, this, entry)
    }

    // The UMNR variant expects a person id, which navigateToUmnrCountryList appends after
    // "/umnr/".
    builder.bottomSheet("${CheckinNavScreen.CountryListBottomSheet.route}/umnr/{param_umnr_id}") { entry ->
        umnrCountryListSheet(model, navController, this, entry)
    }

    // The Boolean chooses whether the picked gender is stored on the document or on the passenger.
    builder.bottomSheet(
        route = CheckinNavScreen.GenderBottomSheet.route + "/{param_is_gender_for_document}",
        arguments = listOf(navArgument("param_is_gender_for_document") {
            // Default false means the passenger gender.
            type = NavType.BoolType; defaultValue = false
        })
    ) { entry -> genderBottomSheet(navController, adcViewModel, this, entry) }

    // Flight info sheet; its content draws nothing when there are no flight details.
    builder.bottomSheet(route = CheckinNavScreen.CheckinFlightInfoBottomSheet.route) { entry ->
        flightInfoSheet(navController, model, this, entry)
    }
}

/**
 * Navigates to a specific UMNR person's detail screen.
 */
private fun navigateToUmnrDetail(navController: NavHostController, umnrId: String) {
    // For example, umnrId "U1" produces route + "/U1", which fills param_umnr_id.
    navController.navigate(CheckinNavScreen.UmnrDetailScreen.route + "/$umnrId")
}

/**
 * Maps the main screen's callbacks to helpers. They are passed positionally, so their order must
 * match CheckinMainScreen's parameter order. Go-show, ADC passenger, dangerous goods with back,
 * passenger management, flight info, confirmation and continue-checkin come in that sequence.
 */
@Composable
@Suppress("UNUSED_PARAMETER")
private fun checkinMainScreen(
    model: CheckinViewModel,
    finishActivityCallback: () -> Unit,
    launchGoShowFlow: (String?, Boolean) -> Unit,
    navController: NavHostController,
    checkinConfirmationCallback: () -> Unit,
    animatedContentScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    CheckinMainScreen(
        model,
        finishActivityCallback,
        { launchGoShow(launchGoShowFlow, model) },
        { selectedPax, bookingCode ->
            navigateToAdcPax(navController, selectedPax, bookingCode)
        },
        { navigateToDangerousGoodsWithBack(navController) },
        { navigateToPassengerManagement(navController) },
        { navigateToFlightInfo(navController) },
        {
            // Only forwards to the confirmation callback supplied by CheckinNavigation.
            invokeOnClick(checkinConfirmationCallback)
        },
        { startCheckinFlow(model, navController) }
    )
}

/**
 * Used as the UMNR screen's reset hook. It clears the same passenger state that the passenger
 * management sheet clears.
 */
private fun onUmnrFirstAction(model: CheckinViewModel) {
    model.resetPassengerStates()
}

/**
 * Triggers the go-show flow, passing the current booking code.
 */
private fun launchGoShow(
    launchGoShowFlow: (String?, Boolean) -> Unit,
    model: CheckinViewModel
) {
    // The second argument is always false from this path.
    launchGoShowFlow(model.bookingCode, false)
}

/**
 * Checks whether all UMNR persons have complete data and either navigates
 * to the dangerous goods screen or shows a warning.
 */
private fun checkUmnrAndProceed(model: CheckinViewModel, navController: NavHostController) {
    // Tracking runs before validation, so it happens whether or not the user can proceed.
    model.trackUmnrScreen()
    // all returns true for an empty list, so with no UMNR connections the flow proceeds straight
    // to submission.
    val allPersonSelected = model.umnrStateValue.umnrConnectionDataList.all { it.hasCompleteData }
    if (allPersonSelected) {
        // Navigation is handed to the view model as a callback. The dangerous goods screen is then
        // opened with enable_back_navigation false.
        model.submitUmnrAndLoadDangerousGoodsInParallel { navigateToDangerousGoodsNoBack(navController) }
    } else {
        // With any incomplete connection, no navigation happens and only the warning flag is
        // raised.
        model.toggleIncompleteDataWarning(true)
    }
}

/**
 * Shows one UMNR person by route id. If the argument is missing or no person matches, nothing is
 * drawn. Both update paths mark the content disabled and set shouldNavigateBack, and a keyed
 * effect then pops the screen.
 */
@Composable
@Suppress("UNUSED_PARAMETER")
private fun umnrDetailScreen(
    model: CheckinViewModel,
    navController: NavHostController,
    animatedContentScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    // Get umnr ID from navigation arguments
    val umnrId = backStackEntry.arguments?.getString("param_umnr_id") ?: return

    // Get list of all UMNR persons
    val allUmnrPersons = model.umnrStateValue.umnrConnectionDataList.flatMap { listOfNotNull(it.dropOffPerson, it.pickupPerson) }
    // Searches both the drop-off and pickup persons of every connection, ignoring null ones. If
    // two share a routeKey, the first found wins.
    val umnrPerson = allUmnrPersons.find { it.routeKey == umnrId }

    // Starts false and is switched to true by the first effect after composition. Both update
    // callbacks set it back to false.
    val isContentEnabled = remember { mutableStateOf(false) }

    // Set once an update has been made, to leave the screen
    val shouldNavigateBack = remember { mutableStateOf(false) }

    // Runs once per composition of this entry, so the first frame is drawn with the flag false.
    LaunchedEffect(Unit) {
        updateUmnrPersonFlag(isContentEnabled, true)
    }

    // The effect restarts only when the value changes, so a true value pops exactly once. Later
    // recompositions that still see true do not pop again.
    LaunchedEffect(shouldNavigateBack.value) {
        if (shouldNavigateBack.value) {
            navController.popBackStack()
        }
    }

    // The details UI is composed only for a matched person; the effects above run either way.
    if (umnrPerson != null) {
        UmnrDetailsScreen(
            umnrPerson,
            { personId -> navigateToUmnrCountryList(navController, personId) },
            { umnrPersonData ->
                onUmnrPersonSelected(model, isContentEnabled, shouldNavigateBack, umnrPersonData)
            },
            { countryCode ->
                onUmnrDetailsCountryChosen(
                    model,
                    umnrId,
                    isContentEnabled,
                    shouldNavigateBack,
                    countryCode
                )
            },
            { checked -> onUmnrFlagChanged(model, checked) },
            isUmnrPersonSelected(isContentEnabled)
        )
    }
}

/**
 * Reads the booking code and selected passenger as nullable strings and passes them through
 * unchecked. The callbacks, passed positionally to CheckinAdcPaxContent, cover document choice,
 * passenger picking, details, field events, continue, finish, confirmation, optional documents and
 * confirm.
 */
@Composable
@Suppress("UNUSED_PARAMETER")
private fun adcPaxScreen(
    model: CheckinViewModel,
    isFromSelfSerpentFlow: Boolean,
    adcViewModel: CheckinAdcViewModel,
    navController: NavHostController,
    callbacks: DocumentScannerCallbacks,
    checkinConfirmationCallback: () -> Unit,
    onOptionalDocumentsClick: () -> Unit,
    animatedContentScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    val bookingCode: String? = backStackEntry.arguments?.getString("param_booking_code")
    val selectedPassenger: String? = backStackEntry.arguments?.getString("param_selected_passenger")

    // The derived state is remembered once per entry. It re-evaluates hasMatchingDocumentType when
    // snapshot state read inside it changes, and the decision helpers read it at click time.
    val hasTravelDocSelection = remember { derivedStateOf { isAdcFlowEnabled(adcViewModel) } }
    // Total passengers in the booking, taken from the check-in UI state when composed.
    val passengerCount = model.checkinUiStateValue.totalPaxInPNR
    CheckinAdcPaxContent(
        bookingCode,
        selectedPassenger,
        isFromSelfSerpentFlow,
        adcViewModel,
        passengerCount,
        { docType ->
            onDocumentTypeSelected(
                navController,
                hasTravelDocSelection,
                callbacks,
                docType
            )
        },
        { navigateToAdcPassengerSelection(navController) },
        { navigateToTravelDocumentDetails(navController) },
        { eventType -> navigateToFieldsEvent(navController, eventType) },
        { navigateAfterDocumentCheck(navController, hasTravelDocSelection) },
        { startAdcCheckinFlow(model, navController) },
        { finishCheckinFlow(navController, model) },
        { invokeOnClick(checkinConfirmationCallback) },
        { invokeOptionalDocumentsClick(onOptionalDocumentsClick) },
        { onAdcPaxConfirmed(adcViewModel, navController) }
    )
}

/**
 * Shows the document details screen. Adding a secondary document opens the selection sheet only
 * when some existing travel document has the same type code as the selected document.
 */
@Composable
@Suppress("UNUSED_PARAMETER")
private fun travelDocumentDetailsScreen(
    model: CheckinAdcViewModel,
    isFromSelfSerpentFlow: Boolean,
    navController: NavHostController,
    callbacks: DocumentScannerCallbacks,
    animatedContentScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    // Null when there is no selected document or it has no type code.
    val documentCode = remember { derivedStateOf { getDocumentCodeFromModel(model) } }
    // The details screen reads the document type (passport or identity card, visa or residence
    // card) from the model's selected document itself.

    val travelDocumentMatchesSelection = remember { derivedStateOf { hasMatchingTravelDocument(model, documentCode) } }

    // The stepper appears only in the flow started with a non-empty booking code.
    CheckinTravelDocumentDetailsScreen(
        showStepper = isFromSelfSerpentFlow,
        viewModel = model,
        onAddSecondaryDocument = { navigateToDocumentSelectionIfNeeded(navController, travelDocumentMatchesSelection) },
        onSelection = { eventType -> navigateToFieldsEventFromDetails(navController, eventType) },
        callback = callbacks,
        onBackPress = {
            popBackFromDetails(navController)
        }
    )
}

/**
 * Shows the dangerous goods screen. Confirming runs the check-in confirmation callback and then
 * pops; back only pops.
 */
@Composable
@Suppress("UNUSED_PARAMETER")
private fun dangerousGoodsScreen(
    model: CheckinViewModel,
    navController: NavHostController,
    checkinConfirmationCallback: () -> Unit,
    animatedContentScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    // The elvis operator covers a missing arguments bundle. A missing key falls back to the
    // navArgument default of false.
    val enableBackNavigation =
        backStackEntry.arguments?.getBoolean("enable_back_navigation") ?: false
    val passengerCount = model.checkinUiStateValue.totalPaxInPNR

    CheckinDangerousGoodsScreen(
        model,
        passengerCount,
        enableBackNavigation,
        { navigateToDangerousGoodsTnC(navController) },
        { invokeAndPopBack(checkinConfirmationCallback, navController) },
        { navController.popBackStack() }
    )
}

/**
 * Opens the Dangerous Goods Terms & Conditions bottom sheet.
 */
private fun navigateToDangerousGoodsTnC(navController: NavHostController) {
    // Opens the terms sheet over the dangerous goods screen.
    navController.navigate(CheckinNavScreen.DangerousGoodsTnCBottomSheet.route)
}

/**
 * Invokes the callback and pops the back stack.
 */
private fun invokeAndPopBack(callback: () -> Unit, navController: NavHostController) {
    // The callback runs before the pop, so it still runs while this entry is on the back stack.
    callback()
    navController.popBackStack()
}

/**
 * Sheet for choosing a travel document. The selected document's code and the country count are
 * held as derived states, remembered once per entry.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
@Suppress("UNUSED_PARAMETER")
private fun travelDocumentSelectionSheet(
    navController: NavHostController,
    adcViewModel: CheckinAdcViewModel,
    columnScope: ColumnScope,
    backStackEntry: NavBackStackEntry
) {
    // Same lookup as getDocumentCodeFromModel; it is null without a selected document.
    val documentCode = remember { derivedStateOf { getCodeFromState(adcViewModel) } }
    // This is the number of countries the selected passenger's visa or residence card applies to,
    // or 0 when no passenger or list is set. It is the value compared against 1 in
    // handleAdcDocumentChoice.
    val passengerCount = remember { derivedStateOf { getAdcPassengerCount(adcViewModel) } }

    NavAppBottomSheet(
        title = stringResource(R.string.checkin_travel_document_selection_title),
        onBackPressed = { dismissSheet(navController) },
        content = {
            adcDocumentSheetContent(
                model = adcViewModel,
                navController = navController,
                documentCode = documentCode,
                passengerCount = passengerCount,
                scope = this
            )
        }
    )
}

/**
 * Sheet for picking the ADC passenger; both back press and the content's dismiss pop it.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
@Suppress("UNUSED_PARAMETER")
private fun adcPassengerSelectionSheet(
    navController: NavHostController,
    model: CheckinAdcViewModel,
    columnScope: ColumnScope,
    backStackEntry: NavBackStackEntry
) {
    NavAppBottomSheet(
        title = stringResource(R.string.checkin_passenger_selection_title),
        onBackPressed = { popBackFromPassengerSheet(navController) },
        content = { paxSelectionSheetContent(model, navController, this) }
    )
}

/**
 * Back press goes through confirmPassengerManagement, which resets passenger states before
 * popping.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
@Suppress("UNUSED_PARAMETER")
private fun passengerManagementSheet(
    model: CheckinViewModel,
    navController: NavHostController,
    columnScope: ColumnScope,
    backStackEntry: NavBackStackEntry
) {
    NavAppBottomSheet(
        title = stringResource(R.string.checkin_passenger_management_title),
        onBackPressed = { confirmPassengerManagement(model, navController) },
        content = { passengerManagementSheetContent(model, navController, this) }
    )
}

/**
 * Accepting inside the content only records the acceptance; closing the sheet is left to back
 * press.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
@Suppress("UNUSED_PARAMETER")
private fun dangerousGoodsTnCSheet(
    navController: NavHostController,
    model: CheckinViewModel,
    columnScope: ColumnScope,
    backStackEntry: NavBackStackEntry
) {
    NavAppBottomSheet(
        title = stringResource(R.string.checkin_dangerous_goods_terms_title),
        onBackPressed = { dismissDangerousGoodsTnC(navController) },
        content = { dangerousGoodsTnCContent(model, this) }
    )
}

/**
 * Country picker for a UMNR person. Without the id argument nothing is drawn; without reference
 * data the list is empty. Choosing a country updates the contact, but this function does not pop
 * the sheet.
 */
@Composable
@Suppress("UNUSED_PARAMETER")
private fun umnrCountryListSheet(
    model: CheckinViewModel,
    navController: NavHostController,
    columnScope: ColumnScope,
    backStackEntry: NavBackStackEntry
) {
    val umnrId = backStackEntry.arguments?.getString("param_umnr_id") ?: return
    // Null reference data or a null country list both become an empty list.
    val countryList = model.sharedReferenceData.referenceData?.countries ?: emptyList()
    UmnrCountryListBottomSheet(
        countryList = countryList,
        onCountrySelected = { onUmnrCountryListChosen(model, umnrId, it) },
        onBackPressed = { dismissUmnrCountryList(navController) }
    )
}

/**
 * Country picker for the ADC flow. The sheet gets the controller and view model and handles its
 * own results.
 */
@Composable
@Suppress("UNUSED_PARAMETER")
private fun adcCountryListSheet(
    model: CheckinAdcViewModel,
    navController: NavHostController,
    columnScope: ColumnScope,
    backStackEntry: NavBackStackEntry
) {
    val typeName = backStackEntry.arguments?.getString("param_country_type")
    // fromName is resolved inside CountryType's scope. A missing argument or an unrecognised name
    // returns before anything is drawn.
    val argType = typeName?.let { with(CountryType) { it.fromName() } } ?: return
    AdcCountryListBottomSheet(
        countryType = argType,
        adcViewModel = model,
        navController = navController
    )
}

/**
 * Gender picker. The Boolean argument selects whether the choice is written to the document or to
 * the passenger.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
@Suppress("UNUSED_PARAMETER")
private fun genderBottomSheet(
    navController: NavHostController, adcViewModel: CheckinAdcViewModel, columnScope: ColumnScope, backStackEntry: NavBackStackEntry
) {
    // Falls back to false when the arguments bundle is missing.
    val isGenderForDocument = backStackEntry.arguments?.getBoolean("param_is_gender_for_document") ?: false

    NavAppBottomSheet(title = stringResource(id = R.string.checkin_gender_title), onBackPressed = { dismissGenderSheet(navController) }) {
        genderChoiceContent(isGenderForDocument, adcViewModel, navController, this)
    }
}

/**
 * Flight info sheet, closed with popBackStackIfPossible rather than a plain pop.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
@Suppress("UNUSED_PARAMETER")
private fun flightInfoSheet(
    navController: NavHostController,
    model: CheckinViewModel,
    columnScope: ColumnScope,
    backStackEntry: NavBackStackEntry
) {
    NavAppBottomSheet(
        title = stringResource(R.string.checkin_flight_info_title),
        onBackPressed = { closeFlightInfoSheet(navController) },
        content = { flightDetailsContent(model, this) }
    )
}

/**
 * Content of the ADC document selection bottom sheet.
 */
@Composable
@Suppress("UNUSED_PARAMETER")
private fun adcDocumentSheetContent(
    model: CheckinAdcViewModel,
    navController: NavHostController,
    documentCode: State<CheckinDocumentCode?>,
    passengerCount: State<Int>,
    scope: ColumnScope
) {
    // Positional callbacks for CheckinDocumentBottomSheet: confirm a choice, open the details
    // screen, dismiss.
    CheckinDocumentBottomSheet(
        model,
        { handleAdcDocumentChoice(model, navController, documentCode, passengerCount) },
        { navigateToTravelDocumentDetails(navController) },
        { dismissDocumentSheet(navController) }
    )
}

/**
 * Pax selection content; its dismiss pops the sheet.
 */
@Composable
@Suppress("UNUSED_PARAMETER")
private fun paxSelectionSheetContent(
    model: CheckinAdcViewModel,
    navController: NavHostController,
    scope: ColumnScope
) {
    // The trailing lambda is the sheet's dismiss action.
    PaxSelectionBottomSheet(model) { dismissPaxSelectionSheet(navController) }
}

@Composable
@Suppress("UNUSED_PARAMETER")
private fun passengerManagementSheetContent(
    model: CheckinViewModel,
    navController: NavHostController,
    scope: ColumnScope
) {
    // Closing resets passenger states and then pops, the same as back press on this sheet.
    PassengerManagementBottomSheet(model) { closePassengerManagement(model, navController) }
}

@Composable
@Suppress("UNUSED_PARAMETER")
private fun dangerousGoodsTnCContent(model: CheckinViewModel, scope: ColumnScope) {
    // Terms are read from the dangerous goods state on each recomposition.
    val terms = model.dangerousGoodsStateValue.termsAndConditionsList
    DangerousGoodsBottomSheet(termsAndConditionsList = terms) { acceptDangerousGoodsTnC(model) }
}

@Composable
@Suppress("UNUSED_PARAMETER")
private fun genderChoiceContent(
    isForDocument: Boolean, adcViewModel: CheckinAdcViewModel,
    navController: NavHostController,
    scope: ColumnScope
) {
    // The tag prefix becomes "checkin_gender_document" or "checkin_gender_passenger". The choices
    // come from the view model for the same mode.
    AppChoiceItemSelectionComposable(
        automationTagPrefix = "checkin_gender_${if (isForDocument) "document" else "passenger"}",
        itemsList = adcViewModel.getGenderChoices(isForDocument),
        onItemSelected = { onGenderItemSelected(navController, isForDocument, adcViewModel, it) }
    )
}

@Composable
@Suppress("UNUSED_PARAMETER")
private fun flightDetailsContent(model: CheckinViewModel, scope: ColumnScope) {
    val state = model.checkinUiStateValue
    // With an empty flight detail state nothing is drawn inside the sheet.
    if (state.flightDetailState.isNotEmpty()) {
        val statuses = state.flightDetailState
        // A missing check-in group gives an empty connection list rather than hiding the details.
        val connections = state.checkinGroup?.connectionList ?: emptyList()
        CheckinFlightDetailComposable(
            "checkin_screen_flight_details_",
            statuses,
            connections,
            state.isSameDayReturn
        )
    }
}

/**
 * Walks selected document, then document type, then code; any null link yields null.
 */
private fun getDocumentCodeFromModel(model: CheckinAdcViewModel): CheckinDocumentCode? {
    return model.adcDisplayTravelDocument.selectedDocument?.documentType?.code
}

private fun getDocumentCodeState(documentCode: State<CheckinDocumentCode?>): CheckinDocumentCode? {
    return documentCode.value
}

/**
 * Backs the travelDocumentMatchesSelection derived state. The code is re-read from the state on
 * every evaluation.
 */
private fun hasMatchingTravelDocument(
    model: CheckinAdcViewModel,
    documentCode: State<CheckinDocumentCode?>
): Boolean = model.travelDocuments.value.any { travelDocument ->
    travelDocument.typeCode.equals(getDocumentCodeState(documentCode)?.code, ignoreCase = true)
}

private fun readBoolean(state: State<Boolean>): Boolean = state.value

/**
 * When the state is false the call does nothing, so the add action stays silent.
 */
private fun navigateToDocumentSelectionIfNeeded(navController: NavHostController, state: State<Boolean>) {
    if (readBoolean(state)) {
        navController.navigate(CheckinNavScreen.CheckinTravelDocumentSelectionBottomSheet.route)
    }
}

/**
 * The route comes from the event type's toNavigationRoute extension; this is the same as
 * navigateToFieldsEvent.
 */
private fun navigateToFieldsEventFromDetails(navController: NavHostController, eventType: CheckinFieldsEventType) {
    navController.navigate(eventType.toNavigationRoute())
}

private fun popBackFromDetails(navController: NavHostController) {
    navController.popBackStack()
}

/**
 * Opens the flight info bottom sheet.
 */
private fun navigateToFlightInfo(navController: NavHostController) {
    navController.navigate(CheckinNavScreen.CheckinFlightInfoBottomSheet.route)
}

/**
 * Opens the UMNR country list bottom sheet for a specific person.
 */
private fun navigateToUmnrCountryList(navController: NavHostController, umnrId: String) {
    navController.navigate("${CheckinNavScreen.CountryListBottomSheet.route}/umnr/$umnrId")
}

/**
 * Writing the MutableState recomposes every reader of it, such as the enabled flag passed to
 * UmnrDetailsScreen.
 */
private fun updateUmnrPersonFlag(isUmnrPersonSelected: MutableState<Boolean>, value: Boolean) {
    isUmnrPersonSelected.value = value
}

/**
 * Hands the navigation controller to the view model to continue the checkin.
 */
private fun startCheckinFlow(model: CheckinViewModel, navController: NavHostController) {
    // The view model receives the controller so it can navigate on its own.
    model.continueCheckin(navController)
}

/**
 * Order matters: the person is updated first, then content is disabled, then the back flag is set.
 * The effect in umnrDetailScreen then pops.
 */
private fun onUmnrPersonSelected(
    model: CheckinViewModel,
    isUmnrPersonSelected: MutableState<Boolean>,
    shouldNavigateBack: MutableState<Boolean>,
    umnrPersonData: UmnrPerson
) {
    model.updateUmnrPersonFromReference(umnrPersonData)
    updateUmnrPersonFlag(isUmnrPersonSelected, false)
    setUmnrCountryFlag(shouldNavigateBack, true)
}

/**
 * Same sequence as a person selection, but it stores a possibly null country code on the contact
 * for umnrId.
 */
private fun onUmnrDetailsCountryChosen(
    model: CheckinViewModel,
    umnrId: String,
    isUmnrPersonSelected: MutableState<Boolean>,
    shouldNavigateBack: MutableState<Boolean>,
    countryCode: String?
) {
    model.updateUmnrPersonContact(umnrId, countryCode)
    updateUmnrPersonFlag(isUmnrPersonSelected, false)
    setUmnrCountryFlag(shouldNavigateBack, true)
}

/**
 * Source of hasTravelDocSelection in the ADC passenger screen.
 */
private fun isAdcFlowEnabled(adcViewModel: CheckinAdcViewModel): Boolean = adcViewModel.hasMatchingDocumentType()

/**
 * Forwards the checkbox value from the UMNR details screen to the view model's check-in UI flag.
 */
private fun onUmnrFlagChanged(model: CheckinViewModel, value: Boolean) {
    model.setCheckinUiFlag(value)
}

private fun isDocumentSelectionNeeded(hasTravelDocSelection: State<Boolean>): Boolean = getBooleanFromState(hasTravelDocSelection)

private fun isUmnrPersonSelected(isUmnrPersonSelected: MutableState<Boolean>): Boolean = isUmnrPersonSelected.value

private fun invokeOnClick(onClick: () -> Unit) {
    onClick()
}

private fun setUmnrCountryFlag(shouldNavigateBack: MutableState<Boolean>, value: Boolean) {
    shouldNavigateBack.value = value
}

/**
 * Confirmation only pops the ADC passenger screen.
 */
@Suppress("UNUSED_PARAMETER")
private fun onAdcPaxConfirmed(adcViewModel: CheckinAdcViewModel, navController: NavHostController) {
    // The passenger's completeness comes back with the check-in groups, so confirming only pops
    // the screen.
    navController.popBackStack()
}

/**
 * If a document selection is needed, this opens the sheet and ignores docType. Otherwise it passes
 * the code's enum name to the scanner, for example "PASSPORT" for CheckinDocumentCode.PASSPORT;
 * with a null code nothing happens.
 */
private fun onDocumentTypeSelected(navController: NavHostController, hasTravelDocSelection: State<Boolean>, callbacks: DocumentScannerCallbacks, docType: CheckinDocumentType) {
    if (isDocumentSelectionNeeded(hasTravelDocSelection)) {
        navController.navigate(CheckinNavScreen.CheckinTravelDocumentSelectionBottomSheet.route)
    } else {
        docType.code?.let { callbacks.onDocumentScanned(it.name) }
    }
}

/**
 * The parameters arrive as passenger then booking code, but the route puts the booking code first
 * to match the pattern in buildNavGraph.
 */
private fun navigateToAdcPax(navController: NavHostController, selectedPassenger: String, bookingCode: String) {
    navController.navigate(
        CheckinNavScreen.CheckinAdcPaxScreen.route + "/${bookingCode}/${selectedPassenger}"
    )
}

/**
 * Opens the passenger management bottom sheet.
 */
private fun navigateToPassengerManagement(navController: NavHostController) {
    navController.navigate(CheckinNavScreen.PassengerManagementBottomSheet.route)
}

/**
 * Opens the dangerous goods screen with back navigation enabled.
 */
private fun navigateToDangerousGoodsWithBack(navController: NavHostController) {
    // Produces route + "/true", which the dangerous goods screen reads as back navigation enabled.
    val route = dangerousGoodsRoute(true)
    navController.navigate(route)
}

/**
 * Opens the dangerous goods screen with back navigation disabled.
 */
private fun navigateToDangerousGoodsNoBack(navController: NavHostController) {
    // Produces route + "/false"; this is used after UMNR submission.
    val route = dangerousGoodsRoute(false)
    navController.navigate(route)
}

private fun invokeOptionalDocumentsClick(onOptionalDocumentsClick: () -> Unit) {
    onOptionalDocumentsClick()
}

/**
 * Runs when the UMNR screen reports that it has been displayed.
 */
private fun onUmnrConfirm(model: CheckinViewModel) {
    model.updateUmnrUiState()
}

private fun closeCurrentScreen(navController: NavHostController) {
    navController.popBackStack()
}

private fun getBooleanFromState(state: State<Boolean>): Boolean = state.value

/**
 * The same chain as getDocumentCodeFromModel, used for the selection sheet's derived state.
 */
private fun getCodeFromState(adcViewModel: CheckinAdcViewModel) =
    adcViewModel.adcDisplayTravelDocument.selectedDocument?.documentType?.code

/**
 * Returns 0 when there is no selected passenger or no country list. For example, two applicable
 * countries give 2.
 */
private fun getAdcPassengerCount(adcViewModel: CheckinAdcViewModel) =
    adcViewModel.adcPassengerUiState.selectedPax?.secondaryDocApplicableCountryList?.size ?: 0

/**
 * Acts on the selected document's code. Passport and identity card switch to scan mode and open
 * details. Visa and permanent resident card switch to add mode, then either pop or open details.
 * Any other code, or null, leaves the sheet open.
 */
private fun handleAdcDocumentChoice(
    adcViewModel: CheckinAdcViewModel,
    navController: NavHostController,
    documentCode: State<CheckinDocumentCode?>,
    passengerCount: State<Int>
) {
    // Both states are read at click time, not when the sheet was composed.
    when (getDocumentCodeState(documentCode)) {
        CheckinDocumentCode.PASSPORT, CheckinDocumentCode.IDENTITY_CARD -> {
            // The display mode is updated before navigating, so the details screen is composed
            // after the change.
            adcViewModel.updateDisplayDocument(DocumentDisplayMode.SCAN, true)
            navController.navigate(CheckinNavScreen.CheckinTravelDocumentDetailsScreen.route)
        }

        CheckinDocumentCode.VISA, CheckinDocumentCode.PERMANENT_RESIDENT_CARD -> {
            adcViewModel.updateDisplayDocument(DocumentDisplayMode.ADD)
            // This count is the number of countries the selected passenger's secondary document
            // applies to, not the number of passengers. For example, 2 countries pops back to the
            // previous screen, while 1 or 0 opens the details screen.
            if (getPassengerCount(passengerCount) > 1) {
                navController.popBackStack()
            } else {
                navController.navigate(CheckinNavScreen.CheckinTravelDocumentDetailsScreen.route)
            }
        }
        else -> {}
    }
}

/**
 * Like the other one-line dismiss helpers, this returns popBackStack's Boolean, which callers
 * ignore.
 */
private fun dismissSheet(navController: NavHostController) = navController.popBackStack()

private fun popBackFromPassengerSheet(navController: NavHostController) = navController.popBackStack()

private fun dismissDocumentSheet(navController: NavHostController) = navController.popBackStack()

private fun dismissPaxSelectionSheet(navController: NavHostController) = navController.popBackStack()

/**
 * Identical to closePassengerManagement. The reset always comes before the pop.
 */
private fun confirmPassengerManagement(model: CheckinViewModel, navController: NavHostController) {
    model.resetPassengerStates()
    navController.popBackStack()
}

private fun closePassengerManagement(model: CheckinViewModel, navController: NavHostController) {
    model.resetPassengerStates()
    navController.popBackStack()
}

private fun dismissDangerousGoodsTnC(navController: NavHostController) = navController.popBackStack()

/**
 * Only records the acceptance; the sheet stays open.
 */
private fun acceptDangerousGoodsTnC(model: CheckinViewModel) = model.trackTermsAccepted()

private fun dismissUmnrCountryList(navController: NavHostController) = navController.popBackStack()

/**
 * Unlike onUmnrDetailsCountryChosen, this updates the contact without touching any screen flags or
 * popping.
 */
private fun onUmnrCountryListChosen(
    model: CheckinViewModel,
    umnrId: String,
    countryCode: String
) {
    model.updateUmnrPersonContact(umnrId, countryCode)
}

private fun dismissGenderSheet(navController: NavHostController) = navController.popBackStack()

/**
 * A null item or a null code skips the update, but the sheet is popped in every case. For the
 * document, the value is written only when a selected document type exists.
 */
private fun onGenderItemSelected(navController: NavHostController, isGenderForDocument: Boolean, adcViewModel: CheckinAdcViewModel, item: AppChoiceItem?) {
    item?.code?.let { value ->
        if (!isGenderForDocument) {
            adcViewModel.updateGenderCode(value)
        } else {
            adcViewModel.adcDisplayTravelDocument.selectedDocument?.documentType?.let { docType ->
                adcViewModel.updateDocumentField(docType, DocumentFieldType.GENDER, value)
            }
        }
    }
    navController.popBackStack()
}

/**
 * popBackStackIfPossible comes from the app's compose utilities and is used only for this sheet.
 */
private fun closeFlightInfoSheet(navController: NavHostController) =
    navController.popBackStackIfPossible()

/**
 * Builds the dangerous goods route with the flag as its last segment, matching
 * {enable_back_navigation}.
 */
private fun dangerousGoodsRoute(enableBackNav: Boolean): String =
    CheckinNavScreen.DangerousGoodsScreen.route + "/$enableBackNav"

private fun navigateToAdcPassengerSelection(navController: NavHostController) =
    navController.navigate(CheckinNavScreen.CheckinAdcPassengerSelectionBottomSheet.route)

private fun navigateToTravelDocumentDetails(navController: NavHostController) =
    navController.navigate(CheckinNavScreen.CheckinTravelDocumentDetailsScreen.route)

private fun navigateToFieldsEvent(
    navController: NavHostController,
    eventType: CheckinFieldsEventType
) = navController.navigate(eventType.toNavigationRoute())

/**
 * Opens the selection sheet when a matching document type exists; otherwise it goes straight to
 * details.
 */
private fun navigateAfterDocumentCheck(
    navController: NavHostController,
    hasTravelDocSelection: State<Boolean>
) {
    if (isDocumentSelectionNeeded(hasTravelDocSelection)) {
        navController.navigate(CheckinNavScreen.CheckinTravelDocumentSelectionBottomSheet.route)
    } else {
        navController.navigate(CheckinNavScreen.CheckinTravelDocumentDetailsScreen.route)
    }
}

private fun startAdcCheckinFlow(model: CheckinViewModel, navController: NavHostController) {
    // Back to the main screen, which opens the dangerous goods once they are loaded.
    navController.popBackStack()
    // Runs after the pop, so the view model gets the controller with the previous entry already
    // current.
    model.continueCheckin(navController)
}

/**
 * Reads the country count state at click time.
 */
private fun getPassengerCount(passengerCount: State<Int>): Int = passengerCount.value

private fun finishCheckinFlow(navController: NavHostController, model: CheckinViewModel) {
    // The screen is popped before the passenger lists are rebuilt from the groups the ADC flow
    // has updated.
    navController.popBackStack()
    // Runs after the pop has been requested, so the reset happens with the previous entry already
    // current.
    model.resetPassengerStates()
}
