/*
 * Hosts the passenger details flow: a passenger list page, a per-passenger form page and several
 * bottom sheets, all inside one navigation graph driven by PaxDetailsViewModel. The view model's
 * flows are collected as Compose state at the top and passed down, so every destination reads the
 * same uiState, tripInfo and companion state. The destinations share one MutableState,
 * bottomSheetData, as their hand-off: a page writes a sheet data object into it and then
 * navigates, and each bottomSheet destination reads it back and renders only if the stored object
 * has the type it expects. Page events from the list and form pages are turned into view model
 * calls or into navigation, and leaving the flow is delegated to the caller's onBackPress.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables

import android.view.Window
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garneren.mobile.android.booking.feature.model.paxdetails.Validity
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.computeValidity
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.BookingErrorScreen
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.bottomsheet.BookingBottomSheetScreen
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.bottomsheet.BookingDetailsBottomSheet
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.bottomsheet.BookingFlowBottomSheetInjection
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.bottomsheet.BookingPriceSummaryBottomSheet
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.bottomsheet.BookingReadMoreBottomSheet
import com.garneren.mobile.android.bookingflow_ui.paxdetails.composables.bottomsheet.PassengerDetailsBottomSheetScreen
import com.garneren.mobile.android.bookingflow_ui.paxdetails.events.PassengerDetailsPageEvents
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.findPassengerWrapper
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.findWrapperForContactType
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.AddCompanionState
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.PassengerDetailsUiState
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.TripInfoData
import com.garneren.mobile.android.bookingflow_ui.paxdetails.ui.PaxDetailsViewModel
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheetLayout
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppItemSelectionBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.rememberBottomSheetNavigator
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.selectors.AppChoiceItemSelectionComposable
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold

/**
 * Root composable for the flow; it shows the loading and remove-accessibility dialogs above the
 * content and swaps the whole navigation area for an error screen when uiState is Error.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun PassengerDetailsNavHost(
    viewModel: PaxDetailsViewModel,
    onAddAccessibilityServices: (String, List<String>) -> Unit,
    onContinueCLick: () -> Unit,
    window: Window? = null,
    onBackPress: () -> Unit
) {
    // Holds the data for whichever bottom sheet is being opened; written by the page destinations
    // just before they navigate and read by the sheet destinations. Plain remember keeps it across
    // recompositions only, not across activity recreation, so a restored sheet destination with
    // null data renders nothing.
    val bottomSheetData: MutableState<BookingBottomSheetScreen?> = remember {
        mutableStateOf(null)
    }

    val bottomSheetNavigator = rememberBottomSheetNavigator(true)
    // The controller is built with the bottom sheet navigator, so the bottomSheet destinations in
    // the graph are shown as sheets by AppBottomSheetLayout instead of as full screens.
    val navControllerPage = rememberNavController(bottomSheetNavigator)

    // Each flow is collected with lifecycle awareness; the State objects themselves, not their
    // values, are passed down so that destinations read .value inside their own scopes and
    // recompose on their own.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val tripInfo = viewModel.tripInfo.collectAsStateWithLifecycle()
    val addCompanionState = viewModel.addCompanionState.collectAsStateWithLifecycle()
    val removeAccessibilityServiceData = viewModel.removeAccessibilityService.collectAsStateWithLifecycle()

    val uriHandler = LocalUriHandler.current
    // Reading .value here makes this composable recompose whenever the navigation loading flag
    // changes.
    val isNavigationLoading = viewModel.navigationLoading.collectAsStateWithLifecycle().value

    // ProgressDialog
    LoadingDialog(
        visible = isNavigationLoading,
        loadingText = stringResource(id = R.string.T0)
    )

    // RemoveAccessibilityDialog
    val showRemoveAccessibilityDialog = removeAccessibilityServiceData.value != null

    // The dialog is shown exactly while removeAccessibilityService holds a non-null request, so
    // clearing that request is what hides it.
    showDialog(
        text = stringResource(R.string.c1),
        buttons = listOf(
            DialogButton(
                buttonText = stringResource(R.string.b1),
                onClick = {
                    removeAccessibilityServiceData.value?.let {
                        // Confirming applies the stored passengerId and categoryCode through
                        // selectAccessibilityCategory; the removal is only carried out here, after
                        // the form page has recorded the request.
                        viewModel.selectAccessibilityCategory(it.passengerId, it.categoryCode)
                        // Cleared after the selection call so that the dialog hides; a null
                        // request at click time makes the confirm button do nothing.
                        viewModel.clearRemoveAccessibilityService()
                    }
                }
            ),
            DialogButton(
                buttonText = stringResource(R.string.m2),
                buttonStyle = AppButtonStyle.TERTIARY,
                onClick = { viewModel.clearRemoveAccessibilityService() }
            )
        ),
        isShown = showRemoveAccessibilityDialog,
        onScreenView = { viewModel.logPopUpDisplayed("remove_accessibility_services") }
    )

    // With an Error uiState the error screen replaces the bottom sheet layout and the navigation
    // graph entirely, so no destination is composed until the state changes.
    AppScaffold(insetsEnabled = true) {
        if (uiState.value is PassengerDetailsUiState.Error) {
            BookingErrorScreen(
                buttonTextRes = R.string.m2,
                automationTagPrefix = "passengers_screen_",
                onClick = onBackPress
            )
        } else {
            AppBottomSheetLayout(bottomSheetNavigator) {
                PassengerNavHost(
                    navControllerPage = navControllerPage,
                    tripInfo = tripInfo,
                    uiState = uiState,
                    model = viewModel,
                    uriHandler = uriHandler,
                    onContinueClick = onContinueCLick,
                    onBackPress = onBackPress,
                    onAddAccessibilityServices = onAddAccessibilityServices,
                    addCompanionState = addCompanionState,
                    window = window,
                    bottomSheetData = bottomSheetData
                )
            }
        }
    }
}

/**
 * Builds the navigation graph; every destination gets the same navController and bottomSheetData,
 * which is how a page hands data to a sheet.
 */
