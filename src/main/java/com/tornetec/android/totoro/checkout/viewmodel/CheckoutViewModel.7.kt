package com.tornetec.android.totoro.checkout.viewmodel

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.adyen.checkout.googlepay.GooglePayComponent
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.checkout.ICheckoutInitializationRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.order.IOrderRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.feature.referencedata.data.repository.IReferenceDataRepository
import com.garneren.mobile.android.travelapi.order.model.request.PaymentOptionsRequestBody
import com.garneren.mobile.android.travelapi.order.model.request.RequestBankIdentificationNumber
import com.tornetec.android.totoro.checkout.ICheckoutDetailsFeatureRepository
import com.tornetec.android.totoro.checkout.analytics.tagging.CheckoutPaymentScreenGTMEventTracking
import com.tornetec.android.totoro.checkout.data.dcp.DCPCardInformationWrapper
import com.tornetec.android.totoro.checkout.extension.hasBinNumberField
import com.tornetec.android.totoro.checkout.extension.toCheckoutPrice
import com.tornetec.android.totoro.checkout.extension.toCheckoutProcessException
import com.tornetec.android.totoro.checkout.extension.toSimpleRequestPaymentMethod
import com.tornetec.android.totoro.checkout.state.CheckoutOrderDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutPaymentDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutVouchersAndDiscountUiState
import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutProcessException
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData
import com.tornetec.android.totoro.checkout.viewmodel.domain.CancelOrderUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

/**
 * The lateinit state flows below throw UninitializedPropertyAccessException if they are read
 * before they are assigned.
 */
