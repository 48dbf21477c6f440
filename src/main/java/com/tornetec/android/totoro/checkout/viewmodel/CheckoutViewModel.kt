package com.tornetec.android.totoro.checkout.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.adyen.checkout.adyen3ds2.Adyen3DS2Component
import com.adyen.checkout.googlepay.GooglePayComponent
import com.adyen.checkout.qrcode.QRCodeComponent
import com.adyen.checkout.redirect.RedirectComponent
import com.adyen.checkout.wechatpay.WeChatPayActionComponent
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.checkout.ICheckoutInitializationRepository
import com.garneren.mobile.android.cul.checkout.model.CheckoutInitializationDataState
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.order.IOrderRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.feature.referencedata.data.repository.IReferenceDataRepository
import com.garneren.mobile.android.feature.referencedata.extensions.toPairs
import com.garneren.mobile.android.travelapi.order.model.response.Order
import com.garneren.mobile.android.travelapi.order.model.response.OrderV2Response
import com.tornetec.android.totoro.checkout.ICheckoutDetailsFeatureRepository
import com.tornetec.android.totoro.checkout.analytics.tagging.CheckoutPaymentScreenGTMEventTracking
import com.tornetec.android.totoro.checkout.events.CheckoutPaymentActionEvent
import com.tornetec.android.totoro.checkout.extension.toCheckoutOrderDetails
import com.tornetec.android.totoro.checkout.helper.Adyen3DSPaymentHelper
import com.tornetec.android.totoro.checkout.helper.AdyenQRCodePaymentHelper
import com.tornetec.android.totoro.checkout.helper.AdyenRedirectPaymentHelper
import com.tornetec.android.totoro.checkout.helper.GooglePaymentHelper
import com.tornetec.android.totoro.checkout.helper.WeChatPaymentHelper
import com.tornetec.android.totoro.checkout.models.CheckoutDetailsDataState
import com.tornetec.android.totoro.checkout.models.CheckoutDialogType
import com.tornetec.android.totoro.checkout.state.CheckoutOrderDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutPaymentDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutVouchersAndDiscountUiState
import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutProcessException
import com.tornetec.android.totoro.checkout.viewmodel.domain.CancelOrderUseCase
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
import org.koin.java.KoinJavaComponent