@Composable
private fun PassengerNavHost(
    navControllerPage: NavHostController,
    tripInfo: State<TripInfoData?>,
    uiState: State<PassengerDetailsUiState>,
    model: PaxDetailsViewModel,
    uriHandler: UriHandler,
    onContinueClick: () -> Unit,
    onBackPress: () -> Unit,
    onAddAccessibilityServices: (String, List<String>) -> Unit,
    addCompanionState: State<AddCompanionState>,
    window: Window?,
    bottomSheetData: MutableState<BookingBottomSheetScreen?>
) {

    // The list page is the start destination; the form page and the sheets are only reached by
    // navigate calls made from event handlers below.
    NavHost(
        navController = navControllerPage,
        startDestination = "PASSENGER_SCREEN"
    ) {
        PassengerScreenDestination(
            model = model,
            navControllerPage = navControllerPage,
            uriHandler = uriHandler,
            onContinueClick = onContinueClick,
            onBackPress = onBackPress,
            tripInfo = tripInfo,
            uiState = uiState,
            bottomSheetData = bottomSheetData
        )

        // The form destination takes a passenger id as a route argument, pushed by the list page's
        // onPassengerClick.
        PassengerDetailsScreenDestination(
            onBackPress = onBackPress,
            window = window,
            model = model,
            uiState = uiState,
            navControllerPage = navControllerPage,
            onAddAccessibilityServices = onAddAccessibilityServices,
            addCompanionState = addCompanionState,
            bottomSheetData = bottomSheetData
        )

        // The five sheet destinations each read bottomSheetData; they depend on the caller having
        // set it before navigating to their route.
        PriceSummaryDestination(
            bottomSheetData = bottomSheetData,
            navController = navControllerPage,
            model = model,
            onBackPress = onBackPress
        )

        ReadMoreDestination(
            bottomSheetData = bottomSheetData,
            navController = navControllerPage,
            model = model
        )

        ListSelectionDestination(
            bottomSheetData = bottomSheetData,
            navController = navControllerPage,
            model = model
        )

        FrequentFlyerDestination(
            bottomSheetData = bottomSheetData,
            navController = navControllerPage,
            model = model
        )

        DetailsDestination(
            bottomSheetData = bottomSheetData,
            navController = navControllerPage,
            model = model
        )
    }
}

