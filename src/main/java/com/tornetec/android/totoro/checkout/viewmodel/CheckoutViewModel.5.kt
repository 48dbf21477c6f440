package com.tornetec.android.totoro.checkout.viewmodel

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.adyen.checkout.adyen3ds2.Adyen3DS2Component
import com.adyen.checkout.components.core.ActionComponentCallback
import com.adyen.checkout.qrcode.QRCodeComponent
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.checkout.ICheckoutInitializationRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.order.IOrderRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.feature.referencedata.data.repository.IReferenceDataRepository
import com.garneren.mobile.android.travelapi.order.model.response.PaymentLinksResponse
import com.tornetec.android.totoro.checkout.ICheckoutDetailsFeatureRepository
import com.tornetec.android.totoro.checkout.analytics.tagging.CheckoutPaymentScreenGTMEventTracking
import com.tornetec.android.totoro.checkout.events.CheckoutPaymentActionEvent
import com.tornetec.android.totoro.checkout.extension.getRedirectUrl
import com.tornetec.android.totoro.checkout.extension.mapToCheckoutJalvenexPaymentData
import com.tornetec.android.totoro.checkout.extension.toAdyenPaymentAction
import com.tornetec.android.totoro.checkout.state.CheckoutOrderDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutPaymentDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutVouchersAndDiscountUiState
import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutProcessException
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentGroupData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField
import com.tornetec.android.totoro.checkout.viewmodel.domain.CancelOrderUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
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
    private val checkoutPaymentScreenGTMEventTracking: CheckoutPaymentScreenGTMEventTracking,
    private val checkoutTag: String,
    private val dispatcherProvider: DispatcherProvider
) : ViewModel(), KoinComponent {

    private val _orderDetailsState = MutableStateFlow(CheckoutOrderDetailsUiState())
    private val orderDetailsState = _orderDetailsState.asStateFlow()

    /**
     * The repository owns this state. This class reads it and changes it only through repository
     * update calls.
     */
    private val paymentDetailsState: StateFlow<CheckoutPaymentDetailsUiState> = checkoutDetailsFeatureRepository.observeState()

    private val vouchersAndDiscountUiState = MutableStateFlow(CheckoutVouchersAndDiscountUiState())

    /**
     * StateFlow keeps only the latest value and skips a value equal to the current one, so
     * emitting the same event twice notifies collectors once.
     */
    private val paymentActionEvent = MutableStateFlow<CheckoutPaymentActionEvent?>(null)

    private var qrCodeComponent: QRCodeComponent? = null
    private var adyen3DS2Component: Adyen3DS2Component? = null

    /**
     * The error is logged before it is emitted to the error event.
     */
    fun handlePaymentProviderError(e: CheckoutProcessException) {
        viewModelScope.launch {
            logPaymentError(e)
            paymentErrorEvent.emit(e to false)
        }
    }

    /**
     * Update the selected payment method for the DCP payment group
     * @param selectedPaymentMethodData the payment method to select
     */
    fun updateDCPSelectedPaymentMethod(selectedPaymentMethodData: PaymentMethodData?) {
        // On the main-immediate dispatcher, a call from the main thread applies the update without
        // waiting for a later dispatch.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // If no DCP payment method state exists yet, the selection is dropped.
            detailsDataState.value.dcpPaymentMethodState?.let { oldValue ->
                checkoutDetailsFeatureRepository.updateDcpPaymentMethods(
                    oldValue.copy(
                        selectedPaymentMethod = selectedPaymentMethodData
                    )
                )
            }
        }
    }

    /**
     * An action in the response takes precedence and is routed by provider code. Without one, the
     * links decide between a redirect and direct confirmation.
     */
    suspend fun handlePostPaymentResponse(response: PaymentLinksResponse) {
        response.action?.let {
            // Only "AD" and "NV" produce an action event. Any other code logs a fatal error and
            // emits nothing, so the screen receives no follow-up event.
            when (response.paymentProviderCode) {
                "AD" -> paymentActionEvent.emit(
                    CheckoutPaymentActionEvent.AdyenAction(
                        it.toAdyenPaymentAction()
                    )
                )

                "NV" -> {
                    // Mapping the Jalvenex action can throw. The exception is caught and logged as a
                    // Jalvenex error instead of propagating, and no event is emitted in that case.
                    try {
                        paymentActionEvent.emit(
                            CheckoutPaymentActionEvent.JalvenexAction(
                                it.mapToCheckoutJalvenexPaymentData()
                            )
                        )
                    } catch (e: Exception) {
                        logPaymentErrorOnCheckout(CheckoutProcessException.JalvenexError(e.message))
                    }
                }

                else -> {
                    logPaymentErrorOnCheckout(CheckoutProcessException.FatalError())
                }
            }
        } ?: run {
            val redirectUrl = response.links.getRedirectUrl()
            if (redirectUrl.isNotNullOrEmpty()) {
                // The order id and payment links are cached before the redirect event is emitted,
                // so they are already stored when the redirect is handled. The order id may be
                // null and is passed as is.
                val dataState = checkoutDetailsFeatureRepository.observeDetailsDataState().value
                val orderId = dataState.orderResponse?.order?.orderId
                checkoutInitializationRepository.saveToCache(orderId, dataState.paymentLinks)
                paymentActionEvent.emit(CheckoutPaymentActionEvent.RedirectLink(redirectUrl))
            } else {
                // Reached when there is neither an action nor a non-empty redirect URL.
                paymentActionEvent.emit(CheckoutPaymentActionEvent.ConfirmPayment)
            }
        }
    }

    /**
     * Update field of selected payment option
     * @param paymentMethodInputField the field to update
     * @param value the new value for the field
     */
    fun updatePaymentInputField(paymentMethodInputField: PaymentMethodInputField, value: String?) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            checkoutDetailsFeatureRepository.updatePaymentInputField(paymentMethodInputField, value)
        }
    }

    /**
     * Update selected payment option
     * @param paymentMethod the payment method to select
     */
    fun updateSelectedPaymentOption(paymentGroup: PaymentGroupData, paymentMethod: PaymentMethodData?) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            checkoutDetailsFeatureRepository.updateSelectedPaymentOption(paymentGroup, paymentMethod)
        }
    }

    fun initAdyen3DS2Component(
        activity: ComponentActivity,
        componentCallback: ActionComponentCallback
    ) {
        // Each call replaces the previously held component.
        adyen3DS2Component = getAdyen3DSPaymentHelper().initComponent(activity, componentCallback)
    }

    /**
     * Listen to modification on "terms and conditions" check for update
     */
    fun updateTermsAndConditionsChecked(isChecked: Boolean) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            checkoutDetailsFeatureRepository.updateTermsCheckBoxState(isChecked)
        }
    }

    fun initQRCodeComponent(activity: ComponentActivity, componentCallback: ActionComponentCallback) {
        // Each call replaces the previously held component.
        qrCodeComponent = getAdyenQRCodePaymentHelper().initComponent(activity, componentCallback)
    }
}
