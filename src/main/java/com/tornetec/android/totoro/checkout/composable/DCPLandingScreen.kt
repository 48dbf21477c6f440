/*
 * Hosts the DCP checkout screen: a top bar, a footer with the amount and pay button, and a content
 * area with the payment methods. Once the content reports an error, the whole screen is replaced
 * by an error screen. The parts share three remembered flags. The footer's pay button sets
 * isPayClicked, the content clears it when card details come back, and those details go to the
 * view model. A fee-info click sets isFeesPopupAlreadyShown, which the content receives as
 * isPriceDisplayed. A reported error fills errorDetails, which switches the screen. After a
 * successful payment, the view model's current DCP method is posted as the payment.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.TopNavigationEnum
import com.tornetec.android.totoro.checkout.data.dcp.DCPAmadeusData
import com.tornetec.android.totoro.checkout.data.dcp.DCPCardDetails
import com.tornetec.android.totoro.checkout.data.dcp.DCPErrorDetails
import com.tornetec.android.totoro.checkout.events.CheckoutScreenEvents
import com.tornetec.android.totoro.checkout.extension.toDcpAmadeusData
import com.tornetec.android.totoro.checkout.extension.buildCardInformation
import com.tornetec.android.totoro.checkout.extension.withPreferenceFlag
import com.tornetec.android.totoro.checkout.models.CheckoutDetailsDataState
import com.tornetec.android.totoro.checkout.models.CheckoutPrice
import com.tornetec.android.totoro.checkout.state.CheckoutOrderDetailsUiState
import com.tornetec.android.totoro.checkout.viewmodel.CheckoutViewModel
import com.tornetec.android.totoro.checkout.viewmodel.data.DCPPaymentMethodsState
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData

/**
 * Entry point of the DCP payment screen.
 * Displays the payment methods, or an error screen once an error has been reported.
 */
@Composable
fun DCPLandingScreen(
    modifier: Modifier = Modifier,
    viewModel: CheckoutViewModel,
    state: CheckoutDetailsDataState?,
    checkoutOrderDetailsUiState: CheckoutOrderDetailsUiState,
    checkoutEvent: (CheckoutScreenEvents) -> Unit,
    backHandler: (Boolean) -> Unit
) {
    // Key for the remembered Amadeus data; it is null when there is no state or no selected
    // payment group.
    val amadeusIdentifier = getAmadeusIdentifier(state)
    // Keyed on the checkout id, so a new id builds a new derived holder from the state passed in
    // that composition.
    val dcpAmadeusData = remember(amadeusIdentifier) { derivedStateOf { getAmadeusData(state) } }
    val scrollState = rememberScrollState()
    val dcpPaymentMethodState = getDcpPaymentMethod(state)
    // The view model's loading flag, collected with lifecycle awareness; the footer and content
    // read it as "payment in progress".
    val displayTravelCreditCardFees = viewModel.loading.collectAsStateWithLifecycle()
    // Starts false and turns true on the first fee-info click; it is not reset within this screen.
    val isFeesPopupAlreadyShown = remember { mutableStateOf(false) }
    // Set by the footer's pay button: the card form on the page is then asked to pay.
    val isPayClicked = remember { mutableStateOf(false) }
    // Non-null means an error was reported; in this screen only setErrorDetails writes it, and
    // nothing sets it back to null.
    val errorDetails = remember { mutableStateOf<DCPErrorDetails?>(null) }
    // Derived from errorDetails, so setting an error recomposes the screen into the error branch.
    val isDisplayingError = remember { derivedStateOf { getErrorDisplayState(errorDetails) } }

    // Tells the view model the user landed on this screen, through the analytics wrapper.
    ComposeAnalytics.UserLandsOnScreen {
        viewModel.onLandOnDCPScreen()
    }

    // Passes whether the error screen is showing, so the caller can treat back from an error
    // differently from back on the form.
    BackHandler {
        backHandler(isDisplayingError.value)
    }

    // Reruns whenever the selected method's full code changes, including a change from null to the
    // first selection, so payment inputs are refreshed for each new method.
    LaunchedEffect(dcpPaymentMethodState?.selectedPaymentMethod?.getFullCode()) {
        viewModel.refreshPaymentInputs()
    }

    // The let guard keeps the screen blank rather than crashing if the flag and the value ever
    // disagree.
    if (isDisplayingError.value) {
        errorDetails.value?.let { error ->
            DCPErrorScreen(
                errorDetails = error,
                onSdkError = { return@DCPErrorScreen },
                backHandler = backHandler
            )
        }
    } else {
        AppScaffold(
            topBar = {
                DCPTopBar(
                    onBack = backHandler,
                    scrollState = scrollState
                )
            },
            bottomBar = {
                DCPBottomBar(
                    state = state,
                    checkoutOrderDetailsUiState = checkoutOrderDetailsUiState,
                    checkoutEvent = checkoutEvent,
                    model = viewModel,
                    displayTravelCreditCardFees = displayTravelCreditCardFees,
                    isFeesPopupAlreadyShown = isFeesPopupAlreadyShown,
                    isPayClicked = isPayClicked
                )
            },
            content = {
                DCPContent(
                    modifier = modifier,
                    dcpAmadeusData = dcpAmadeusData,
                    isFeesPopupAlreadyShown = isFeesPopupAlreadyShown,
                    state = state,
                    dcpPaymentMethodState = dcpPaymentMethodState,
                    model = viewModel,
                    checkoutEvent = checkoutEvent,
                    scrollState = scrollState,
                    displayTravelCreditCardFees = displayTravelCreditCardFees,
                    errorDetails = errorDetails,
                    isPayClicked = isPayClicked
                )
            }
        )
    }
}