/**
 * Passenger list page: forwards list interactions to the view model and opens the form page or
 * sheets.
 */
@Suppress("LongMethod")
private fun NavGraphBuilder.PassengerScreenDestination(
    model: PaxDetailsViewModel,
    navControllerPage: NavHostController,
    onContinueClick: () -> Unit,
    onBackPress: () -> Unit,
    uriHandler: UriHandler,
    tripInfo: State<TripInfoData?>,
    uiState: State<PassengerDetailsUiState>,
    bottomSheetData: MutableState<BookingBottomSheetScreen?>
) {
    // tripInfo and uiState are read inside the destination lambda so the list recomposes when
    // either flow emits.
    composable("PASSENGER_SCREEN") {
        PassengerScreenComposable(
            defaultTripInfoDetails = tripInfo.value,
            passengersDetailsState = uiState.value,
            userLandsOnListScreen = { model.logLandOnScreen() },
            onPassengerClick = { newPassengerId ->
                model.logClickOnPassenger()
                navControllerPage.navigate("PASSENGER_DETAILS_SCREEN/$newPassengerId")
            },
            onViewPriceSummaryClick = {
                model.logClickOnPriceOverviewDetails()
                (BookingBottomSheetScreen.PriceSummaryBottomSheetData).let {
                    // The data is stored before navigate so that the sheet destination finds it on
                    // its first composition.
                    bottomSheetData.value = it
                    navControllerPage.navigate(it.destination)
                }
            },
            onViewFlightDetailsClick = {
                bottomSheetData.value = BookingBottomSheetScreen.DetailsBottomSheetData()
                bottomSheetData.value.let {
                    // The cast holds because bottomSheetData was assigned a DetailsBottomSheetData
                    // on the line before.
                    navControllerPage.navigate((it as BookingBottomSheetScreen.DetailsBottomSheetData).destination)
                }
            },
            onNotificationAction = {},
            onClickEvent = { event ->
                when (event) {
                    is PassengerDetailsPageEvents.OnReuseFormChanged -> {
                        // Reuse-form and checkbox changes on the list page go straight to the
                        // model, without resetAddCompanionState.
                        model.updateCheckboxState(event.reuseForm)
                    }

                    is PassengerDetailsPageEvents.OnChecked -> {
                        // The list page handles checkbox, link and continue events directly; every
                        // other event type is ignored here.
                        model.updateFieldFlag(event.fieldIdentification, event.checkedStatus)
                    }

                    is PassengerDetailsPageEvents.OnOpenURL -> {
                        // Links open through the platform UriHandler taken from LocalUriHandler at
                        // the root.
                        uriHandler.openUri(event.url)
                    }

                    is PassengerDetailsPageEvents.OnContinuePayment -> {
                        // Continue is passed to the caller's callback; this file does no
                        // validation before it.
                        onContinueClick()
                    }

                    else -> {}
                }
            },
            onBackPress = onBackPress
        )
    }
}

@Suppress(
    "CognitiveComplexMethod", "CyclomaticComplexMethod",
    "LongParameterList", "LongMethod"
)
/**
 * Per-passenger form page: resolves the passenger from the route, builds one event handler and
 * renders the form, or an error screen when the passenger is not found.
 */
