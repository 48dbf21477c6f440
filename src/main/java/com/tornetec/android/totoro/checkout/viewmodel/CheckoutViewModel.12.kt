package com.tornetec.android.totoro.checkout.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.adyen.checkout.adyen3ds2.Adyen3DS2Component
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.checkout.ICheckoutInitializationRepository
import com.garneren.mobile.android.cul.checkout.extension.toOrderIdentificationValues
import com.garneren.mobile.android.cul.checkout.model.CheckoutInitializationDataState
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.order.IOrderRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.feature.referencedata.data.repository.IReferenceDataRepository
import com.garneren.mobile.android.travelapi.order.model.response.OrderApiException
import com.garneren.mobile.android.travelapi.order.util.OrderIdentificationValues
import com.tornetec.android.totoro.checkout.ICheckoutDetailsFeatureRepository
import com.tornetec.android.totoro.checkout.analytics.tagging.CheckoutPaymentScreenGTMEventTracking
import com.tornetec.android.totoro.checkout.events.CheckoutPaymentActionEvent
import com.tornetec.android.totoro.checkout.extension.buildCardInformation
import com.tornetec.android.totoro.checkout.extension.extractReasonLabel
import com.tornetec.android.totoro.checkout.extension.getResumeUrl
import com.tornetec.android.totoro.checkout.extension.toCheckoutProcessException
import com.tornetec.android.totoro.checkout.models.CheckoutDetailsDataState
import com.tornetec.android.totoro.checkout.state.CheckoutOrderDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutPaymentDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutVouchersAndDiscountUiState
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField
import com.tornetec.android.totoro.checkout.viewmodel.domain.CancelOrderUseCase
import com.tornetec.android.totoro.checkout.viewmodel.helper.PostPaymentIntentDataHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import kotlin.Lazy

class CheckoutViewModel : ViewModel(), KoinComponent {

    private var adyen3DS2Component: Adyen3DS2Component? = null
    private val checkoutInitializationRepository: ICheckoutInitializationRepository
    private val checkoutDetailsFeatureRepository: ICheckoutDetailsFeatureRepository
    private val referenceDataRepository: IReferenceDataRepository
    private val manageMyBookingRepository: IManageMyBookingRepository
    private val sessionRepository: ISessionRepository
    private val orderRepository: IOrderRepository
    private val cancelOrderUseCase: CancelOrderUseCase
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository
    private val gtmEventTracking: CheckoutPaymentScreenGTMEventTracking
    private val identifier: String
    private val dispatcherProvider: DispatcherProvider
    private val mutableOrderDetailsState: MutableStateFlow<CheckoutOrderDetailsUiState>
    private val orderDetailsState: StateFlow<CheckoutOrderDetailsUiState>
    private val vouchersAndDiscountState: StateFlow<CheckoutVouchersAndDiscountUiState>
    private val mutableDiscountEnabledState: MutableStateFlow<Boolean>
    private val initializationDataState: StateFlow<CheckoutInitializationDataState>
    private val detailsDataState: StateFlow<CheckoutDetailsDataState>
    private val mutableBookingEnabledState: MutableStateFlow<Boolean>
    private val discountEnabledState: StateFlow<Boolean>
    private val bookingEnabledState: StateFlow<Boolean>
    private val lazyDelegate: Lazy<*>

    fun getDiscountEnabledState(): StateFlow<Boolean> {
        return discountEnabledState
    }

    fun getBookingEnabledState(): StateFlow<Boolean> {
        return bookingEnabledState
    }

    /**
     * Update the payment inputs and fields
     */
    fun refreshPaymentInputs() {
        val detailsState = detailsDataState.value
        val paymentMethodState = detailsState.dcpPaymentMethodState
        val paymentFields = paymentMethodState?.selectedPaymentMethod?.paymentFields

        var binNumberFieldValue: String? = null
        val binNumberField = paymentFields?.firstOrNull { field -> field is PaymentMethodInputField.BinNumberField }

        // refresh the bin code and related matching payment methods
        if (paymentMethodState != null && paymentMethodState.matchingPaymentMethods?.isNotEmpty() == true) {
            // The BIN comes from the selected card first, then from the BIN input field, and falls
            // back to an empty string so checkBinCode always gets a non-null value.
            binNumberFieldValue = paymentMethodState.selectedCardBin?.bin ?: binNumberField?.value
                ?: ""
            checkBinCode(
                paymentMethodState.selectedPaymentMethod,
                binNumberFieldValue,
                paymentMethodState.buildCardInformation()
            )
        } else {
            // With no payment method state or no matching methods, the BIN check is skipped and
            // prices are refreshed with no payment method and no BIN.
            updateCheckoutPrices(null, null)
        }

        // In the else branch the value is still null, so the BIN field is updated with null rather
        // than left unchanged.
        if (binNumberField != null) {
            updatePaymentInputField(binNumberField, binNumberFieldValue)
        }
    }