// Helper functions
private fun getAmadeusIdentifier(state: CheckoutDetailsDataState?): String? {
    return if (state != null) {
        // Null whenever no payment group is selected yet.
        state.selectedPaymentGroup?.amadeusCheckoutId
    } else {
        null
    }
}

private fun getAmadeusData(state: CheckoutDetailsDataState?): DCPAmadeusData? = state?.toDcpAmadeusData()

private fun getDcpPaymentMethod(state: CheckoutDetailsDataState?) = state?.dcpPaymentMethodState

private fun getErrorDisplayState(errorDetails: MutableState<DCPErrorDetails?>): Boolean = errorDetails.value != null

@Composable
private fun DCPTopBar(onBack: (Boolean) -> Unit, scrollState: ScrollState) {
    // Read in composition, so the title follows the current locale.
    val title = stringResource(R.string.checkout_cc_dcp_title)
    // The top bar is only shown when no error is displayed, so its back always reports false.
    return TrinityAppBar(
        navigationIcon = TopNavigationEnum.BACK,
        onNavigationClick = { onBack(false) },
        title = title,
        scrollState = scrollState
    )
}

@Composable
private fun DCPBottomBar(
    state: CheckoutDetailsDataState?,
    checkoutOrderDetailsUiState: CheckoutOrderDetailsUiState,
    checkoutEvent: (CheckoutScreenEvents) -> Unit,
    model: CheckoutViewModel,
    displayTravelCreditCardFees: State<Boolean>,
    isFeesPopupAlreadyShown: MutableState<Boolean>,
    isPayClicked: MutableState<Boolean>
) {
    return AppBottomActionWrapperComposable(
        containerColor = TrinityTheme.aeroColors.background.surface,
        content = {
            DCPFooter(
                state = state,
                checkoutOrderDetailsUiState = checkoutOrderDetailsUiState,
                checkoutEvent = checkoutEvent,
                model = model,
                displayTravelCreditCardFees = displayTravelCreditCardFees,
                isFeesPopupAlreadyShown = isFeesPopupAlreadyShown,
                isPayClicked = isPayClicked
            )
        }
    )
}

@Composable
private fun DCPFooter(
    state: CheckoutDetailsDataState?,
    checkoutOrderDetailsUiState: CheckoutOrderDetailsUiState,
    checkoutEvent: (CheckoutScreenEvents) -> Unit,
    model: CheckoutViewModel,
    displayTravelCreditCardFees: State<Boolean>,
    isFeesPopupAlreadyShown: MutableState<Boolean>,
    isPayClicked: MutableState<Boolean>
) {
    // While the loading flag is true, the footer shows its loading state.
    val isProcessingPayment = getProcessingState(displayTravelCreditCardFees)
    // The footer shows remainingAmount, while the content area is given feesAmount.
    val totalAmount = getTotalAmount(state)
    val selectedPaymentMethod = getSelectedPaymentMethod(state)

    // Calls the public DCPFooter overload with the named footer parameters, not this private
    // function.
    return DCPFooter(
        automationTagPrefix = "dcp_checkout_page_footer",
        isLoading = isProcessingPayment,
        price = totalAmount,
        paymentMethodsState = selectedPaymentMethod,
        orderDetailsUiState = checkoutOrderDetailsUiState,
        onFeesInformationClick = {
            markPaymentFeesShown(isFeesPopupAlreadyShown, model)
            return@DCPFooter onShowPaymentFeesClicked(checkoutEvent)
        },
        onContinuePayment = {
            isPayClicked.value = true
        }
    )
}

private fun getProcessingState(displayTravelCreditCardFees: State<Boolean>): Boolean = displayTravelCreditCardFees.value

private fun getTotalAmount(state: CheckoutDetailsDataState?) = state?.remainingAmount

private fun getSelectedPaymentMethod(state: CheckoutDetailsDataState?) = state?.dcpPaymentMethodState