private fun NavGraphBuilder.PassengerDetailsScreenDestination(
    onBackPress: () -> Unit,
    window: Window?,
    model: PaxDetailsViewModel,
    uiState: State<PassengerDetailsUiState>,
    navControllerPage: NavHostController,
    onAddAccessibilityServices: (String, List<String>) -> Unit,
    addCompanionState: State<AddCompanionState>,
    bottomSheetData: MutableState<BookingBottomSheetScreen?>
) {
    composable("PASSENGER_DETAILS_SCREEN/{PASSENGER_KEY}") {
        // An absent argument becomes an empty string rather than null, so the lookup below still
        // runs.
        val passengerId = it.arguments?.getString("PASSENGER_KEY").orEmpty()
        val pageState = uiState.value
        // Any non-Success state leaves success and state null, which leads to the error screen
        // below.
        val success = pageState as? PassengerDetailsUiState.Success
        val state = success?.passengerDetailsState

        val paxFormWrapper = state
            ?.findPassengerWrapper(passengerId)

        // The UM contact wrapper is looked up by the contact type of this passenger's current
        // form; it stays null when either the state or the passenger wrapper is missing.
        val umFormWrapper = if (state != null && paxFormWrapper != null) {
            state.findWrapperForContactType(
                paxFormWrapper.current.umContactState.umContactType
            )
        } else null

        // This error screen passes no buttonTextRes, unlike the one at the root; its button still
        // calls the caller's onBackPress.
        if (paxFormWrapper == null) {
            BookingErrorScreen(
                automationTagPrefix = "passengers_screen_",
                onClick = onBackPress
            )
        } else {
            // Created once per destination entry
            val onPageEvents = remember<(PassengerDetailsPageEvents) -> Unit> {
                { pageEvents ->
                    val isAddCompanionEvent = pageEvents is PassengerDetailsPageEvents.OnAddCompanion
                    // These flags exist only to decide whether the add companion state is reset
                    // before the event is dispatched.
                    val isBackPressEvent = pageEvents is PassengerDetailsPageEvents.OnBackPress
                    val isCopyPassengerUmFormEvent = pageEvents is PassengerDetailsPageEvents.OnCopyPassengerUmForm
                    val isSaveEvent = pageEvents is PassengerDetailsPageEvents.OnSave
                    // Despite its name, this also covers save events.
                    val isBackPressOrCopyPassengerEvent = isBackPressEvent || isCopyPassengerUmFormEvent || isSaveEvent

                    // resetAddCompanionState is called for every event except add companion, back
                    // press, copy UM form and save. Those four are handled on their own paths
                    // below.
                    if (!isAddCompanionEvent && !isBackPressOrCopyPassengerEvent) {
                        model.resetAddCompanionState()
                    }

                    when (pageEvents) {
                        is PassengerDetailsPageEvents.OnSave -> {
                            model.logSavePersonalDetailsEvent()
                            // Saving selects the passenger in the model and then leaves through
                            // the caller's onBackPress, not navigateUp on this graph's controller.
                            model.selectPassenger(passengerId)
                            onBackPress()
                        }

                        is PassengerDetailsPageEvents.OnBackPress -> {
                            // Backing out of the form removes the companion for this passenger
                            // before leaving through the caller's onBackPress.
                            model.removeCompanion(passengerId)
                            onBackPress()
                        }

                        is PassengerDetailsPageEvents.OnDropDownClick -> {
                            // Sheet data is written first and the navigate call reads it back;
                            // both steps run in the same click, so the sheet sees this field's
                            // options.
                            bottomSheetData.value =
                                BookingBottomSheetScreen.BookingListItemSelectionBottomSheetData(
                                    fieldIdentification = pageEvents.fieldIdentification,
                                    options = pageEvents.options
                                )
                            navControllerPage.navigate(
                                (bottomSheetData.value
                                    as BookingBottomSheetScreen.BookingListItemSelectionBottomSheetData).destination
                            )
                        }

                        is PassengerDetailsPageEvents.OnReadMoreClick -> {
                            // Read more data carries only title and description;
                            // ReadMoreDestination renders nothing if a different sheet type is
                            // stored when it composes.
                            bottomSheetData.value =
                                BookingBottomSheetScreen.ReadMoreBottomSheetData(
                                    pageEvents.title,
                                    pageEvents.description
                                )
                            navControllerPage.navigate(
                                (bottomSheetData.value
                                    as BookingBottomSheetScreen.ReadMoreBottomSheetData).destination
                            )
                        }

                        is PassengerDetailsPageEvents.OnChecked -> {
                            model.updateFieldFlag(pageEvents.fieldIdentification, pageEvents.checkedStatus)
                        }

                        is PassengerDetailsPageEvents.OnEditWithCheckbox -> {
                            model.updateFieldSelection(
                                pageEvents.fieldIdentification,
                                pageEvents.checkedStatus,
                                pageEvents.newValue
                            )
                        }

                        is PassengerDetailsPageEvents.OnDateSelected -> {
                            model.updateDate(pageEvents.fieldIdentification, pageEvents.newValue)
                        }

                        is PassengerDetailsPageEvents.OnUpdateFrequentFlyerDetails -> {
                            // The event's flag picks the path: true opens the programme picker
                            // sheet with the current values, false writes the values straight to
                            // the model.
                            if (pageEvents.isEventSelectFrequentFlyerProgram) {
                                // The passenger, checked flag and number are copied into the sheet
                                // data so FrequentFlyerDestination can send them back together
                                // with the picked programme.
                                bottomSheetData.value =
                                    PassengerDetailsBottomSheetScreen.FrequentFlyerBottomSheetData(
                                        titleResId = R.string.Z2,
                                        selectedPassengerId = pageEvents.selectedPassengerId,
                                        checked = pageEvents.checked,
                                        frequentFlyerNumber = pageEvents.frequentFlyerNumber,
                                        frequentFlyerProgram = pageEvents.frequentFlyerProgram,
                                        options = pageEvents.options
                                    )
                                navControllerPage.navigate(
                                    (bottomSheetData.value
                                        as PassengerDetailsBottomSheetScreen.FrequentFlyerBottomSheetData).destination
                                )
                            } else {
                                model.updateCompanionInfo(
                                    pageEvents.selectedPassengerId,
                                    pageEvents.checked,
                                    pageEvents.frequentFlyerNumber,
                                    pageEvents.frequentFlyerProgram
                                )
                            }
                        }

                        is PassengerDetailsPageEvents.OnCopyPassengerUmForm -> {
                            // Copying the UM form skips resetAddCompanionState and passes the reuse
                            // choice straight to the model.
                            model.updateFlag(
                                pageEvents.selectedPassengerId,
                                pageEvents.reuseForm
                            )
                        }

                        is PassengerDetailsPageEvents.OnEdit -> {
                            // Plain text edits go to updateTextField; edits tied to a checkbox use
                            // updateFieldSelection above, and dates use updateDate.
                            model.updateTextField(pageEvents.fieldIdentification, pageEvents.newValue)
                        }

                        is PassengerDetailsPageEvents.OnAddCompanion -> {
                            model.logAddTravelCompanionEvent()
                            // Uses the passenger id from the wrapper captured when the handler was
                            // created, not the route argument; the handler is remembered without
                            // keys, so it keeps the passengerId and paxFormWrapper from the first
                            // composition of this entry.
                            model.onAddCompanion(paxFormWrapper.current.passengerId)
                        }

                        is PassengerDetailsPageEvents.OnAddAccessibilityServices -> {
                            model.logAddAccessibilityServicesEvent()
                            // Adding accessibility services leaves this graph through the caller's
                            // callback, passing the passenger and the existing SSR codes.
                            onAddAccessibilityServices(
                                pageEvents.passengerId,
                                pageEvents.existingSSRs
                            )
                        }

                        is PassengerDetailsPageEvents.OnRemoveAccessibilityServices -> {
                            model.logRemoveAccessibilityServicesEvent()
                            // This only requests removal. Confirmation goes through
                            // selectAccessibilityCategory in the dialog in
                            // PassengerDetailsNavHost.
                            model.setRemoveAccessibilityService(
                                pageEvents.passengerId,
                                pageEvents.categoryCode
                            )
                        }
                        else -> {}
                    }
                }
            }
            // success is non-null here because a non-null paxFormWrapper can only come from a
            // Success state.
            PassengerDetailComposable(
                onClickEvent = onPageEvents,
                passenger = paxFormWrapper.current,
                isLightAccessibility = success.isAccessibilityServicesEnabled,
                addCompanionState = addCompanionState.value,
                isReuseVisible = umFormWrapper?.saved?.let { it.computeValidity() == Validity.Valid } ?: false,
                automationPrefix = "passengers_screen_",
                window = window,
                stringProvider = model.stringProvider,
                userLandsOnDetailsScreen = {
                    model.logLandOnPassengerPersonalDetailsScreen(paxFormWrapper.current.passengerType)
                }
            )
        }
    }
}