class CheckoutViewModel(
    private val checkoutInitializationRepository: ICheckoutInitializationRepository,
    private val checkoutDetailsFeatureRepository: ICheckoutDetailsFeatureRepository,
    private val referenceDataRepository: IReferenceDataRepository,
    private val manageMyBookingRepository: IManageMyBookingRepository,
    private val sessionRepository: ISessionRepository,
    private val orderRepository: IOrderRepository,
    private val cancelOrderUseCase: CancelOrderUseCase,
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    private val paymentScreenTracking: CheckoutPaymentScreenGTMEventTracking,
    private val checkoutSource: String,
    private val dispatcherProvider: DispatcherProvider
) : ViewModel(), KoinComponent {

    /**
     * Single source of truth for the order details.
     */
    private lateinit var orderDetailsState: MutableStateFlow<CheckoutOrderDetailsUiState>

    /**
     * Order details in a StateFlow.
     */
    lateinit var orderDetailsStateFlow: StateFlow<CheckoutOrderDetailsUiState>
        /**
         * Only this class can replace the exposed flow, so observers always read the state this
         * class keeps.
         */
        private set

    /**
     * Single source of truth for the payment screen details.
     */
    private lateinit var paymentDetailsUiState: MutableStateFlow<CheckoutPaymentDetailsUiState>

    /**
     * Payment details in a StateFlow.
     */
    lateinit var paymentDetailsStateFlow: StateFlow<CheckoutPaymentDetailsUiState>
        private set

    /**
     * Single source of truth for the vouchers and discount details.
     */
    private lateinit var vouchersAndDiscountUiState: MutableStateFlow<CheckoutVouchersAndDiscountUiState>

    /**
     * Vouchers and discount details in a StateFlow.
     */
    lateinit var vouchersAndDiscountStateFlow: StateFlow<CheckoutVouchersAndDiscountUiState>
        private set

    private val _isLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private var googlePayComponent: GooglePayComponent? = null

    fun checkBinCode(
        data: PaymentMethodData?,
        binCode: String,
        dcpCardInformationWrapper: DCPCardInformationWrapper?
    ) {
        // Runs on the IO dispatcher because the BIN check is a network call.
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            _isLoading.emit(true)
            // Starts true and is cleared by a successful BIN call or by the no-BIN path, so it
            // marks the failed-call case.
            var shouldWeSkipBinCodeEndpoint = true
            var exception: Exception? = null

            // The BIN endpoint is called unless the payment method's fields are known and have no BIN field
            if (binCode.isNotEmpty() && data?.paymentFields?.hasBinNumberField() != false) {
                try {
                    val paymentOptionsRequestBody = PaymentOptionsRequestBody(
                        paymentMethod = data?.toSimpleRequestPaymentMethod(
                            dcpCardInformationWrapper
                        ),
                        bankIdentificationNumber = RequestBankIdentificationNumber(binCode)
                    )
                    // With no order response the request goes out with an empty order id.
                    val orderID = checkoutDetailsFeatureRepository.getCurrentState()
                        .orderResponse?.order?.orderId ?: ""
                    val paymentBinResponse = orderRepository.checkPaymentBin(
                        toOrderIdentificationValues(orderID),
                        paymentOptionsRequestBody
                    )
                    setRemainingAndFeesAmount(
                        paymentBinResponse?.paymentMethod?.remainingAmount?.toCheckoutPrice(),
                        paymentBinResponse?.paymentMethod?.paymentFee?.toCheckoutPrice()
                    )
                    shouldWeSkipBinCodeEndpoint = false
                } catch (e: Exception) {
                    exception = e
                }
            } else {
                // No BIN lookup applies, so the amounts already carried by the payment method are
                // used as they are.
                setRemainingAndFeesAmount(data?.remainingAmount, data?.paymentFee)
                shouldWeSkipBinCodeEndpoint = false
            }

            if (shouldWeSkipBinCodeEndpoint) {
                // The BIN call failed, so the exact fee is unknown and the method's maximum fee is
                // shown instead of its regular fee.
                setRemainingAndFeesAmount(data?.remainingAmount, data?.maximumPaymentFee)
                // The flag stays true only when the BIN call threw, so exception is always set
                // here.
                exception!!.toCheckoutProcessException().run {
                    // Only network and invalid-BIN errors are sent to the screen. Every other
                    // failure is only logged.
                    if (this is CheckoutProcessException.NetworkError || this is CheckoutProcessException.PaymentBinInvalid) {
                        paymentErrorEvents.emit(this to false)
                    }
                }
                logPaymentErrorOnCheckout(exception)
            }
            // Reached after both success and failure, because errors from the BIN call are caught
            // above.
            _isLoading.emit(false)
        }
    }

    fun logCurrencyUpdated(isFromDCPScreen: Boolean, selectedCurrencyCode: String) {
        // The tracking call is cancelled if the ViewModel is cleared before it runs.
        viewModelScope.launch {
            paymentScreenTracking.trackCurrencyUpdate(
                getAnalyticsCheckoutFlow(),
                isFromDCPScreen,
                selectedCurrencyCode
            )
        }
    }

    fun logExitPaymentPopUpConfirmed(isConfirmed: Boolean) {
        viewModelScope.launch {
            paymentScreenTracking.trackBackToPreviousPageOverlay(
                getAnalyticsCheckoutFlow(),
                isConfirmed
            )
        }
    }

    fun logExtraOptionsExpanded(isExpanded: Boolean) {
        viewModelScope.launch {
            paymentScreenTracking.trackExtraOptionsToggle(
                getAnalyticsCheckoutFlow(),
                isExpanded
            )
        }
    }

    fun checkIfWeChatPayIsAvailable(activity: ComponentActivity) {
        viewModelScope.launch {
            val paymentOptionsResponse =
                checkoutDetailsFeatureRepository.getCurrentState().paymentOptionsResponse
            // Nothing is emitted when there are no payment options or no price, so the in-progress
            // state keeps its previous value.
            paymentOptionsResponse ?: return@launch
            val weChatPayPaymentMethod =
                paymentOptionsResponse.price ?: return@launch

            val isWeChatAvailable = weChatPaymentHelper.isWeChatPayAvailable(activity)

            _isPaymentInProgress.emit(isWeChatAvailable)
        }
    }

    fun clearDCPPaymentState() {
        // The immediate main dispatcher runs the reset at once when the caller is already on the
        // main thread.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            checkoutDetailsFeatureRepository.resetPaymentState()
        }
    }
}
