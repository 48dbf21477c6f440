/*
 * Hosts the checkout's navigation graph: three screen routes (landing, card form, confirmation)
 * and five bottom-sheet routes, all fed from the state flows of one CheckoutViewModel collected at
 * the top of CheckoutNavHost. Events from the landing and card-form screens pass through
 * handleCheckoutEvent, which forwards them to the caller, calls a view model method, navigates, or
 * opens a sheet through openSheet. openSheet writes the requested sheet into remembered state that
 * all sheet destinations share, and each sheet reads it back, drawing nothing when it holds
 * another kind of sheet. Payment action events from the view model are taken in a LaunchedEffect,
 * and the view model is asked to reset them afterwards.
 */
package com.tornetec.android.totoro.checkout.composable

import android.content.Intent
import android.net.Uri
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheetLayout
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.NavAppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.rememberBottomSheetNavigator
import com.tornetec.android.totoro.checkout.composable.bottomsheets.CheckoutBookingDetailsBottomSheetComposable
import com.tornetec.android.totoro.checkout.composable.bottomsheets.CheckoutBottomSheetScreen
import com.tornetec.android.totoro.checkout.composable.bottomsheets.CheckoutChangeCurrencyBottomSheetComposable
import com.tornetec.android.totoro.checkout.composable.bottomsheets.CheckoutPriceSummaryBottomSheetComposable
import com.tornetec.android.totoro.checkout.composable.confirmation.CheckoutConfirmationComposable
import com.tornetec.android.totoro.checkout.events.CheckoutPaymentActionEvent
import com.tornetec.android.totoro.checkout.events.CheckoutScreenEvents
import com.tornetec.android.totoro.checkout.extension.toDcpFeesItems
import com.tornetec.android.totoro.checkout.models.CheckoutAdyenPaymentAction
import com.tornetec.android.totoro.checkout.models.CheckoutJalvenexPaymentData
import com.tornetec.android.totoro.checkout.state.CheckoutOrderDetailsUiState
import com.tornetec.android.totoro.checkout.viewmodel.CheckoutViewModel

/** The checkout's own screens: the order and payment options, the card form and the confirmation. */
private const val CHECKOUT_LANDING_ROUTE = "CHECKOUT_LANDING"
/**
 * handleCheckoutEvent compares the current route with this one to decide whether a back press only
 * pops the card form and whether a currency change was started from it.
 */
private const val CHECKOUT_DCP_ROUTE = "CHECKOUT_DCP"
/**
 * In this file only the ConfirmPayment action navigates here.
 */
private const val CHECKOUT_CONFIRMATION_ROUTE = "CHECKOUT_CONFIRMATION"