/**
 * Price summary sheet; it renders for any non-null bottomSheetData without checking its type,
 * taking the title and automation prefix from whatever object is stored.
 */
@Suppress("LongMethod")
private fun NavGraphBuilder.PriceSummaryDestination(
    bottomSheetData: MutableState<BookingBottomSheetScreen?>,
    navController: NavHostController,
    model: PaxDetailsViewModel,
    onBackPress: () -> Unit
) {
    // Closing from inside the summary calls the caller's onBackPress, while the sheet's own back
    // action only pops this graph with navigateUp.
    bottomSheet("BOOKING_BOTTOM_SHEET_PRICE_SUMMARY") {
        bottomSheetData.value?.let {
            BookingFlowBottomSheetInjection(
                titleResId = it.titleResId,
                onBackPressed = {
                    navController.navigateUp()
                },
                content = {
                    BookingPriceSummaryBottomSheet(
                        automationTagPrefix = it.automationTagPrefix,
                        point = EntryPoint.PAX_DETAILS,
                        landOnScreenCallback = {
                            model.logSelectorEvent("price_overview", true, true)
                        },
                        onClose = {
                            bottomSheetData.value.let { onBackPress() }
                        }
                    )
                }
            )
        }
    }
}

private fun NavGraphBuilder.ReadMoreDestination(
    bottomSheetData: MutableState<BookingBottomSheetScreen?>,
    navController: NavHostController,
    model: PaxDetailsViewModel
) {
    // Read more sheet; it renders only when the stored data is ReadMoreBottomSheetData, otherwise
    // the sheet is empty.
    bottomSheet("BOOKING_BOTTOM_SHEET_READ_MORE") {
        bottomSheetData.value?.let { bottomSheetScreen ->
            (bottomSheetScreen as? BookingBottomSheetScreen.ReadMoreBottomSheetData)?.let { data ->
                BookingFlowBottomSheetInjection(
                    onBackPressed = {
                        navController.navigateUp()
                    },
                    content = {
                        BookingReadMoreBottomSheet(
                            title = data.title,
                            description = data.description,
                            automationTagPrefix = bottomSheetScreen.automationTagPrefix,
                            landOnScreenCallback = {
                                model.logSelectorEvent("newsletter_information", true)
                            }
                        )
                    }
                )
            }
        }
    }
}

