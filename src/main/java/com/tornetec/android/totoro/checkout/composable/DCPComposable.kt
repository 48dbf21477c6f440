/*
 * Hosts the DCP payment flow as a two-destination navigation graph inside a bottom-sheet layout: a
 * main payment screen and a fees sheet. Payment state, fee loading flag, remaining amount, fees
 * and card payment methods are collected from the CheckoutViewModel as Compose state, and every
 * user event from the main screen is passed back to that view model. Side effects run on key
 * changes: selecting the saved card for the amadeus id, hiding the keyboard when the sheet
 * expands, reporting a landing event on each resume, and rechecking the bin code whenever the
 * selected payment method changes. The fees sheet opens only from the fee education click and
 * closes by popping the back stack.
 */
package com.tornetec.android.totoro.checkout.composable

import android.annotation.SuppressLint
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asFlow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheetLayout
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.NavAppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.rememberBottomSheetNavigator
import com.garneren.mobile.android.ui.base.compose.util.ComposableLifecycle
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.checkout.composable.dcpform.event.DCPBillingFormInputEvent
import com.tornetec.android.totoro.checkout.data.dcp.DCPAmadeusData
import com.tornetec.android.totoro.checkout.extension.mapToDCPCardInformationWrapper
import com.tornetec.android.totoro.checkout.extension.mapToDCPFeesItems
import com.tornetec.android.totoro.checkout.extension.performPaymentRequest
import com.tornetec.android.totoro.checkout.viewmodel.CheckoutViewModel
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField

/**
 * Start destination of the NavHost; DCP_FEES below is registered as a bottom-sheet destination.
 */
private const val DCP_MAIN = "DCP_MAIN"
private const val DCP_FEES = "DCP_FEES"

