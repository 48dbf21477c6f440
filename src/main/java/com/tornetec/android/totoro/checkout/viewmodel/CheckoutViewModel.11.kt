package com.tornetec.android.totoro.checkout.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.adyen.threeds2.ThreeDS2Service
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.checkout.ICheckoutInitializationRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.order.IOrderRepository
import com.garneren.mobile.android.cul.order.extensions.getFirstContactDetails
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.feature.referencedata.data.repository.IReferenceDataRepository
import com.garneren.mobile.android.travelapi.order.model.response.OrderApiException
import com.garneren.mobile.android.travelapi.order.model.response.PaymentLinksResponse
import com.tornetec.android.totoro.checkout.ICheckoutDetailsFeatureRepository
import com.tornetec.android.totoro.checkout.analytics.tagging.CheckoutPaymentScreenGTMEventTracking
import com.tornetec.android.totoro.checkout.data.dcp.DCPCardInformationWrapper
import com.tornetec.android.totoro.checkout.extension.getPayUrl
import com.tornetec.android.totoro.checkout.extension.toCheckoutProcessException
import com.tornetec.android.totoro.checkout.extension.toRequestPaymentMethod
import com.tornetec.android.totoro.checkout.models.CheckoutDialogType
import com.tornetec.android.totoro.checkout.state.CheckoutOrderDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutVouchersAndDiscountUiState
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData
import com.tornetec.android.totoro.checkout.viewmodel.domain.CancelOrderUseCase
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * ViewModel for the Checkout flow.
 */
@Suppress("TooManyFunctions", "TooGenericExceptionCaught", "LongParameterList", "LargeClass")
class CheckoutViewModel(
    private val checkoutInitializationRepository: ICheckoutInitializationRepository,
    private val checkoutDetailsFeatureRepository: ICheckoutDetailsFeatureRepository,
    private val referenceDataRepository: IReferenceDataRepository,
    private val manageMyBookingRepository: IManageMyBookingRepository,
    private val sessionRepository: ISessionRepository,
    private val orderRepository: IOrderRepository,
    private val cancelOrderUseCase: CancelOrderUseCase,
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    private val gtmEventTracking: CheckoutPaymentScreenGTMEventTracking,
    private val cartIdentifier: String,
) : ViewModel(), KoinComponent {
    /**
     * Resolved from Koin when the view model is constructed, so a DispatcherProvider definition
     * must be registered by then.
     */
    private val dispatcherProvider: DispatcherProvider = get()

    /**
     * Public access to the order details UI state
     */
    val priceText: StateFlow<CheckoutOrderDetailsUiState>
        /**
         * The explicit backing field exposes a read-only StateFlow publicly while code inside this
         * class can still write to it as a MutableStateFlow.
         */
        field = MutableStateFlow(CheckoutOrderDetailsUiState())

    private val vouchersAndDiscountUiState = MutableStateFlow(CheckoutVouchersAndDiscountUiState())
    /**
     * A read-only view, so callers outside this class can only observe the voucher and discount
     * state.
     */
    val vouchersAndDiscountState: StateFlow<CheckoutVouchersAndDiscountUiState> =
        vouchersAndDiscountUiState.asStateFlow()

    /**
     * Public access to the dialog event details
     */
    val dialogEvents: SharedFlow<CheckoutDialogType> = MutableSharedFlow(replay = 1)

    /**
     * Public access to the currently load state
     */
    val loading: StateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Fetches payment links from the API based on the provided POST_PAYMENT link and payment method details.
     * setLoading(false) is always called in finally block to avoid loading state stuck issue.
     * This handles both success and error cases, preventing the UI from being stuck in a loading state.
     *
     * @param paymentMethodData The selected payment method data
     * @param providerDetails The provider details for the payment method
     * @param dcpCardInformationWrapper The DCP card information entered by the user
     */
    fun performPostPayment(
        paymentMethodData: PaymentMethodData? = null,
        providerDetails: HashMap<String, String>? = null,
        dcpCardInformationWrapper: DCPCardInformationWrapper? = null,
    ) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            setLoading(true)
            try {
                val sdkVersion: String? =
                    runCatching {
                        ThreeDS2Service.INSTANCE.getSDKVersion()
                    }.getOrElse { null }

                val orderResponse = checkoutDetailsFeatureRepository.getCurrentState().orderResponse?.order
                val paymentOptionsResponse = checkoutDetailsFeatureRepository.getCurrentState().paymentOptionsResponse
                // This is null when no payment options response is present, and the null is passed
                // on as the post-payment link.
                val payUrl = paymentOptionsResponse?.links?.getPayUrl()

                val orderIdentificationValues = toOrderIdentificationValues(orderResponse?.orderId.orEmpty())
                // With no selected payment method, no payment method info is sent in the request.
                val paymentMethodInfo = paymentMethodData?.toRequestPaymentMethod(providerDetails, dcpCardInformationWrapper)
                val contactDetails = orderResponse?.getFirstContactDetails()
                // The cart identifier given to this view model is sent as the cart id of the
                // payment links request.
                val dcpContractId = cartIdentifier
                val paymentLinksResponse: PaymentLinksResponse =
                    orderRepository.getPaymentLinks(
                        postPaymentLink = payUrl,
                        orderIdentificationValues = orderIdentificationValues,
                        selectedPaymentMethod = paymentMethodInfo,
                        contactDetails = contactDetails,
                        sdkVersion = sdkVersion,
                        cartId = dcpContractId,
                    )

                // The links are stored before the response is handled, so they remain saved even
                // if handling the response throws into the catch blocks below.
                checkoutDetailsFeatureRepository.updatePaymentLinks(paymentLinksResponse.links)
                handlePostPaymentResponse(paymentLinksResponse)
            } catch (order: OrderApiException) {
                logPaymentErrorOnCheckout(order)
                handleOrderApiException(order)
            } catch (processException: Exception) {
                logPaymentErrorOnCheckout(processException)
                errorEvents.emit(processException.toCheckoutProcessException() to false)
            } finally {
                setLoading(false)
            }
        }
    }
}