/**
 * Selection sheet for a dropdown field: the chosen item's label and code are written to that
 * field, then the sheet closes.
 */
@Suppress("LongMethod")
private fun NavGraphBuilder.ListSelectionDestination(
    bottomSheetData: MutableState<BookingBottomSheetScreen?>,
    navController: NavHostController,
    model: PaxDetailsViewModel
) {
    bottomSheet("BOOKING_BOTTOM_SHEET_FOR_SELECTION") {
        // The data must be BookingListItemSelectionBottomSheetData, which OnDropDownClick stores
        // before navigating here.
        bottomSheetData.value?.let { bottomSheetScreen ->
            (bottomSheetScreen as? BookingBottomSheetScreen.BookingListItemSelectionBottomSheetData)
                ?.let { data ->
                val automationTag = bottomSheetScreen.automationTagPrefix + "_" + data.fieldIdentification.formFieldCode
                // The page name is built from the same field code; a field with code X1 logs as
                // checkout_passengers_details_X1, and with a stored prefix p its automation tag is
                // p_X1.
                val analyticsPageName = "checkout_passengers_details_" + data.fieldIdentification.formFieldCode
                // Up to 9 options are shown as choice items, longer lists in an item selection sheet
                if (data.options.size <= 9) {
                    // Exactly 9 options still use the inline choice list; 10 or more switch to
                    // AppItemSelectionBottomSheet.
                    BookingFlowBottomSheetInjection(
                        titleResId = bottomSheetScreen.titleResId,
                        title = data.fieldIdentification.formFieldTitle,
                        onBackPressed = {
                            navController.navigateUp()
                        },
                        content = {
                            AppChoiceItemSelectionComposable(
                                automationTagPrefix = automationTag,
                                onClick = {
                                    model.logSelectorEvent(analyticsPageName)
                                },
                                itemsList = data.options,
                                onItemSelected = { selection ->
                                    selection?.let {
                                        // The field gets a label to code pair; a null selection
                                        // skips the update but still closes the sheet.
                                        model.updateFieldPair(data.fieldIdentification, it.label to it.code)
                                    }
                                    navController.navigateUp()
                                }
                            )
                        }
                    )
                } else {
                    // The long list variant takes no titleResId and logs on resume instead of on
                    // click.
                    AppItemSelectionBottomSheet(
                        automationTagPrefix = automationTag,
                        title = data.fieldIdentification.formFieldTitle,
                        onResume = {
                            model.logSelectorEvent(analyticsPageName)
                        },
                        choiceItemsList = data.options,
                        onItemSelected = { selection ->
                            selection?.let {
                                model.updateFieldPair(data.fieldIdentification, it.label to it.code)
                            }
                            navController.navigateUp()
                        },
                        onBackPress = {
                            navController.navigateUp()
                        }
                    )
                }
            }
        }
    }
}

