package com.tornetec.android.totoro.checkout.viewmodel

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.adyen.checkout.qrcode.QRCodeComponent
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.checkout.ICheckoutInitializationRepository
import com.garneren.mobile.android.cul.checkout.model.CheckoutInitializationDataState
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.order.IOrderRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.feature.referencedata.data.repository.IReferenceDataRepository
import com.tornetec.android.totoro.checkout.ICheckoutDetailsFeatureRepository
import com.tornetec.android.totoro.checkout.analytics.tagging.CheckoutPaymentScreenGTMEventTracking
import com.tornetec.android.totoro.checkout.events.CheckoutPaymentActionEvent
import com.tornetec.android.totoro.checkout.extension.toCheckoutProcessException
import com.tornetec.android.totoro.checkout.extension.toRequestPaymentMethod
import com.tornetec.android.totoro.checkout.models.CheckoutDetailsDataState
import com.tornetec.android.totoro.checkout.models.CheckoutJalvenexPaymentData
import com.tornetec.android.totoro.checkout.state.CheckoutOrderDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutPaymentDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutVouchersAndDiscountUiState
import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutProcessException
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData
import com.tornetec.android.totoro.checkout.viewmodel.domain.CancelOrderUseCase
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class CheckoutViewModel(
    private val checkoutInitializationRepository: ICheckoutInitializationRepository,
    private val checkoutDetailsFeatureRepository: ICheckoutDetailsFeatureRepository,
    private val referenceDataRepository: IReferenceDataRepository,
    private val manageMyBookingRepository: IManageMyBookingRepository,
    private val sessionRepository: ISessionRepository,
    private val orderRepository: IOrderRepository,
    private val cancelOrderUseCase: CancelOrderUseCase,
    private val featureRepository: IFeatureRepository,
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    private val gtmEventTracking: CheckoutPaymentScreenGTMEventTracking,
    private val cartIdentifier: String,
    private val checkoutTag: String,
    private val dispatcherProvider: DispatcherProvider
) : ViewModel(), KoinComponent {

    private var qrCodeComponent: QRCodeComponent? = null

    // All internal managed state
    private val orderDetailsState: MutableStateFlow<CheckoutOrderDetailsUiState> =
        MutableStateFlow(CheckoutOrderDetailsUiState())

    // region Public UI State exposed

    val orderDetailsUiState: StateFlow<CheckoutOrderDetailsUiState> = orderDetailsState.asStateFlow()


    private val googlePayVisible: MutableStateFlow<Boolean> = MutableStateFlow(false)


    /**
     * Each call starts another collector in viewModelScope, so calling it twice emits every value
     * twice. The collectors stop when the ViewModel is cleared.
     */
    fun observeGooglePayAndWeChatPayAreReady() {
        viewModelScope.launch {
            // This recomputes whenever either flow changes. The button counts as clickable only
            // while it is visible and no payment is in progress.
            combine(
                googlePayVisible,
                isPaymentInProgress
            ) { googlePayVisible, isPaymentInProgress ->
                val googlePayButtonCanBeClicked = googlePayVisible && !isPaymentInProgress
                // renew the google pay button is ready to be clicked
                _googlePayButtonIsReadyToBeClicked.tryEmit(googlePayButtonCanBeClicked)
            }.collect()
        }
    }


    // endregion

    // region User Action Events
    val paymentActionEvents: StateFlow<CheckoutPaymentActionEvent?>

    fun onLandOnCheckoutScreen() {
        // On the main-immediate dispatcher, the tracking call runs right away when the caller is
        // already on the main thread.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            gtmEventTracking.trackPaymentPageView(getAnalyticsCheckoutFlow())
        }
    }

    fun onLandOnDCPScreen() {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            gtmEventTracking.trackDCPPageView(getAnalyticsCheckoutFlow())
        }
    }

    // endregion

    // region Process Exception
    // Emit ProcessException, boolean that determines if the exception is jalvenex error
    private val _processExceptionEvents = MutableSharedFlow<Pair<CheckoutProcessException, Boolean>>(replay = 0)
    val processExceptionEvents = _processExceptionEvents.asSharedFlow()
    // endregion

    fun onCurrencyChanged(
        paymentMethod: PaymentMethodData,
        currencyCode: String,
        isFromDCPScreen: Boolean
    ) {
        // The repository and network calls run on the default dispatcher, not on main.
        viewModelScope.launch(dispatcherProvider.defaultDispatcher) {
            setLoading(true)
            try {
                val currentState = checkoutDetailsFeatureRepository.getCurrentState()
                // A missing order or order id becomes an empty string here instead of null.
                val orderNumber = currentState.orderResponse?.order?.orderId.orEmpty()

                val currentPaymentLinks = orderRepository.getPaymentLinksByCurrency(
                    orderIdentificationValues = toOrderIdentificationValues(orderNumber),
                    method = paymentMethod.toRequestPaymentMethod(),
                    currency = currencyCode
                )
                    .links

                // This is called before the links are updated and the options rebuilt, so the
                // fields entered under the old currency are kept first.
                checkoutDetailsFeatureRepository.savePreviousPaymentInputFields(isFromDCPScreen)
                checkoutDetailsFeatureRepository.updatePaymentLinks(currentPaymentLinks)
                invokeHandleOrderAndPaymentOptions()

                // The previous selection comes from the state read before the links were replaced,
                // so the selection made before the refresh is the one restored.
                restorePaymentSelectionAfterRefresh(
                    previousSelectedPaymentCode = currentState.selectedPaymentGroup?.code,
                    originalPaymentGroup = paymentMethod,
                    dcpCardDetailsFromAmadeus = currentState.dcpCardDetailsFromAmadeus,
                )
            } catch (exception: Exception) {
                logPaymentErrorOnCheckout(exception)
                // The second value is false because this error does not come from Jalvenex.
                _processExceptionEvents.emit(
                    exception.toCheckoutProcessException() to false
                )
            }
            // This runs after both the success path and the catch, so loading is cleared either
            // way.
            setLoading(false)

        }
    }



    fun reloadDetails() {
        // This re-runs the selection with whichever payment method is currently selected.
        handlePaymentMethodDataSelection(detailsDataState.value.selectedPaymentMethod)
    }

    // region Payment Details UI State
    private val paymentDetailsState: StateFlow<CheckoutPaymentDetailsUiState>
    val paymentDetailsUiState: StateFlow<CheckoutPaymentDetailsUiState> get() = paymentDetailsState
    // endregion

    // region Vouchers And Discount UI State
    private val vouchersAndDiscountState: MutableStateFlow<CheckoutVouchersAndDiscountUiState>
    val vouchersAndDiscountUiState: StateFlow<CheckoutVouchersAndDiscountUiState>
    // endregion

    val initializationDataState: StateFlow<CheckoutInitializationDataState?>

    private val detailsDataState: StateFlow<CheckoutDetailsDataState>

    /**
     * The repository's checkout data is cleared when this ViewModel is, so it does not outlive the
     * ViewModel.
     */
    override fun onCleared() {
        checkoutDetailsFeatureRepository.clearCheckoutData()
        super.onCleared()
    }

    fun getAnalyticsCheckoutFlow(): AnalyticsCheckoutFlow {
       // If the initialization state or its entry point is null, this falls back to Unknown with a
       // DIRECT entry point.
       return  initializationDataState.value?.entryPoint ?: AnalyticsCheckoutFlow.Unknown(
            entryPoint = AnalyticsEntryPoint.DIRECT
        )
    }

    fun performJalvenexPayment(
        context: Activity,
        paymentData: CheckoutJalvenexPaymentData,
        onComplete: () -> Unit
    ) {
        viewModelScope.launch {
            try {
                setLoading(true)
                // Loading is cleared in the completion callback rather than when this call
                // returns, so it stays on until the payment reports back.
                jalvenexPaymentHelper.performPayment(context, paymentData) {
                    setLoading(false)
                    onComplete()
                }
            } catch (exception: Exception) {
                // If performPayment throws, the callback never runs, so loading has to be cleared
                // here.
                setLoading(false)
                // Jalvenex failures go through handlePaymentProviderError instead of being emitted
                // directly.
                handlePaymentProviderError(CheckoutProcessException.JalvenexError(exception.message))
            }
        }
    }

    private val isPaymentInProgress = MutableStateFlow(false)

    // This will be true if GooglePay button is ready to be clicked else false
    // guarded by do not click if payment inProgress
    private val _googlePayButtonIsReadyToBeClicked = MutableSharedFlow<Boolean>(replay = 0)
    val googlePayButtonIsReadyToBeClicked: SharedFlow<Boolean> = _googlePayButtonIsReadyToBeClicked.asSharedFlow()
}