/**
 * This is the main composable for the DCP module. It hosts all the DCP screens and manages the navigation between them.
 * @param modifier the modifier to apply to this layout.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun DCPComposable(
    modifier: Modifier = Modifier,
    amadeusData: DCPAmadeusData,
    checkoutViewModel: CheckoutViewModel,
    backHandler: (Boolean) -> Unit
) {
    // skipHalfExpanded makes the sheet go straight from hidden to expanded; the same navigator is
    // given to the NavController and AppBottomSheetLayout so bottomSheet routes render in this
    // sheet.
    val navigator = rememberBottomSheetNavigator(skipHalfExpanded = true)
    val navController = rememberNavController(navigator)

    val context = LocalContext.current

    // Starts as null, so every read of this state below uses safe calls until the first emission.
    val dcpPaymentDataState =
        checkoutViewModel.dcpPaymentDataState.collectAsStateWithLifecycle(initialValue = null)

    // Fetch Fees related data
    val isFeeLoading = checkoutViewModel.isFeeLoading.collectAsState()
    // When null, the order price's priceToPay is used instead, both for the displayed amount and
    // for the currency code sent with the payment.
    val remainingAmount = checkoutViewModel.remainingAmount.collectAsState()
    val feesAmount = checkoutViewModel.feesAmount.collectAsState()
    // The LiveData is turned into a Flow so it can be collected with lifecycle awareness, starting
    // from an empty list.
    val paymentMethodDataList =
        checkoutViewModel.creditCardPaymentMethods.asFlow()
            .collectAsStateWithLifecycle(initialValue = emptyList())

    // Reruns only when the id changes; a null id selects no saved card.
    LaunchedEffect(amadeusData.id) {
        amadeusData.id?.let {
            checkoutViewModel.setSavedCardAsSelected(cardId = it)
        }
    }


    // derivedStateOf limits recomposition to flips of this boolean rather than every sheet state
    // change; remember is keyed on the navigator so a new navigator gets a new derivation.
    val isBottomSheetExpanded = remember(navigator) {
        derivedStateOf {
            navigator.navigatorSheetState.targetValue == ModalBottomSheetValue.Expanded
        }
    }

    val keyboardController = LocalSoftwareKeyboardController.current
    // Keyed on the boolean, so it runs on each flip; only the expanded case hides the keyboard,
    // and a null controller does nothing.
    LaunchedEffect(isBottomSheetExpanded.value) {
        if (isBottomSheetExpanded.value) {
            keyboardController?.hide()
        }
    }

    // Only ON_RESUME is handled, so the landing event is sent on every resume, not just the first
    // display.
    ComposableLifecycle { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                checkoutViewModel.sendLandOnDCPScreen()
            }
            else -> {}
        }
    }


    // we check the binCode whenever the selected payment method changes
    LaunchedEffect(
        dcpPaymentDataState.value?.selectedPaymentMethod
    ) {
        // Null when the payment state is null or no field is a BinNumberField.
        val cardNoField =
            dcpPaymentDataState.value?.paymentInputFields?.firstOrNull {
                it is PaymentMethodInputField.BinNumberField
            }

        // Stays null when there are no matching payment methods, so the billing update below then
        // receives a null bin.
        var binCode: String? = null
        if (dcpPaymentDataState.value?.matchingPaymentMethods?.isNotEmpty() == true) {
            // Priority is the selected saved card's bin, then the typed card-number value, then an
            // empty string; a saved card's bin wins even if the field has text.
            binCode = dcpPaymentDataState.value?.selectedCardBin?.bin ?: cardNoField?.value ?: ""
            checkoutViewModel.checkBinCode(
                paymentMethod = dcpPaymentDataState.value?.selectedPaymentMethod,
                binCode = binCode,
                isBinCodeSelected = true,
                cardData = dcpPaymentDataState.value?.mapToDCPCardInformationWrapper()
            )
        } else {
            // Reached when the matching list is empty or the state is null, clearing fees instead
            // of checking a bin.
            checkoutViewModel.resetFeesAndAmount(null)
        }
        // Runs after the bin check so the billing form gets the same bin value that was checked.
        if (cardNoField != null) {
            checkoutViewModel.updateDCPBillingInputState(
                DCPBillingFormInputEvent(
                    cardNoField,
                    binCode
                )
            )
        }
    }

    AppBottomSheetLayout(navigator = navigator) {
        NavHost(
            navController = navController,
            startDestination = DCP_MAIN
        ) {

            composable(route = DCP_MAIN) {
                // Same fallback as the currency code in performPayment, keeping the shown amount
                // and the paid currency consistent.
                val amountToPaid =
                    remainingAmount.value ?: checkoutViewModel.orderPriceDetail.value?.priceToPay

                // Reading the state values inside the destination makes this screen recompose when
                // any of them change.
                val isFeeLoadingValue = isFeeLoading.value
                val feesAmountValue = feesAmount.value
                val paymentMethodDataListValue = paymentMethodDataList.value
                val currentDCPPaymentDetails = dcpPaymentDataState.value

                // onPayClick only sends click events; the payment request itself is built in
                // performPayment from the current payment state, with the checkout id passed as
                // actionRequiredCheckoutId.
                DCPMainScreen(
                    modifier = modifier,
                    amadeusData = amadeusData,
                    amountToPaid = amountToPaid,
                    isFeeLoading = isFeeLoadingValue,
                    feesAmount = feesAmountValue,
                    onFeeEducationClick = { navController.navigate(DCP_FEES) },
                    paymentMethodList = paymentMethodDataListValue,
                    dcpPaymentDetails = currentDCPPaymentDetails,
                    // user events
                    onPaymentDetailsEvents = { event ->
                        checkoutViewModel.updateDCPPaymentDetails(event, amadeusData.id)
                    },
                    onBillingInputChanged = { event ->
                        checkoutViewModel.updateDCPBillingInputState(event)
                    },

                    onPaymentMethodSelected = { paymentMethod ->
                        checkoutViewModel.updateDCPSelectedPaymentMethod(paymentMethod)
                    },
                    onPayClick = {
                        checkoutViewModel.sendPaymentConfirmClickOnDCPScreen()
                        dcpPaymentDataState.value?.saveAsPreferenceField?.value?.toBoolean()?.let {
                            // The save-card event is sent only when the save preference field
                            // exists and its value converts to true.
                            if (it) {
                                checkoutViewModel.sendSaveCardConfirmClickOnDCPScreen()
                            }
                        }
                    },
                    performPayment = {
                        checkoutViewModel.performPayment(
                            payment = dcpPaymentDataState.value.performPaymentRequest,
                            cardInfo = dcpPaymentDataState.value?.mapToDCPCardInformationWrapper(
                                actionRequiredCheckoutId = amadeusData.checkoutId,
                                currencyCode = (remainingAmount.value
                                    ?: checkoutViewModel.orderPriceDetail.value?.priceToPay)?.currencyCode
                            )
                        )
                    },
                    onDCPPaymentSdkError = { dcpError->
                        checkoutViewModel.onDCPPaymentSDKError(dcpError)
                    },
                    onCurrencySelectionChanged = { paymentMethodData, selectedCurrencyCode ->
                        checkoutViewModel.onDCPCurrencyChanged(
                            paymentMethodData = paymentMethodData,
                            selectedCardName = selectedCurrencyCode,
                            hasCardId = amadeusData.id.isNotNullOrEmpty()
                        )
                    },
                    backHandler = backHandler
                )
            }

            // Shown in the navigator's sheet on top of DCP_MAIN, reached through
            // onFeeEducationClick.
            bottomSheet(DCP_FEES) {
                NavAppBottomSheet(
                    screenTitle = stringResource(
                        id = R.string.checkout_cc_payment_fees_screen_title
                    ),
                    onBackClick = {
                        navController.popBackStack()
                    },
                ) {
                    // Fee items are mapped from the current payment method list each time this
                    // content composes, so they follow updates to that list.
                    DCPFeesBottomSheetComposable(
                        feeItems = mapToDCPFeesItems(
                            paymentMethodDataList.value,
                            context
                        ),
                    )
                }
            }
        }
    }
}