/**
 * Frequent flyer programme picker; the picked programme is combined with the values captured in
 * the sheet data when it was opened.
 */
@Suppress("LongMethod")
private fun NavGraphBuilder.FrequentFlyerDestination(
    bottomSheetData: MutableState<BookingBottomSheetScreen?>,
    navController: NavHostController,
    model: PaxDetailsViewModel
) {
    bottomSheet("PAX_DETAILS_BOTTOM_SHEET_FREQUENT_FLYER") {
        // Only FrequentFlyerBottomSheetData is rendered here, as set by
        // OnUpdateFrequentFlyerDetails when its select flag is true.
        bottomSheetData.value?.let { bottomSheetScreen ->
            (bottomSheetScreen as? PassengerDetailsBottomSheetScreen.FrequentFlyerBottomSheetData)
                ?.let { data ->
                    AppItemSelectionBottomSheet(
                        automationTagPrefix = bottomSheetScreen.automationTagPrefix,
                        title = stringResource(id = data.titleResId),
                        onResume = {
                            model.logSelectorEvent("add_frequent_flyer_number")
                        },
                        choiceItemsList = data.options,
                        onItemSelected = { selection ->
                            selection?.run {
                                // Inside run, label and code are the selected item's; the other
                                // three arguments come from the sheet data, not from the form's
                                // current state.
                                model.updateCompanionInfo(
                                    data.selectedPassengerId,
                                    data.checked,
                                    data.frequentFlyerNumber,
                                    Pair(label, code)
                                )
                            }
                            navController.navigateUp()
                        },
                        onBackPress = {
                            navController.navigateUp()
                        }
                    )
                }
        }
    }
}

/**
 * Flight details sheet; like the price summary, it accepts any non-null bottomSheetData and reads
 * only its title and automation prefix.
 */
private fun NavGraphBuilder.DetailsDestination(
    bottomSheetData: MutableState<BookingBottomSheetScreen?>,
    navController: NavHostController,
    model: PaxDetailsViewModel
) {
    bottomSheet("BOOKING_BOTTOM_SHEET_DETAILS") {
        bottomSheetData.value?.let {
            BookingFlowBottomSheetInjection(
                titleResId = it.titleResId,
                onBackPressed = {
                    navController.navigateUp()
                },
                content = {
                    BookingDetailsBottomSheet(
                        entryPoint = EntryPoint.PAX_DETAILS,
                        automationTagPrefix = "passengers_screen__" + it.automationTagPrefix,
                        landOnScreenCallback = {
                            model.logSelectorEvent("flight_details", true, true)
                        }
                    )
                }
            )
        }
    }
}