/**
 * The checkout flow of [com.tornetec.android.totoro.checkout.activity.CheckoutActivity]. The
 * landing screen shows the trip, price and payment options; paying by card opens the card form
 * (DCP); a confirmed payment opens the confirmation. The payment steps the server asks for are
 * handed to the activity ([startAdyenAction], [startJalvenexAction]); ending, leaving and
 * refreshing the checkout are handed to it through [onScreenEvent]. Every other screen event goes
 * to the view model, or opens its bottom sheet.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun CheckoutNavHost(
    viewModel: CheckoutViewModel,
    startAdyenAction: (CheckoutAdyenPaymentAction) -> Unit,
    startJalvenexAction: (CheckoutJalvenexPaymentData) -> Unit,
    onScreenEvent: (CheckoutScreenEvents) -> Unit,
) {
    // Used to open redirect links in another app and to build the fee rows of the payment fees
    // sheet.
    val context = LocalContext.current
    // Each flow is collected once here, above the NavHost, so every screen and sheet reads the
    // same values and recomposes when they change; collection pauses while the lifecycle is below
    // started.
    val orderDetailsState by viewModel.orderDetails.collectAsStateWithLifecycle()
    val paymentDetailsState by viewModel.paymentDetailsUiState.collectAsStateWithLifecycle()
    val detailsDataState by viewModel.detailsDataState.collectAsStateWithLifecycle()
    val vouchersAndDiscountState by viewModel.vouchersAndDiscountState.collectAsStateWithLifecycle()
    // Holds the latest payment action, or null when none is pending; its value keys the
    // LaunchedEffect below.
    val paymentActionEvent by viewModel.paymentActionEvents.collectAsStateWithLifecycle()

    // Sheets open straight to full height, as the confirmation's do.
    val bottomSheetNavigator = rememberBottomSheetNavigator(skipHalfExpanded = true)
    // Built with the bottom sheet navigator so the bottomSheet destinations of the graph are drawn
    // as sheets by AppBottomSheetLayout rather than as full screens.
    val navController = rememberNavController(bottomSheetNavigator)
    // The sheet the user asked for; set before navigating so the sheet finds it on its first
    // composition.
    val bottomSheetScreen = remember { mutableStateOf<CheckoutBottomSheetScreen?>(null) }

    // Each payment step the server answers with is taken once.
    LaunchedEffect(paymentActionEvent) {
        // A null Adyen action or a null redirect link does nothing; the redirect opens the link
        // with ACTION_VIEW outside the app.
        when (val event = paymentActionEvent) {
            is CheckoutPaymentActionEvent.AdyenAction -> event.adyenAction?.let(startAdyenAction)
            is CheckoutPaymentActionEvent.JalvenexAction -> startJalvenexAction(event.jalvenexPaymentData)
            is CheckoutPaymentActionEvent.RedirectLink -> event.redirectLink?.let { link ->
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            }
            // Popping up to the landing route inclusively also removes anything above it, such as
            // the card form, so the back stack then holds only the confirmation and back does not
            // return to a paid checkout.
            CheckoutPaymentActionEvent.ConfirmPayment -> navController.navigate(CHECKOUT_CONFIRMATION_ROUTE) {
                popUpTo(CHECKOUT_LANDING_ROUTE) { inclusive = true }
            }
            // No pending action, as on the first composition.
            null -> Unit
        }
        // Called after every branch, the null case included. The effect is keyed on the event
        // value, so an equal event arriving while this value is unchanged would not relaunch it.
        viewModel.resetPaymentActionStateIfNeeded()
    }

    // Besides choosing the sheet, the stored screen carries the sheet's data, such as the payment
    // method and currency of the currency sheet, which the route alone does not;
    // screen.destination has to match a route registered below with bottomSheet.
    fun openSheet(screen: CheckoutBottomSheetScreen) {
        bottomSheetScreen.value = screen
        navController.navigate(screen.destination)
    }

    // One callback shared by the landing screen and the card form; the confirmation is given
    // onScreenEvent directly, so its events skip handleCheckoutEvent.
    val checkoutEvent: (CheckoutScreenEvents) -> Unit = { event ->
        handleCheckoutEvent(event, viewModel, navController, ::openSheet, onScreenEvent)
    }

    // Wraps the whole NavHost so a sheet destination is drawn over the screen that was current
    // when it opened.
    AppBottomSheetLayout(bottomSheetNavigator) {
        NavHost(navController = navController, startDestination = CHECKOUT_LANDING_ROUTE) {
            // A fatal error code and the back arrow both reach the caller as OnBackPressed,
            // differing only in shouldRestartCheckout; they skip handleCheckoutEvent, so its
            // card-form check does not apply to them.
            composable(route = CHECKOUT_LANDING_ROUTE) {
                CheckoutLandingScreenComposable(
                    checkoutOrderDetailsState = orderDetailsState,
                    checkoutPaymentDetailsState = paymentDetailsState,
                    checkoutDetailsDataState = detailsDataState,
                    checkoutVouchersAndDiscountUiState = vouchersAndDiscountState,
                    checkoutEvent = checkoutEvent,
                    onFatalErrorCodeReceived = { onScreenEvent(CheckoutScreenEvents.OnBackPressed(shouldRestartCheckout = true)) },
                    onNavigateBack = { onScreenEvent(CheckoutScreenEvents.OnBackPressed(shouldRestartCheckout = false)) },
                    onLandOnScreen = { viewModel.onLandOnCheckoutScreen() },
                )
                // The dialogs are composed inside the landing destination, so they appear only
                // while that destination is in composition, not on the card form or the
                // confirmation.
                CheckoutDialogs(
                    checkoutViewModel = viewModel,
                    onErrorDialogDismissed = { _, shouldRefreshCheckoutData ->
                        if (shouldRefreshCheckoutData) {
                            // A dismissed error dialog asks the caller for fresh order and payment
                            // options only when it says the data must be reloaded; the first
                            // callback argument is ignored.
                            onScreenEvent(CheckoutScreenEvents.RefreshOrderAndPaymentOptions)
                        }
                    }
                )
            }

            // The card form also gets the view model itself; its back handler pops only itself,
            // returning to the landing screen.
            composable(route = CHECKOUT_DCP_ROUTE) {
                DCPLandingScreen(
                    viewModel = viewModel,
                    state = detailsDataState,
                    checkoutOrderDetailsUiState = orderDetailsState,
                    checkoutEvent = checkoutEvent,
                    backHandler = { navController.popBackStack() }
                )
            }

            composable(route = CHECKOUT_CONFIRMATION_ROUTE) {
                // Confirmation events go straight to the caller without passing through
                // handleCheckoutEvent.
                CheckoutConfirmationComposable(checkoutEvent = onScreenEvent)
            }

            // Each sheet casts the stored screen to its own type and draws nothing when the cast
            // fails or the value is null; the title string is resolved only when the screen has a
            // title resource.
            bottomSheet(CheckoutBottomSheetScreen.CheckoutFareConditionsBottomSheet.destination) {
                (bottomSheetScreen.value as? CheckoutBottomSheetScreen.CheckoutFareConditionsBottomSheet)?.let { sheet ->
                    NavAppBottomSheet(
                        title = sheet.titleRes?.let { stringResource(id = it) },
                        onBackPressed = { navController.popBackStack() },
                    ) {
                        // The ticket conditions get order details only while the order state is
                        // Success, and null in any other state.
                        CheckoutTicketConditionsBottomSheetComposable(
                            data = (orderDetailsState as? CheckoutOrderDetailsUiState.Success)?.orderDetails,
                            landOnScreenCallback = { viewModel.logPopUpDisplayed(sheet.automationTagPrefix) }
                        )
                    }
                }
            }

            bottomSheet(CheckoutBottomSheetScreen.CheckoutPaymentFeesBottomSheet.destination) {
                (bottomSheetScreen.value as? CheckoutBottomSheetScreen.CheckoutPaymentFeesBottomSheet)?.let { sheet ->
                    NavAppBottomSheet(
                        title = sheet.titleRes?.let { stringResource(id = it) },
                        onBackPressed = { navController.popBackStack() },
                    ) {
                        // The fee rows come from the payment methods of the selected payment
                        // group; with no group selected the list is empty.
                        CheckoutPaymentFeesBottomSheetComposable(
                            automationTagPrefix = sheet.automationTagPrefix,
                            onUserLandedOnScreen = { viewModel.logPopUpDisplayed(sheet.automationTagPrefix) },
                            items = detailsDataState.selectedPaymentGroup?.paymentMethods.orEmpty().toDcpFeesItems(context)
                        )
                    }
                }
            }

            bottomSheet(CheckoutBottomSheetScreen.CheckoutPriceSummaryBottomSheet.destination) {
                (bottomSheetScreen.value as? CheckoutBottomSheetScreen.CheckoutPriceSummaryBottomSheet)?.let { sheet ->
                    NavAppBottomSheet(
                        title = sheet.titleRes?.let { stringResource(id = it) },
                        onBackPressed = { navController.popBackStack() },
                    ) {
                        // The price summary also gets a back callback of its own, which pops the
                        // sheet just as the sheet's back press does.
                        CheckoutPriceSummaryBottomSheetComposable(
                            automationTagPrefix = sheet.automationTagPrefix,
                            landOnScreenCallback = { viewModel.logPopUpDisplayed(sheet.automationTagPrefix) },
                            onBackPressed = { navController.popBackStack() }
                        )
                    }
                }
            }

            bottomSheet(CheckoutBottomSheetScreen.CheckoutViewBookingSummaryBottomSheet.destination) {
                (bottomSheetScreen.value as? CheckoutBottomSheetScreen.CheckoutViewBookingSummaryBottomSheet)?.let { sheet ->
                    NavAppBottomSheet(
                        title = sheet.titleRes?.let { stringResource(id = it) },
                        onBackPressed = { navController.popBackStack() },
                    ) {
                        CheckoutBookingDetailsBottomSheetComposable(
                            automationTagPrefix = sheet.automationTagPrefix,
                            landOnScreenCallback = { viewModel.logPopUpDisplayed(sheet.automationTagPrefix) }
                        )
                    }
                }
            }

            // Registered with a literal route instead of a screen's destination, so navigating
            // with ChangeCurrencyBottomSheetData reaches this sheet only when its destination
            // equals this string.
            bottomSheet("CHECKOUT_CHANGE_CURRENCY_BOTTOM_SHEET") {
                (bottomSheetScreen.value as? CheckoutBottomSheetScreen.ChangeCurrencyBottomSheetData)?.let { sheet ->
                    NavAppBottomSheet(
                        title = sheet.titleRes?.let { stringResource(id = it) },
                        onBackPressed = { navController.popBackStack() },
                    ) {
                        // Choosing a currency logs it with the entry screen, asks the view model
                        // to change that payment method's currency, then closes the sheet;
                        // isFromDCPScreen was fixed when the sheet was opened.
                        CheckoutChangeCurrencyBottomSheetComposable(
                            automationTagPrefix = sheet.automationTagPrefix,
                            currencies = sheet.paymentMethod.allowedCurrencies,
                            selectedCurrency = sheet.currentCurrencyCode,
                            onUserLandedOnScreen = { viewModel.logPopUpDisplayed(sheet.automationTagPrefix) },
                            onCurrencySelected = { currencyCode ->
                                viewModel.logCurrencyUpdated(sheet.isFromDCPScreen, currencyCode)
                                viewModel.onCurrencyChanged(sheet.paymentMethod, currencyCode, sheet.isFromDCPScreen)
                                navController.popBackStack()
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Ending, leaving and refreshing the checkout go to the activity; the back press leaves the card
 * form first. The other events change the checkout state in the view model or open a sheet.
 */