private fun onShowPaymentFeesClicked(checkoutEvent: (CheckoutScreenEvents) -> Unit) {
    checkoutEvent(CheckoutScreenEvents.OnShowPaymentFeesClicked)
}

private fun markPaymentFeesShown(isFeesPopupAlreadyShown: MutableState<Boolean>, model: CheckoutViewModel) {
    // The guard makes the "dcp_checkout_page_fees" popup log fire only on the first click while
    // this screen stays composed.
    if (!isFeesPopupAlreadyShown.value) {
        model.logPopUpDisplayed("dcp_checkout_page_fees")
        isFeesPopupAlreadyShown.value = true
    }
}

@Composable
private fun DCPContent(
    modifier: Modifier,
    dcpAmadeusData: State<DCPAmadeusData?>,
    isFeesPopupAlreadyShown: MutableState<Boolean>,
    state: CheckoutDetailsDataState?,
    dcpPaymentMethodState: DCPPaymentMethodsState?,
    model: CheckoutViewModel,
    checkoutEvent: (CheckoutScreenEvents) -> Unit,
    scrollState: ScrollState,
    displayTravelCreditCardFees: State<Boolean>,
    errorDetails: MutableState<DCPErrorDetails?>,
    isPayClicked: MutableState<Boolean>
) {
    // The same modifier is also passed on to DCPMainScreen, so its settings apply at both levels.
    Column(modifier.fillMaxSize().automationTag("dcp_checkout_page_wrapper")
    ) {
        val amadeusData = dcpAmadeusData.value
        // True after the first fee-info click; the content uses it to decide whether to show the
        // price.
        val isFeesAlreadyShown = getFeesPopupState(isFeesPopupAlreadyShown)
        val isProcessing = getProcessingState(displayTravelCreditCardFees)
        // The fees amount, which may be null when there is no state.
        val paymentAmount = getPaymentAmount(state)
        val paymentMethods = getPaymentMethods(state)

        DCPMainScreen(
            modifier = modifier,
            amadeusData = amadeusData,
            isPriceDisplayed = isFeesAlreadyShown,
            isPayClicked = isPayClicked.value,
            price = paymentAmount,
            paymentMethodsState = dcpPaymentMethodState,
            availablePaymentMethods = paymentMethods,
            onCardReceived = {
                isPayClicked.value = false
                return@DCPMainScreen submitCardDetails(
                    model,
                    dcpAmadeusData,
                    it
                )
            },
            checkoutEvent = checkoutEvent,
            onSelectPaymentMethodData = {
                return@DCPMainScreen onPaymentMethodClicked(model, it)
            },
            scrollState = scrollState,
            onPaymentSuccess = {
                return@DCPMainScreen submitAmadeusPayment(model, dcpAmadeusData)
            },
            onDCPError = {
                return@DCPMainScreen setErrorDetails(
                    errorDetails,
                    it
                )
            }
        )
    }
}

private fun getFeesPopupState(isFeesPopupAlreadyShown: MutableState<Boolean>): Boolean = isFeesPopupAlreadyShown.value

private fun getPaymentAmount(state: CheckoutDetailsDataState?): CheckoutPrice? = state?.feesAmount

/**
 * With no state or no selected group, an empty list is passed, not null.
 */
private fun getPaymentMethods(state: CheckoutDetailsDataState?): List<PaymentMethodData> = state?.selectedPaymentGroup?.paymentMethods ?: emptyList()

private fun submitCardDetails(
    model: CheckoutViewModel,
    dcpAmadeusData: State<DCPAmadeusData?>,
    it: DCPCardDetails
) {
    // Sends the card details with the current Amadeus id, which may be null, and with no payment
    // method.
    model.updateDcpCardDetails(
        cardDetails = it,
        amadeusId = dcpAmadeusData.value?.id,
        selectedPaymentMethod = null
    )
}

private fun onPaymentMethodClicked(model: CheckoutViewModel, it: PaymentMethodData) {
    model.updateDCPSelectedPaymentMethod(it)
}

private fun submitAmadeusPayment(model: CheckoutViewModel, dcpAmadeusData: State<DCPAmadeusData?>) {
    // Reads the view model's current value, not the state passed to the screen; if it is null, no
    // payment is posted.
    val dcpPaymentMethod = model.detailsDataState.value.dcpPaymentMethodState
    if (dcpPaymentMethod != null) {
        model.performPostPayment(
            paymentMethodData = dcpPaymentMethod.withPreferenceFlag(),
            dcpCardInformationWrapper = dcpPaymentMethod.buildCardInformation(dcpAmadeusData.value?.checkoutId)
        )
    }
}

private fun setErrorDetails(errorDetails: MutableState<DCPErrorDetails?>, it: DCPErrorDetails) {
    // A non-null value flips isDisplayingError, and the next composition shows DCPErrorScreen
    // instead of the scaffold.
    errorDetails.value = it
}