    /**
     * Refresh order and payment options
     */
    fun refreshOrderAndPaymentOptions() {
        // Runs on the IO dispatcher. Failures are shown through the payment details state, not the
        // vouchers state.
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            setLoading(true)
            try {
                invokeHandleOrderAndPaymentOptions()
            } catch (exception: Exception) {
                logPaymentErrorOnCheckout(exception)
                mutablePaymentDetailsState.emit(
                    CheckoutPaymentDetailsUiState.Error(
                        exception = exception
                    )
                )
            }
            // Reached after both success and a caught exception, so loading is always cleared
            // unless a non-Exception throwable escapes.
            setLoading(false)
        }
    }

    /**
     * Removes a discount code
     */
    fun removeDiscountCode(removeDiscountUrl: String?) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            setLoading(true)
            try {
                mutableVouchersAndDiscountState.emit(CheckoutVouchersAndDiscountUiState.Loading)
                val order =
                    checkoutDetailsFeatureRepository.getCurrentState().orderResponse?.order
                // The returned options are not used here. The state is rebuilt by the refresh call
                // that follows.
                orderRepository.getOrderPaymentOptions(
                    removeDiscountUrl ?: "",
                    toOrderIdentificationValues(order?.orderId ?: "")
                )
                // This launches its own coroutine and is not awaited. Empty and setLoading(false)
                // below can happen before the refreshed order and payment options arrive.
                refreshOrderAndPaymentOptions()
                mutableVouchersAndDiscountState.emit(CheckoutVouchersAndDiscountUiState.Empty)
            } catch (exception: Exception) {
                logPaymentErrorOnCheckout(exception)
                // Removal failures go to the vouchers state as a reason label, so the payment
                // details state is left untouched.
                mutableVouchersAndDiscountState.emit(
                    CheckoutVouchersAndDiscountUiState.Error(exception.extractReasonLabel())
                )
            }
            setLoading(false)
        }
    }

    /**
     * Builds the order identification values from the current initialization data
     */
    fun toOrderIdentificationValues(orderID: String): OrderIdentificationValues =
        initializationDataState.value
            .toOrderIdentificationValues(orderID)

    /**
     * Resumes the payment with the given payment result and confirms it on success
     */
    fun performResumePayment(paymentResult: String?) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            setLoading(true)
            try {
                // The initialization cache is cleared before resuming, so later reads fetch fresh
                // data.
                checkoutInitializationRepository.clearCache()
                val order = getDetailsDataState().value.orderResponse?.order
                val resumeUrl = getDetailsDataState().value.paymentLinks.getResumeUrl()
                val resumeResponse = orderRepository.resumePayment(
                    resumePaymentLink = resumeUrl,
                    orderIdentificationValues = toOrderIdentificationValues(order?.orderId ?: ""),
                    body = PostPaymentIntentDataHandler.buildResumeRequest(paymentResult)
                )
                // The new links are stored before ConfirmPayment is emitted, so whoever handles
                // that event already sees the links returned by the resume call.
                checkoutDetailsFeatureRepository.updatePaymentLinks(resumeResponse.links)
                mutablePaymentActionEvents.emit(CheckoutPaymentActionEvent.ConfirmPayment)
            } catch (exception: OrderApiException) {
                logPaymentErrorOnCheckout(exception)
                handleOrderApiException(exception)
            } catch (exception: Exception) {
                logPaymentErrorOnCheckout(exception)
                paymentErrorEvents.emit(Pair(exception.toCheckoutProcessException(), false))
            } finally {
                // Runs after success and after either failure branch, so the payment action state
                // is reset on every path.
                resetPaymentActionStateIfNeeded()
            }
            setLoading(false)
        }
    }
}