private fun handleCheckoutEvent(
    event: CheckoutScreenEvents,
    viewModel: CheckoutViewModel,
    navController: NavHostController,
    openSheet: (CheckoutBottomSheetScreen) -> Unit,
    onScreenEvent: (CheckoutScreenEvents) -> Unit,
) {
    // Only FinishCheckout, RefreshOrderAndPaymentOptions and OnBackPressed can reach the caller
    // from here; every other branch stays inside this flow.
    when (event) {
        is CheckoutScreenEvents.FinishCheckout,
        is CheckoutScreenEvents.RefreshOrderAndPaymentOptions -> onScreenEvent(event)

        is CheckoutScreenEvents.OnBackPressed -> {
            // On the card form a back press only pops back to the landing screen; anywhere else
            // the event goes to the caller with its shouldRestartCheckout unchanged.
            if (navController.currentDestination?.route == CHECKOUT_DCP_ROUTE) {
                navController.popBackStack()
            } else {
                onScreenEvent(event)
            }
        }

        is CheckoutScreenEvents.OnLinksClicked -> viewModel.logGeneralConditionsClicked()
        is CheckoutScreenEvents.OnTermsCheckBoxSelected -> viewModel.updateTermsAndConditionsChecked(event.isChecked)
        is CheckoutScreenEvents.OnChangeCurrencyClicked -> openSheet(
            CheckoutBottomSheetScreen.ChangeCurrencyBottomSheetData(
                paymentMethod = event.paymentMethod,
                currentCurrencyCode = event.currencyCode,
                isFromDCPScreen = navController.currentDestination?.route == CHECKOUT_DCP_ROUTE,
            )
        )
        // The fees sheet opens without logging; the three sheets below log first and then open.
        CheckoutScreenEvents.OnShowPaymentFeesClicked -> openSheet(CheckoutBottomSheetScreen.CheckoutPaymentFeesBottomSheet)
        // The fare details and the booking details are both logged with true before their sheets
        // open.
        CheckoutScreenEvents.OnShowFareDetailsClicked -> {
            viewModel.logFareDetailsOpened(true)
            openSheet(CheckoutBottomSheetScreen.CheckoutPriceSummaryBottomSheet)
        }
        CheckoutScreenEvents.OnClickFareConditions -> {
            viewModel.logFareConditionsClicked()
            openSheet(CheckoutBottomSheetScreen.CheckoutFareConditionsBottomSheet)
        }
        CheckoutScreenEvents.OnViewBookingDetailsClicked -> {
            viewModel.logFlightDetailsOpened(true)
            openSheet(CheckoutBottomSheetScreen.CheckoutViewBookingSummaryBottomSheet)
        }
        is CheckoutScreenEvents.OnPaymentMethodSelected -> viewModel.updateSelectedPaymentOption(event.paymentGroup, event.paymentMethod)
        // Pays with the method chosen on the landing screen (none when nothing is left to pay).
        CheckoutScreenEvents.OnClickContinueToPay -> viewModel.performPostPayment(viewModel.detailsDataState.value.selectedPaymentMethod)
        // Navigates without popUpTo, so the card form sits above the landing screen and popping it
        // returns there.
        CheckoutScreenEvents.OnPayWithCreditCard -> navController.navigate(CHECKOUT_DCP_ROUTE)
        is CheckoutScreenEvents.OnVouchersAndDiscountsExpanded -> viewModel.logVouchersAndDiscountExpanded(event.isExpanded)
        is CheckoutScreenEvents.OnExtraOptionsExpanded -> viewModel.logExtraOptionsExpanded(event.isExpanded)
        is CheckoutScreenEvents.OnPaymentFieldInputChanged -> viewModel.updatePaymentInputField(event.field, event.value)
        is CheckoutScreenEvents.OnDCPPaymentFieldInputChanged -> viewModel.updateDCPBillingInputState(event.field, event.value)
        is CheckoutScreenEvents.AddVoucherNumber -> viewModel.addVoucherNumber(event.number, event.addVouchersUrl)
        is CheckoutScreenEvents.AddDiscountCode -> viewModel.addDiscountCode(event.code, event.addDiscountUrl)
        is CheckoutScreenEvents.RemoveDiscountCode -> viewModel.removeDiscountCode(event.removeDiscountUrl)
        is CheckoutScreenEvents.RemoveVoucher -> viewModel.removeVoucherNumber(event.identity, event.removeVoucherUrl)
        // Only logged; the loaded list itself does not change any state here.
        CheckoutScreenEvents.OnPaymentOptionsListLoaded -> viewModel.logPaymentOptionsLoaded()
        is CheckoutScreenEvents.OnAncillaryMilesOptionSelected -> viewModel.selectMilesAncillaryOption(event.ancillaryProduct, event.isSelected)
        is CheckoutScreenEvents.OnMilesSliderOptionSelected -> viewModel.selectMilesSliderOption(event.selectedOption)
    }
}
