package com.tornetec.android.totoro.checkout.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.adyen.checkout.googlepay.GooglePayComponent
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.checkout.ICheckoutInitializationRepository
import com.garneren.mobile.android.cul.checkout.model.CheckoutInitializationDataState
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.order.IOrderRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.feature.referencedata.data.repository.IReferenceDataRepository
import com.garneren.mobile.android.travelapi.order.model.response.OrderV2Response
import com.tornetec.android.totoro.checkout.ICheckoutDetailsFeatureRepository
import com.tornetec.android.totoro.checkout.analytics.tagging.CheckoutPaymentScreenGTMEventTracking
import com.tornetec.android.totoro.checkout.data.dcp.DCPCardBin
import com.tornetec.android.totoro.checkout.extension.getOrderUrl
import com.tornetec.android.totoro.checkout.extension.getPaymentOptionsUrl
import com.tornetec.android.totoro.checkout.helper.Adyen3DSPaymentHelper
import com.tornetec.android.totoro.checkout.helper.AdyenQRCodePaymentHelper
import com.tornetec.android.totoro.checkout.helper.AdyenRedirectPaymentHelper
import com.tornetec.android.totoro.checkout.helper.GooglePaymentHelper
import com.tornetec.android.totoro.checkout.helper.JalvenexPaymentHelper
import com.tornetec.android.totoro.checkout.helper.WeChatPaymentHelper
import com.tornetec.android.totoro.checkout.models.CheckoutDetailsDataState
import com.tornetec.android.totoro.checkout.models.CheckoutDialogType
import com.tornetec.android.totoro.checkout.state.CheckoutOrderDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutPaymentDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutVouchersAndDiscountUiState
import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutProcessException
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData
import com.tornetec.android.totoro.checkout.viewmodel.domain.CancelOrderUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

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
    private val checkoutTag: String,
    private val dispatcherProvider: DispatcherProvider
) : ViewModel(), KoinComponent {

    private var googlePayComponent: GooglePayComponent? = null

    private val _orderDetailsUiState = MutableStateFlow(CheckoutOrderDetailsUiState())
    val orderDetailsUiState: StateFlow<CheckoutOrderDetailsUiState> = _orderDetailsUiState.asStateFlow()

    private val _paymentDetailsUiState = MutableStateFlow(CheckoutPaymentDetailsUiState())
    val paymentDetailsUiState: StateFlow<CheckoutPaymentDetailsUiState> = _paymentDetailsUiState.asStateFlow()

    private val _vouchersAndDiscountUiState = MutableStateFlow(CheckoutVouchersAndDiscountUiState())
    val vouchersAndDiscountUiState: StateFlow<CheckoutVouchersAndDiscountUiState> =
        _vouchersAndDiscountUiState.asStateFlow()

    /**
     * With no replay or buffer, an event emitted while nothing is collecting is dropped.
     */
    private val _dialogEvent = MutableSharedFlow<CheckoutDialogType>()
    val dialogEvent: SharedFlow<CheckoutDialogType> = _dialogEvent.asSharedFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * This is the repository's own flow, so every holder of the repository sees the same state.
     */
    val checkoutInitializationDataState: StateFlow<CheckoutInitializationDataState?> =
        checkoutInitializationRepository.stateAsFlow

    val checkoutDetailsDataState: StateFlow<CheckoutDetailsDataState> =
        checkoutDetailsFeatureRepository.stateAsFlow

    private val googlePaymentHelper: GooglePaymentHelper by inject()

    private val _discountEnabledState = MutableStateFlow(false)
    val discountEnabledState: StateFlow<Boolean> = _discountEnabledState.asStateFlow()

    private val googlePayVisibleState = MutableStateFlow(false)

    private val weChatPaymentHelper: WeChatPaymentHelper by inject()

    private val isOrderLoadingState = MutableStateFlow(false)

    // Adyen payment helpers

    private val adyenRedirectPaymentHelper: AdyenRedirectPaymentHelper by inject {
        // Koin's inject is lazy, so the secret key is read from the current details state on first
        // use of the helper, not at construction. A key that changes later is not seen by an
        // already built helper.
        parametersOf(checkoutDetailsDataState.value.adyenSecretKey)
    }

    private val adyenQRCodePaymentHelper: AdyenQRCodePaymentHelper by inject {
        // Resolved lazily like the redirect helper, so it keeps the key present on first access.
        parametersOf(checkoutDetailsDataState.value.adyenSecretKey)
    }

    private val adyen3DSPaymentHelper: Adyen3DSPaymentHelper by inject {
        // Resolved lazily like the redirect helper, so it keeps the key present on first access.
        parametersOf(checkoutDetailsDataState.value.adyenSecretKey)
    }

    private val jalvenexPaymentHelper: JalvenexPaymentHelper by inject {
        parametersOf(checkoutDetailsDataState.value.adyenSecretKey)
    }

    private val isBookingLoadingState = MutableStateFlow(false)

    private val isPaymentInProgressState = MutableStateFlow(false)

    // Loads the order from its link, or the payment options from theirs, or else the order known to the current state
    @Throws(CheckoutProcessException.RequestInvalid::class)
    private suspend fun handleOrderAndPaymentOptionsCall() {
        // Requests go out with an empty conversation id when no initialization state exists yet.
        val conversationId = checkoutInitializationDataState.value?.conversationId ?: ""
        val orderUrl = checkoutDetailsDataState.value.links.getOrderUrl()
        val paymentOptionsUrl = checkoutDetailsDataState.value.links.getPaymentOptionsUrl()
        // The order link wins over the payment options link, and only one of the two calls is
        // made.
        if (orderUrl.isNotNullOrEmpty()) {
            val orderResponse = orderRepository.getOrder(orderUrl, conversationId)
            processOrder(orderResponse, conversationId)
            return
        }
        if (paymentOptionsUrl.isNotNullOrEmpty()) {
            loadPaymentOptions(paymentOptionsUrl, conversationId)
            return
        }
        // With neither link present, the order id from the current details state is used, and an
        // empty id is passed when there is no order.
        val order = checkoutDetailsFeatureRepository.getCurrentState().orderResponse?.order
        val orderResponse = orderRepository.fetchOrder(toOrderIdentificationValues(order?.id ?: ""))
        processOrder(orderResponse, conversationId)
    }

    // Retrieves the booking with the order's booking code and the first passenger's last name
    private fun retrieveBookingFromOrder(orderResponse: OrderV2Response) {
        val bookingCode = orderResponse.order?.productList?.flightProduct?.reservation?.bookingCode
        // Takes the first passenger whose last name is non-empty, which may not be the first
        // passenger in the list.
        val lastName = orderResponse.order?.productList?.flightProduct?.reservation?.passengers
            ?.firstOrNull { it.personalDetails?.lastName.isNotNullOrEmpty() }
            ?.personalDetails?.lastName
        // Nothing is retrieved and no error is raised when the booking code or last name is
        // missing.
        if (bookingCode.isNotNullOrEmpty() && lastName.isNotNullOrEmpty()) {
            manageMyBookingRepository.retrieveBooking(
                sessionRepository.getCurrentUser(),
                bookingCode,
                lastName,
                true
            )
        }
    }

    private suspend fun resetAncillariesPurchase(reservationID: String) {
        ancillariesPurchaseRepository.refreshReservation(reservationID)
    }

    private fun emitCardData(
        paymentMethodData: PaymentMethodData,
        paymentMethods: List<PaymentMethodData>? = null,
        isPrepaidCard: Boolean = false,
        cardBin: DCPCardBin? = null,
        isARNK: Boolean = false
    ): Job {
        // `with` makes updateCardData resolve against the details repository.
        return with(checkoutDetailsFeatureRepository) {
            // Main immediate runs the update at once when the caller is already on the main
            // thread. The returned Job lets the caller wait for the card data to be stored or
            // cancel it.
            viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
                updateCardData(paymentMethods, paymentMethodData, isPrepaidCard, cardBin, isARNK)
            }
        }
    }
}