class CheckoutViewModel(
    private val checkoutInitializationRepository: ICheckoutInitializationRepository,
    private val checkoutDetailsFeatureRepository: ICheckoutDetailsFeatureRepository,
    private val referenceDataRepository: IReferenceDataRepository,
    private val manageMyBookingRepository: IManageMyBookingRepository,
    private val sessionRepository: ISessionRepository,
    private val orderRepository: IOrderRepository,
    private val cancelOrderUseCase: CancelOrderUseCase,
    private val featureRepository: IFeatureRepository,
    private val ancillaryPurchaseRepository: IAncillariesPurchaseRepository,
    private val checkoutGTMEventTracking: CheckoutPaymentScreenGTMEventTracking,
    private val adyenDefaultSecretKey: String,
    private val resumePaymentUrl: String,
    private val dispatcher: DispatcherProvider,
) : ViewModel(), KoinComponent {
    private var googlePayComponent: GooglePayComponent? = null
    private var weChatPayComponent: WeChatPayActionComponent? = null
    private var redirectComponent: RedirectComponent? = null
    private var qrCodeComponent: QRCodeComponent? = null
    private var adyen3DS2Component: Adyen3DS2Component? = null

    /**
     * Starts as Loading and moves to Success only once an order response has been handled.
     */
    private val orderDetailsState = MutableStateFlow<CheckoutOrderDetailsUiState>(CheckoutOrderDetailsUiState.Loading)
    val orderDetails: StateFlow<CheckoutOrderDetailsUiState> = orderDetailsState.asStateFlow()

    private val paymentDetailsUiState = MutableStateFlow<CheckoutPaymentDetailsUiState>(CheckoutPaymentDetailsUiState.Loading)
    val paymentDetailsState: StateFlow<CheckoutPaymentDetailsUiState> = paymentDetailsUiState.asStateFlow()

    private val vouchersAndDiscountUiState =
        MutableStateFlow<CheckoutVouchersAndDiscountUiState>(CheckoutVouchersAndDiscountUiState.Empty)
    val vouchersAndDiscountState: StateFlow<CheckoutVouchersAndDiscountUiState> =
        vouchersAndDiscountUiState.asStateFlow()

    /**
     * There is no replay and no buffer. A dialog event emitted while nothing collects is dropped,
     * and with collectors present, emit suspends until each one has received it.
     */
    private val dialogEvents = MutableSharedFlow<CheckoutDialogType>()
    val dialogEvent: SharedFlow<CheckoutDialogType> = dialogEvents

    private val isLoading = MutableStateFlow(false)
    val isBookingPaymentLoadingState = isLoading.asStateFlow()
    private val mutableLoadingState = MutableStateFlow(false)
    val isConfirmEnableState = mutableLoadingState.asStateFlow()

    /**
     * Stays null until the init coroutine publishes the awaited initialization data.
     */
    private val mutableInitializationDataState: MutableStateFlow<CheckoutInitializationDataState?> =
        MutableStateFlow(null)
    val initializationDataState = mutableInitializationDataState.asStateFlow()
    val detailsDataState: StateFlow<CheckoutDetailsDataState> = checkoutDetailsFeatureRepository.observeState()

    /**
     * The parameter block runs when the helper is first resolved, not when the ViewModel is built.
     * It uses whatever adyenSecretKey the details state holds at that moment, and the cached
     * instance keeps that key afterwards.
     */
    private val googlePaymentHelperLazy: Lazy<GooglePaymentHelper> =
        KoinJavaComponent.inject(GooglePaymentHelper::class.java) {
            parametersOf(detailsDataState.value.adyenSecretKey)
        }
    private val googlePayVisible = MutableStateFlow(false)
    val discountEnabledState = googlePayVisible.asStateFlow()

    private val mutableWeChatPayAvailable = MutableStateFlow(false)
    /**
     * Resolved lazily like the other helpers. It must not be accessed before the details state
     * carries the Adyen secret key.
     */
    private val weChatPaymentHelperLazy: Lazy<WeChatPaymentHelper> =
        KoinJavaComponent.inject(WeChatPaymentHelper::class.java) {
            parametersOf(detailsDataState.value.adyenSecretKey)
        }
    private val weChatPaymentHelper: WeChatPaymentHelper get() = weChatPaymentHelperLazy.value

    private val isM097Available = MutableStateFlow(false)
    val bookingEnabledState = isM097Available.asStateFlow()

    private val isBancontactAvailable = MutableStateFlow(false)

    private val adyenRedirectHelperLazy: Lazy<AdyenRedirectPaymentHelper> =
        KoinJavaComponent.inject(AdyenRedirectPaymentHelper::class.java) {
            parametersOf(detailsDataState.value.adyenSecretKey)
        }
    private val adyenRedirectHelper: AdyenRedirectPaymentHelper get() = adyenRedirectHelperLazy.value

    private val adyenQRCodeHelperLazy: Lazy<AdyenQRCodePaymentHelper> =
        KoinJavaComponent.inject(AdyenQRCodePaymentHelper::class.java) {
            parametersOf(detailsDataState.value.adyenSecretKey)
        }
    private val adyenQRCodeHelper: AdyenQRCodePaymentHelper get() = adyenQRCodeHelperLazy.value

    private val adyen3DSHelperLazy: Lazy<Adyen3DSPaymentHelper> =
        KoinJavaComponent.inject(Adyen3DSPaymentHelper::class.java) {
            parametersOf(detailsDataState.value.adyenSecretKey)
        }
    private val adyen3DSHelper: Adyen3DSPaymentHelper get() = adyen3DSHelperLazy.value

    private val dependency: MultiPlatformDependency by inject()

    /**
     * Holds only the latest action, and a value equal to the current one is not re-emitted. A new
     * collector immediately receives the last action still held.
     */
    private val paymentActionEvent = MutableStateFlow<CheckoutPaymentActionEvent?>(null)

    val paymentActionEvents = paymentActionEvent.asStateFlow()

    /**
     * Same delivery rules as dialog events: nothing is replayed to late collectors.
     */
    private val mutableProcessExceptionEvents = MutableSharedFlow<Pair<CheckoutProcessException, Boolean>>()
    val processExceptionEvents = mutableProcessExceptionEvents.asSharedFlow()

    private val mutablePaymentInProgressState = MutableStateFlow(false)
    val paymentInProgressState = mutablePaymentInProgressState.asStateFlow()

    private val isOrderLoading = MutableStateFlow(false)
    val isPaymentEnableState = isOrderLoading.asStateFlow()

    private val isBookingLoading = MutableStateFlow(false)
    val isBookingEnabledStateNew = isBookingLoading.asStateFlow()

    init {
        // Runs on the IO dispatcher and suspends until initialization data exists. The data is
        // published before passenger types are stored or the payment is resumed.
        viewModelScope.launch(dispatcher.ioDispatcher) {
            val data = checkoutInitializationRepository.awaitDataState()
            mutableInitializationDataState.emit(data)

            // Reads only the current value of the passenger types flow, so types that arrive later
            // are not stored. The lists from all map entries are merged into one list.
            val passengers = referenceDataRepository.observePassengerTypes().value.values.flatten().toList()
            checkoutDetailsFeatureRepository.storePassengersTypeAndLabel(passengers.toPairs())

            if (data.paymentResult != null) {
                // A pending payment result: restore the cached order id and links, then resume the payment
                val (orderId, links) = checkoutInitializationRepository.getCachedOrderAndLinks()
                // Only the order id is restored here. Other order fields stay empty until a full
                // order response is stored.
                checkoutDetailsFeatureRepository.updateOrderResponse(
                    OrderV2Response(order = Order(orderId = orderId))
                )
                checkoutDetailsFeatureRepository.updatePaymentLinks(links)
                resumePayment(data.paymentResult)
            } else {
                invokeUpdateInitializationData(data)
            }
        }
        // Called right away, without waiting for the launched initialization coroutine, so it
        // starts observing before initialization data is available.
        observeGooglePayAndWeChatPayAreReady()
    }

    /**
     * Order details are emitted and stored before the payment options link is checked. If
     * "paymentOptionsv2" is missing, RequestInvalid is thrown while the UI already shows Success
     * and the repository already holds this response.
     */
    private suspend fun handleGetOrderResponse(response: OrderV2Response, orderId: String) {
        val orderDetails = response.toCheckoutOrderDetails()

        orderDetailsState.emit(CheckoutOrderDetailsUiState.Success(orderDetails))

        checkoutDetailsFeatureRepository.updateOrderResponse(response)

        val paymentOptionsLink =
            orderDetails.links["paymentOptionsv2"]?.href ?: throw CheckoutProcessException.RequestInvalid()

        loadPaymentOptions(paymentOptionsLink, orderId)
    }
}
