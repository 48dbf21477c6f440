/*
 * Drives the checkout payment screen. On creation it waits for the checkout initialization data
 * and then takes one of two paths: it resumes a payment whose result came back from an outside
 * redirect, or it loads the order and then its payment options. The payment options are stored in
 * the shared checkout details repository, read back through detailsDataState, and filtered into
 * the payment details UI state. User actions such as vouchers, discount codes, miles, currency
 * changes, card BIN checks and payment submission each call the order repository and then reload
 * the order and payment options. Payment steps are reported through paymentActionEvents, and
 * failures through processExceptionEvents as a pair of the mapped exception and a flag. The Adyen
 * and Jalvenex helpers are created lazily with the Adyen key stored at that moment, so they have
 * to be first used after the payment options have stored that key.
 */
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
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.tornetec.android.totoro.checkout.data.dcp.DCPCardBin
import com.tornetec.android.totoro.checkout.extension.getOrderUrl
import com.tornetec.android.totoro.checkout.extension.getPaymentOptionsUrl
import com.tornetec.android.totoro.checkout.helper.JalvenexPaymentHelper
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData
import kotlinx.coroutines.Job
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.tornetec.android.totoro.checkout.data.dcp.DCPCardDetails
import com.tornetec.android.totoro.checkout.extension.hasReservationReference
import com.tornetec.android.totoro.checkout.extension.isCreditCard
import com.tornetec.android.totoro.checkout.models.CheckoutPaymentAncillariesProduct
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.travelapi.order.model.response.OrderApiException
import com.tornetec.android.totoro.checkout.data.dcp.DCPSelectedCardInfo
import com.tornetec.android.totoro.checkout.extension.filterByCardInfo
import com.tornetec.android.totoro.checkout.extension.findCePaymentMethod
import com.tornetec.android.totoro.checkout.extension.isOnlyCeSelected
import com.tornetec.android.totoro.checkout.extension.toCheckoutProcessException
import com.tornetec.android.totoro.checkout.models.CheckoutPrice
import com.tornetec.android.totoro.checkout.models.SliderOption
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField
import androidx.activity.ComponentActivity
import com.adyen.checkout.components.core.ActionComponentCallback
import com.garneren.mobile.android.travelapi.order.model.response.PaymentLinksResponse
import com.tornetec.android.totoro.checkout.extension.getRedirectUrl
import com.tornetec.android.totoro.checkout.extension.toJalvenexPaymentData
import com.tornetec.android.totoro.checkout.extension.toAdyenPaymentAction
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentGroupData
import com.adyen.checkout.components.core.ComponentCallback
import com.adyen.checkout.googlepay.GooglePayComponentState
import com.tornetec.android.totoro.checkout.extension.extractReasonLabel
import com.garneren.mobile.android.travelapi.order.model.request.PaymentOptionsRequestBody
import com.garneren.mobile.android.travelapi.order.model.request.RequestBankIdentificationNumber
import com.tornetec.android.totoro.checkout.data.dcp.DCPCardInformationWrapper
import com.tornetec.android.totoro.checkout.extension.hasBinNumberField
import com.tornetec.android.totoro.checkout.extension.toCheckoutPrice
import com.tornetec.android.totoro.checkout.extension.toSimpleRequestPaymentMethod
import androidx.annotation.VisibleForTesting
import com.garneren.mobile.android.travelapi.order.model.request.Channel
import com.tornetec.android.totoro.checkout.extension.toCheckoutPaymentOptionsDetails
import com.tornetec.android.totoro.checkout.helper.hasCreditCardGroupWithValue
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import com.tornetec.android.totoro.checkout.extension.appendConversationStateId
import com.tornetec.android.totoro.checkout.extension.toRequestMilesProducts
import com.tornetec.android.totoro.checkout.models.CheckoutMilesPaymentOptionData
import android.app.Activity
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.tornetec.android.totoro.checkout.extension.toRequestPaymentMethod
import com.tornetec.android.totoro.checkout.models.CheckoutJalvenexPaymentData
import kotlinx.coroutines.flow.collect
import com.adyen.threeds2.ThreeDS2Service
import com.garneren.mobile.android.cul.order.extensions.getFirstContactDetails
import com.tornetec.android.totoro.checkout.extension.getPayUrl
import org.koin.core.component.get
import com.garneren.mobile.android.cul.checkout.extension.toOrderIdentificationValues
import com.garneren.mobile.android.travelapi.order.util.OrderIdentificationValues
import com.tornetec.android.totoro.checkout.extension.buildCardInformation
import com.tornetec.android.totoro.checkout.extension.getResumeUrl
import com.tornetec.android.totoro.checkout.viewmodel.helper.PostPaymentIntentDataHandler
import kotlin.Lazy
import androidx.compose.runtime.internal.StabilityInferred
import com.garneren.mobile.android.cul.order.extensions.hasAvailableMilesOption
import com.tornetec.android.totoro.checkout.extension.buildMilesSliderOption
import com.tornetec.android.totoro.checkout.extension.filterAndSortAncillaries
import com.tornetec.android.totoro.checkout.extension.isRewardOrder
import com.tornetec.android.totoro.checkout.helper.containsPaymentMethodCode
import com.tornetec.android.totoro.checkout.helper.containsPaymentMethodLabel
import com.tornetec.android.totoro.checkout.helper.toDiscountCodeDetails
import com.tornetec.android.totoro.checkout.helper.toVoucherDetails
import com.tornetec.android.totoro.checkout.models.CheckoutPaymentAncillaryProductOption
import com.tornetec.android.totoro.checkout.models.MixedPaymentMode
import com.tornetec.android.totoro.checkout.extension.isPixPaymentSelected

/**
 * Besides the repositories, the constructor takes resumePaymentUrl, which is sent as the redirect
 * URL when a payment is posted, and cartIdentifier, which becomes the stored Adyen key whenever
 * the payment options response carries no adyenClientKey.
 */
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
    internal val gtmEventTracking: CheckoutPaymentScreenGTMEventTracking,
    private val adyenDefaultSecretKey: String,
    private val resumePaymentUrl: String,
    private val dispatcherProvider: DispatcherProvider,
    private val cartIdentifier: String,
) : ViewModel(), KoinComponent {
    /**
     * Only initGooglePay assigns this, and only when the helper reports Google Pay as available,
     * so it stays null if the remaining amount was unknown or the check failed.
     */
    private var googlePayComponent: GooglePayComponent? = null

    /**
     * Set by initWeChatPayComponent and handed out by getWeChatPayComponent. It stays null until
     * the screen creates the component with an activity and a callback.
     */
    private var weChatPayComponent: WeChatPayActionComponent? = null

    /**
     * Public so tests can set or inspect it. In normal use initRedirectComponent assigns it from
     * the redirect helper.
     */
    @VisibleForTesting
    var redirectComponent: RedirectComponent? = null

    /**
     * Assigned by initQRCodeComponent and open to tests, like the redirect component above.
     */
    @VisibleForTesting
    var qrCodeComponent: QRCodeComponent? = null

    /**
     * Assigned by initAdyen3DS2Component through the 3DS helper. Creating it is the first use of
     * that helper and fixes the Adyen key it is built with.
     */
    @VisibleForTesting
    var adyen3DS2Component: Adyen3DS2Component? = null

    /**
     * Starts as Loading. It moves to Success when an order with a payment options link is handled,
     * or to Error when loading fails or the order has neither a payment options link nor a
     * reservation reference.
     */
    private val orderDetailsState = MutableStateFlow<CheckoutOrderDetailsUiState>(CheckoutOrderDetailsUiState.Loading)

    val orderDetails: StateFlow<CheckoutOrderDetailsUiState> = orderDetailsState.asStateFlow()

    /**
     * Stays Loading until getPaymentOptionsResponse emits Empty or Error or computePaymentOptions
     * emits Success or Error. A later refresh failure can also replace it with Error. It is public
     * and mutable only so tests can drive it.
     */
    @VisibleForTesting
    val paymentDetailsUiState = MutableStateFlow<CheckoutPaymentDetailsUiState>(
        CheckoutPaymentDetailsUiState.Loading,
    )

    /**
     * The same flow object as paymentDetailsUiState under a read-only type, so reads through
     * either name always see the same value.
     */
    private val paymentDetailsState: StateFlow<CheckoutPaymentDetailsUiState> = paymentDetailsUiState

    /**
     * Single source of truth for the vouchers and discount details.
     */
    private val vouchersAndDiscountUiState =
        MutableStateFlow<CheckoutVouchersAndDiscountUiState>(CheckoutVouchersAndDiscountUiState.Empty)

    val vouchersAndDiscountState: StateFlow<CheckoutVouchersAndDiscountUiState> =
        vouchersAndDiscountUiState.asStateFlow()

    /**
     * Has no replay and no buffer, so a dialog emitted while nobody collects is dropped rather
     * than kept for a later collector.
     */
    private val dialogEvents = MutableSharedFlow<CheckoutDialogType>()

    val dialogEvent: SharedFlow<CheckoutDialogType> = dialogEvents.asSharedFlow()

    // Check loading status of other useCases to avoid mismatches in data display
    val isLoading: StateFlow<Boolean> = combine(
        orderDetailsState,
        paymentDetailsUiState,
    ) { orderDetails, paymentDetails ->
        orderDetails is CheckoutOrderDetailsUiState.Loading ||
                paymentDetails is CheckoutPaymentDetailsUiState.Loading
    }.stateIn(viewModelScope, SharingStarted.Lazily, true)

    val isBookingPaymentLoadingState = isLoading

    /**
     * Only read in the shown code. It is exposed both as isConfirmEnableState and as
     * isPaymentAllowed, so both names always report the same value.
     */
    private val mutableLoadingState = MutableStateFlow(false)

    val isConfirmEnableState = mutableLoadingState.asStateFlow()

    /**
     * Null until the init block emits the awaited data. toOrderIdentificationValues and
     * getAnalyticsCheckoutFlow read it, so calls made before that point work with null or fall
     * back to an Unknown flow.
     */
    private val mutableInitializationDataState: MutableStateFlow<CheckoutInitializationDataState?> =
        MutableStateFlow(null)

    val initializationDataState = mutableInitializationDataState.asStateFlow()

    /**
     * Live state of the shared checkout details repository. Most methods take a snapshot through
     * .value, so they act on the state at the moment they run and not on later updates.
     */
    val detailsDataState: StateFlow<CheckoutDetailsDataState> = checkoutDetailsFeatureRepository.observeState()

    /**
     * The parameter lambda runs only when .value is first read, so the helper keeps the Adyen key
     * that was stored at that moment. If it is read before getPaymentOptionsResponse stores the
     * key, it is built with the earlier value.
     */
    private val googlePaymentHelperLazy: Lazy<GooglePaymentHelper> =
        KoinJavaComponent.inject(GooglePaymentHelper::class.java) {
            parametersOf(detailsDataState.value.adyenSecretKey)
        }

    /**
     * Written in getPaymentOptionsResponse only when native Google Pay is enabled as a feature. It
     * feeds discountEnabledState, isGooglePayEnabledState and the button readiness combination in
     * observeGooglePayAndWeChatPayAreReady.
     */
    private val googlePayVisible: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val discountEnabledState: StateFlow<Boolean> = googlePayVisible.asStateFlow()

    private val mutableWeChatPayAvailable = MutableStateFlow(false)

    /**
     * Resolved the same way as the Google Pay helper: the Adyen key is read on first access
     * through weChatPaymentHelper and kept after that.
     */
    private val weChatPaymentHelperLazy: Lazy<WeChatPaymentHelper> =
        KoinJavaComponent.inject(WeChatPaymentHelper::class.java) {
            parametersOf(detailsDataState.value.adyenSecretKey)
        }

    private val weChatPaymentHelper: WeChatPaymentHelper get() = weChatPaymentHelperLazy.value

    /**
     * Set from the WeChat helper's availability check in checkIfWeChatPayIsAvailable. While it is
     * false, computePaymentOptions filters out "M097". It is also exposed as bookingEnabledState.
     */
    @VisibleForTesting
    val isM097Available = MutableStateFlow(false)

    val bookingEnabledState = isM097Available.asStateFlow()

    /**
     * Starts true. When the Bancontact feature is enabled, getPaymentOptionsResponse replaces it
     * with whether any payment group carries the label "M097".
     */
    @VisibleForTesting
    val isBancontactAvailable = MutableStateFlow(true)

    private val adyenRedirectHelperLazy: Lazy<AdyenRedirectPaymentHelper> =
        KoinJavaComponent.inject(AdyenRedirectPaymentHelper::class.java) {
            parametersOf(detailsDataState.value.adyenSecretKey)
        }

    /**
     * Every access goes through the lazy, so the first access of the redirect, QR code or 3DS
     * helper below decides the Adyen key that helper uses.
     */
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

    /**
     * Holds the latest payment step for the screen: an Adyen action, a Jalvenex action, a redirect
     * link or ConfirmPayment. As a StateFlow it keeps that value until resetCheckoutErrors or
     * resetPaymentActionStateIfNeeded clears it, and emitting a value equal to the current one
     * does not notify collectors again.
     */
    private val paymentActionEvent = MutableStateFlow<CheckoutPaymentActionEvent?>(null)

    // region User Action Events
    val paymentActionEvents: StateFlow<CheckoutPaymentActionEvent?> = paymentActionEvent.asStateFlow()

    /**
     * The Boolean in each pair is true only when handleOrderApiException found payment links in
     * the error and stored them. Every other emitter in this class passes false.
     */
    private val mutableProcessExceptionEvents = MutableSharedFlow<Pair<CheckoutProcessException, Boolean>>()

    val processExceptionEvents = mutableProcessExceptionEvents.asSharedFlow()

    /**
     * Reset to false by resetCheckoutErrors. It is exposed as paymentInProgressState, as
     * isProcessingPayment and through getPaymentInProgressState.
     */
    private val mutablePaymentInProgressState = MutableStateFlow(false)

    val paymentInProgressState = mutablePaymentInProgressState.asStateFlow()

    /**
     * Written only by setRestartCheckoutFlow and exposed as isPaymentEnableState.
     */
    private val isOrderLoading = MutableStateFlow(false)

    val isPaymentEnableState = isOrderLoading.asStateFlow()

    /**
     * Written only by shouldDisplayPixQRView and exposed as isBookingEnabledStateNew.
     */
    private val isBookingLoading = MutableStateFlow(false)

    val isBookingEnabledStateNew = isBookingLoading.asStateFlow()

    /**
     * Combined with googlePayVisible to decide whether the Google Pay button can be pressed.
     */
    private val isPaymentInProgress = MutableStateFlow(false)

    // This will be true if GooglePay button is ready to be clicked else false
    // guarded by do not click if payment inProgress
    private val _googlePayButtonIsReadyToBeClicked = MutableSharedFlow<Boolean>(replay = 0)

    val googlePayButtonIsReadyToBeClicked: SharedFlow<Boolean> = _googlePayButtonIsReadyToBeClicked.asSharedFlow()

    init {
        // Everything in this block runs in order on the IO dispatcher. The order details, payment
        // options or resume request start only after the initialization data has arrived.
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            val data = checkoutInitializationRepository.awaitDataState()
            // Published before any order call, because toOrderIdentificationValues and
            // getAnalyticsCheckoutFlow read this state and would otherwise see null.
            mutableInitializationDataState.emit(data)

            // Takes the current snapshot of the passenger types map and joins all of its value
            // lists into one list, which is stored as type and label pairs.
            val passengers = referenceDataRepository.observePassengerTypes().value.values.flatten().toList()
            checkoutDetailsFeatureRepository.storePassengersTypeAndLabel(passengers.toPairs())

            if (data.paymentResult != null) {
                // A pending payment result: restore the cached order id and links, then resume the payment
                val (orderId, links) = checkoutInitializationRepository.cachedOrderAndLinks
                // Only the order id is restored, wrapped in a minimal Order. This, together with
                // the stored links, is what performResumePayment reads to build the identification
                // values and find the resume URL, so both updates have to come before it.
                checkoutDetailsFeatureRepository.updateOrderResponse(
                    OrderV2Response(order = Order(orderId = orderId))
                )
                checkoutDetailsFeatureRepository.updatePaymentLinks(links)
                performResumePayment(data.paymentResult)
            } else {
                // Without a payment result the normal path runs: load or reuse the order, then
                // fetch its payment options.
                getOrderAndPaymentDetails(data)
            }
        }
        // Started straight away on the main scope, without waiting for the initialization
        // coroutine above.
        observeGooglePayAndWeChatPayAreReady()
    }

    /**
     * The second parameter is passed on as the payment token of the payment options request. The
     * callers shown here pass the conversation state id in it.
     */
    private suspend fun handleGetOrderResponse(response: OrderV2Response, orderId: String) {
        val orderDetails = response.toCheckoutOrderDetails()

        // The order summary becomes visible before the response is stored and before the payment
        // options are fetched.
        orderDetailsState.emit(CheckoutOrderDetailsUiState.Success(orderDetails))

        checkoutDetailsFeatureRepository.updateOrderResponse(response)

        // A missing "paymentOptionsv2" link throws RequestInvalid to the caller. Because the order
        // is already shown as Success by then, only the caller's catch reports the failure.
        val paymentOptionsLink =
            orderDetails.links["paymentOptionsv2"]?.href ?: throw CheckoutProcessException.RequestInvalid()

        getPaymentOptionsResponse(paymentOptionsLink, orderId)
    }

    /**
     * A separate loading flag from isLoading above. setLoading, setLoadingState and checkBinCode
     * write it, and it is exposed as loading.
     */
    private val _isLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private fun setLoading(isLoading: Boolean) {
        // Sets the value directly, so it can be called from IO, default or main coroutines alike;
        // MutableStateFlow.value can be written from any thread.
        _isLoading.value = isLoading
    }

    val analyticsCheckoutFlow: AnalyticsCheckoutFlow
        /**
         * Computed again on every read, so it follows the initialization data once that has
         * arrived and is an Unknown flow with a DIRECT entry point before that. The JvmName keeps
         * the JVM getter name apart from the getAnalyticsCheckoutFlow method.
         */
        @JvmName("analyticsCheckoutFlowValue") get() = getAnalyticsCheckoutFlow()

    // Set once leaving the payment is settled (after the order is cancelled, or at once).
    private val mutableNavigateBackState = MutableStateFlow(false)

    val navigateBackState = mutableNavigateBackState.asStateFlow()

    /**
     * Whether checkout runs for extras bought from the trip's ancillary hub (its leave message
     * differs).
     */
    fun isAncillaryHub(): Boolean =
        featureRepository.isAncillaryHubEnabled && analyticsCheckoutFlow is AnalyticsCheckoutFlow.Trip

    /**
     * The answer to the leave-payment dialog: tracked, and a confirmed leave cancels the order and
     * goes back.
     */
    fun updateCancelOrder(cancel: Boolean) {
        // The answer is tracked before anything else, so a declined leave is still recorded even
        // though it changes nothing else.
        logExitPaymentPopUpConfirmed(cancel)
        if (cancel) navigateBackFromPayment()
    }

    /**
     * Clears a payment step left pending by the failed attempt, so the next attempt starts afresh.
     */
    fun resetCheckoutErrors() {
        mutablePaymentInProgressState.value = false
        // Clearing the action also stops a pending Adyen or redirect action from being handed
        // again to a collector that subscribes later.
        paymentActionEvent.value = null
    }

    /**
     * Leaving the payment inside the check-in window refreshes the booking's reservation.
     */
    suspend fun checkInWindowReset(conversationId: String) {
        // The booking code from the initialization data serves as the reservation id. When there
        // is no booking code, nothing is refreshed.
        initializationDataState.value?.bookingCode?.let { resetAncillariesPurchase(it) }
    }

    /**
     * Read straight from the initialization repository, separate from the copy the init block
     * publishes. handleOrderAndPaymentOptionsCall takes its conversation id from here.
     */
    val checkoutInitializationDataState: StateFlow<CheckoutInitializationDataState?> =
        checkoutInitializationRepository.dataStateFlow

    private val googlePaymentHelper: GooglePaymentHelper by inject()

    private val googlePayVisibleState = MutableStateFlow(false)

    private val isOrderLoadingState = MutableStateFlow(false)

    // region Public UI State exposed

    private val adyenRedirectPaymentHelper: AdyenRedirectPaymentHelper by inject {
        parametersOf(detailsDataState.value.adyenSecretKey)
    }

    private val adyenQRCodePaymentHelper: AdyenQRCodePaymentHelper by inject {
        parametersOf(detailsDataState.value.adyenSecretKey)
    }

    private val adyen3DSPaymentHelper: Adyen3DSPaymentHelper by inject {
        parametersOf(detailsDataState.value.adyenSecretKey)
    }

    /**
     * Used only by performJalvenexPayment. Like the other helpers it reads the stored Adyen key
     * when it is first resolved.
     */
    private val jalvenexPaymentHelper: JalvenexPaymentHelper by inject {
        parametersOf(detailsDataState.value.adyenSecretKey)
    }

    private val isBookingLoadingState = MutableStateFlow(false)

    private val isPaymentInProgressState = MutableStateFlow(false)

    // Loads the order from its link, or the payment options from theirs, or else the order known to the current state
    @Throws(CheckoutProcessException.RequestInvalid::class)
    private suspend fun handleOrderAndPaymentOptionsCall() {
        // Falls back to an empty conversation id when the initialization data or its id is
        // missing.
        val conversationId = checkoutInitializationDataState.value?.conversationStateId ?: ""
        val orderUrl = detailsDataState.value.paymentLinks.getOrderUrl()
        val paymentOptionsUrl = detailsDataState.value.paymentLinks.getPaymentOptionsUrl()
        // The order link comes first: the order is fetched again and handled in full, which also
        // loads its payment options. A null response becomes OrderNotFound.
        if (orderUrl.isNotNullOrEmpty()) {
            val orderResponse = orderRepository.getOrder(orderUrl, conversationId)
            handleGetOrderResponse(orderResponse ?: throw CheckoutProcessException.OrderNotFound(), conversationId)
            return
        }
        // Only the payment options are reloaded here, so the order summary and the stored order
        // response stay as they were.
        if (paymentOptionsUrl.isNotNullOrEmpty()) {
            getPaymentOptionsResponse(paymentOptionsUrl, conversationId)
            return
        }
        // When there is no usable link, the order is looked up by the stored order id, or by an
        // empty id when no order has been stored.
        val order = checkoutDetailsFeatureRepository.getCurrentState().orderResponse?.order
        val orderResponse = orderRepository.getOrderByValues(toOrderIdentificationValues(order?.orderId ?: ""))
        handleGetOrderResponse(orderResponse ?: throw CheckoutProcessException.OrderNotFound(), conversationId)
    }

    // Retrieves the booking with the order's booking code and the first passenger's last name
    private fun retrieveBookingFromOrder(orderResponse: OrderV2Response) {
        val bookingCode = orderResponse.order?.productList?.flightProduct?.reservation?.bookingCode
        // Takes the last name of the first passenger that has one, which need not be the first
        // passenger in the list.
        val lastName = orderResponse.order?.productList?.flightProduct?.reservation?.passengers
            ?.firstOrNull { it.personalDetails?.lastName.isNotNullOrEmpty() }
            ?.personalDetails?.lastName
        // The reservation is invalidated for the current session user only when both the booking
        // code and a last name were found. Otherwise nothing happens.
        if (bookingCode.isNotNullOrEmpty() && lastName.isNotNullOrEmpty()) {
            manageMyBookingRepository.performInvalidateReservation(
                sessionRepository.user,
                bookingCode,
                lastName,
                true
            )
        }
    }

    private suspend fun resetAncillariesPurchase(reservationID: String) {
        ancillariesPurchaseRepository.refreshReservation(reservationID)
    }

    /**
     * Starts a main-immediate coroutine that calls emitCardDataUpdate with the repository and the
     * given values. It returns the Job, and the callers here do not wait for it.
     */
    private fun emitCardData(
        data: PaymentMethodData?,
        paymentMethodsList: List<PaymentMethodData>? = null,
        isEuropeanCard: Boolean = false,
        cardBin: DCPCardBin? = null,
        isCardInputValid: Boolean = false
    ): Job {
        return with(checkoutDetailsFeatureRepository) {
            viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
                emitCardDataUpdate(this@with, paymentMethodsList, data, isEuropeanCard, cardBin, isCardInputValid)
            }
        }
    }

    val isPaymentAllowed: StateFlow<Boolean> = isConfirmEnableState

    val isProcessingPayment: StateFlow<Boolean> = paymentInProgressState

    // Loads the order when it is not known yet, then either its payment options,
    // the payment confirmation or an error.
    private suspend fun getOrderAndPaymentDetails(state: CheckoutInitializationDataState) {
        try {
            // A stored order response is reused. Only when none exists is the order loaded, and
            // then the order and its links are stored before they are used.
            val orderResponse = detailsDataState.value.orderResponse ?: loadOrder(state).also { order ->
                    checkoutDetailsFeatureRepository.updateOrderResponse(order)
                    checkoutDetailsFeatureRepository.updatePaymentLinks(
                        order.links
                    )
                }
            val orderDetails = orderResponse.toCheckoutOrderDetails()
            val paymentOptionsUrl = orderResponse.links.getPaymentOptionsUrl()
            // Example: an order with a payment options link shows Success and loads the options.
            // An order without that link but with a reservation reference goes straight to
            // ConfirmPayment, and the order state is left as it was.
            if (paymentOptionsUrl.isNotNullOrEmpty()) {
                orderDetailsState.emit(CheckoutOrderDetailsUiState.Success(orderDetails))
                getPaymentOptionsResponse(paymentOptionsUrl, state.conversationStateId ?: "")
                // Only the Booking entry point also invalidates the booking's reservation, and
                // only after the payment options call has finished.
                if (state.entryPoint is AnalyticsCheckoutFlow.Booking) {
                    retrieveBookingFromOrder(orderResponse)
                }
            } else if (orderDetails.hasReservationReference()) {
                paymentActionEvent.emit(CheckoutPaymentActionEvent.ConfirmPayment)
            } else {
                // Neither a payment options link nor a reservation reference leaves the checkout
                // nothing to do, so the order state becomes an error.
                orderDetailsState.emit(
                    CheckoutOrderDetailsUiState.Error(IllegalStateException("Invalid order details"))
                )
            }
        } catch (exception: Exception) {
            // This catch receives failures from loadOrder, such as OrderNotFound, and from mapping
            // the order. getPaymentOptionsResponse catches its own exceptions, so they never
            // arrive here.
            logPaymentErrorOnCheckout(exception)
            orderDetailsState.emit(CheckoutOrderDetailsUiState.Error(exception))
        }
    }

    fun restorePaymentSelectionAfterRefresh(
        selectedGroupCode: String?,
        selectedPaymentMethod: PaymentMethodData?,
        dcpCardDetails: Pair<String, DCPCardDetails>?
    ) {
        // With nothing to restore it returns before starting any coroutine.
        if (selectedPaymentMethod == null && selectedGroupCode == null) return
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            try {
                // Uses the payment details that are present when the coroutine runs. If they are
                // not in Success, for example still Loading, the selection is not restored.
                val success = paymentDetailsUiState.value as? CheckoutPaymentDetailsUiState.Success ?: return@launch
                val details = success.checkoutPaymentOptionsDetails
                // Example: with a preference ID, the first group holding a method with the same
                // full code wins. Without one, a group code such as the selected group's code is
                // looked up first among the payment groups and then among the payment preferences.
                val group = when {
                    // With a preference ID, find the group holding the selected payment method
                    selectedPaymentMethod?.preferenceId.isNotNullOrEmpty() ->
                        details.paymentGroups.firstOrNull { group ->
                            group.paymentMethods.any { pm -> pm.getFullCode() == selectedPaymentMethod?.getFullCode() }
                        }

                    // Otherwise match by group code
                    else -> (details.paymentGroups + details.paymentPreferences).firstOrNull { it.code == selectedGroupCode }
                } ?: return@launch
                // If the chosen group no longer contains a method with the selected full code, the
                // restore stops and nothing is selected.
                val paymentMethod = group.paymentMethods.firstOrNull { pm ->
                    pm.getFullCode() == selectedPaymentMethod?.getFullCode()
                } ?: return@launch
                // The selection update runs in a coroutine of its own, so the card and fee updates
                // below are not ordered after it.
                updateSelectedPaymentOption(group, paymentMethod)
                // Credit-card groups also restore the DCP card details and the fees
                if (group.isCreditCard()) {
                    // The card id is the payment method's own amadeusId when it has one, otherwise
                    // the key of the stored card details pair.
                    val cardId = paymentMethod.amadeusId ?: dcpCardDetails?.first
                    updateDcpCardDetails(dcpCardDetails?.second, cardId, paymentMethod)
                    // The exact fee is used when present, otherwise the maximum fee. The remaining
                    // amount is passed as null.
                    val fees = paymentMethod.paymentFee ?: paymentMethod.maximumPaymentFee
                    setRemainingAndFeesAmount(null, fees)
                }
            } catch (exception: Exception) {
                // no-op
            }
        }
    }

    fun selectMilesAncillaryOption(
        selectedAncillary: CheckoutPaymentAncillariesProduct,
        isSelected: Boolean
    ) = viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
        // Without miles payment data there is nothing to change, so no call is made.
        val currentState = detailsDataState.value.milesPaymentOptionData ?: return@launch
        // Find and update the ancillary product in the list
        val updatedProducts = currentState.ancillaryProductOption.ancillaryProducts.map {
            if (it.type ==
                selectedAncillary.type
            ) {
                // Create a new instance with updated selection status
                it.copy(selected = isSelected)
            } else {
                it
            }
        }

        val updatedState = currentState.copy(
            ancillaryProductOption = currentState.ancillaryProductOption.copy(
                ancillaryProducts = updatedProducts
            )
        )
        // The new selection has to be stored before the call, because makePutMilesPaymentCall
        // builds its request from the stored data. currentState, taken before the change, is
        // passed so a failed call can put it back.
        checkoutDetailsFeatureRepository.updateMilesPaymentOptionData(updatedState)
        makePutMilesPaymentCall(currentState)
    }

    private val _isEnabledState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val isEnabledState = _isEnabledState.asStateFlow()

    fun selectMilesSliderOption(selectedSliderOption: SliderOption) =
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            detailsDataState.value.milesPaymentOptionData?.let { milesOptionData ->
                if (milesOptionData.mainSliderOption.selectedOption != selectedSliderOption) {
                    checkoutDetailsFeatureRepository.updateMilesPaymentOptionData(
                        milesOptionData.copy(
                            mainSliderOption = milesOptionData.mainSliderOption.copy(
                                selectedOption = selectedSliderOption,
                            ),
                        ),
                    )
                    makePutMilesPaymentCall(previousState = milesOptionData)
                }
            }
        }

    /**
     * Unlike setLoading, this emits from a coroutine, so the value is not necessarily set when the
     * method returns.
     */
    fun setLoadingState(flag: Boolean) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            _isLoading.emit(flag)
        }
    }

    fun handleDialogState(dialogType: CheckoutDialogType) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // Goes to dialogEvents, which has no replay, so the dialog shows only if the screen is
            // already collecting.
            dialogEvents.emit(dialogType)
        }
    }

    fun setRemainingAndFeesAmount(remaining: CheckoutPrice?, fees: CheckoutPrice?) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // Both values, null included, are passed to the repository as they are.
            checkoutDetailsFeatureRepository.updateRemainingAndFeesAmount(remaining, fees)
        }
    }

    fun setRestartCheckoutFlow(shouldRestart: Boolean) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // The flag written here is the one exposed as isPaymentEnableState.
            isOrderLoading.emit(shouldRestart)
        }
    }

    fun shouldDisplayPixQRView(shouldDisplay: Boolean) {
        // Uses viewModelScope's own dispatcher rather than the dispatcher provider. The value is
        // exposed as isBookingEnabledStateNew.
        viewModelScope.launch {
            isBookingLoading.emit(shouldDisplay)
        }
    }

    fun updateDCPBillingInputState(field: PaymentMethodInputField, text: String?) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            checkoutDetailsFeatureRepository.updateDcpPaymentInputField(field, text)
        }
    }

    private suspend fun handleOrderApiException(orderException: OrderApiException) {
        // An error list containing "UNABLE_TO_PAY_ORDER_NO_INVENTORY" always ends in the
        // overselling error with a false flag, and any links in that error are not stored.
        if (orderException.errorInfo?.errorList?.any {
                it.code == "UNABLE_TO_PAY_ORDER_NO_INVENTORY"
            } == true) {
            mutableProcessExceptionEvents.emit(
                Pair(
                    CheckoutProcessException.LmpuOversellingError(),
                    false,
                ),
            )
            return
        }
        // Example: an error with links whose values are not empty stores those links and emits the
        // mapped exception paired with true. With no links or empty values, nothing is stored and
        // the flag is false.
        val hasPaymentLinks = orderException.errorInfo?.links?.values.isNotEmptyCollection()
        if (hasPaymentLinks) {
            checkoutDetailsFeatureRepository.updatePaymentLinks(
                orderException.errorInfo?.links ?: emptyMap(),
            )
        }
        mutableProcessExceptionEvents.emit(
            Pair(
                orderException.toCheckoutProcessException(),
                hasPaymentLinks,
            ),
        )
    }

    fun updateDcpCardDetails(
        cardDetails: DCPCardDetails?,
        amadeusId: String?,
        selectedPaymentMethod: PaymentMethodData?,
    ) {
        // Only the BIN of the first payment method in the card details is used to describe the
        // card.
        val cardBin = cardDetails?.paymentMethods?.firstOrNull()?.cardBin
        val isCardInputValid = cardDetails?.isValid == true
        val dcpPaymentState = detailsDataState.value.dcpPaymentMethodState
        // The vendor code, card type and co-badge codes, with an empty list when there are no
        // co-badges, are what the group's methods are filtered by and what decides the European
        // card flag.
        val selectedCardInfo = DCPSelectedCardInfo(
            cardBin?.vendorCode,
            cardBin?.details?.cardType,
            cardBin?.details?.coBadgesCodes ?: emptyList(),
        )
        // A non-empty amadeusId means a card already known by that id. Otherwise the entered card
        // is matched against the selected group's methods.
        if (amadeusId.isNotNullOrEmpty()) {
            // Continues only when the currently selected method carries the same amadeusId.
            // Otherwise nothing is emitted for a known card.
            val detailsData = detailsDataState.value.selectedPaymentMethod?.takeIf {
                it.amadeusId == amadeusId
            }
            // The payment methods list and the European card flag keep their default values here
            detailsData?.takeIf {
                // Emits only when there is no DCP state yet or the card's validity has changed, so
                // repeated updates with the same validity do not re-emit.
                dcpPaymentState == null || isCardInputValid != dcpPaymentState.isCardInputValid
            }?.let {
                emitCardData(
                    data = it,
                    cardBin = cardBin,
                    isCardInputValid = isCardInputValid,
                )
            }
        } else {
            val paymentGroup = detailsDataState.value.selectedPaymentGroup
            // The selected group's methods are narrowed to those that fit the card's vendor, type
            // and co-badges.
            val filteredPaymentList = paymentGroup?.paymentMethods.filterByCardInfo(selectedCardInfo)
            val selectedPaymentMethodData =
                selectedPaymentMethod ?: filteredPaymentList.findCePaymentMethod()
            if (selectedPaymentMethodData != null) {
                // Card data is re-emitted only when the chosen method differs from the DCP state's
                // selection in code or vendor code.
                if (selectedPaymentMethodData.code != dcpPaymentState?.selectedPaymentMethod?.code ||
                    selectedPaymentMethodData.vendorCode != dcpPaymentState.selectedPaymentMethod.vendorCode
                ) {
                    emitCardData(
                        data = selectedPaymentMethodData,
                        paymentMethodsList = filteredPaymentList,
                        isEuropeanCard = selectedCardInfo.isOnlyCeSelected(),
                        cardBin = cardBin,
                        isCardInputValid = isCardInputValid,
                    )
                }
            } else {
                // This branch is reached only when the caller passed no method and the filtered
                // list has no CE method, so the data emitted is null, together with the filtered
                // list.
                emitCardData(
                    data = selectedPaymentMethod,
                    paymentMethodsList = filteredPaymentList,
                    isEuropeanCard = selectedCardInfo.isOnlyCeSelected(),
                    cardBin = cardBin,
                    isCardInputValid = isCardInputValid,
                )
            }
        }
        // Whenever card details are given they are saved in every branch, keyed by the amadeusId
        // or by an empty string for a newly entered card.
        cardDetails?.let { checkoutDetailsFeatureRepository.saveDcpCardDetailsFromAmadeus(amadeusId.orEmpty() to it) }
    }

    fun handlePaymentProviderError(e: CheckoutProcessException) {
        viewModelScope.launch {
            // logPaymentError reports to the order repository and Crashlytics, unlike
            // logPaymentErrorOnCheckout, which the other error paths use.
            logPaymentError(e)
            mutableProcessExceptionEvents.emit(e to false)
        }
    }

    /**
     * Update the selected payment method for the DCP payment group
     * @param selectedPaymentMethodData the payment method to select
     */
    fun updateDCPSelectedPaymentMethod(selectedPaymentMethodData: PaymentMethodData?) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // With no DCP state yet, the selection is not stored.
            detailsDataState.value.dcpPaymentMethodState?.let { oldValue ->
                checkoutDetailsFeatureRepository.updateDcpPaymentMethods(
                    oldValue.copy(
                        selectedPaymentMethod = selectedPaymentMethodData
                    )
                )
            }
        }
    }

    suspend fun handlePostPaymentResponse(response: PaymentLinksResponse) {
        response.action?.let {
            // Only "AD" and "NV" produce an action event. Any other code logs a fatal error and
            // emits it as a process exception.
            when (response.paymentProviderCode) {
                "AD" -> paymentActionEvent.emit(
                    CheckoutPaymentActionEvent.AdyenAction(
                        it.toAdyenPaymentAction()
                    )
                )

                "NV" -> {
                    // Mapping the Jalvenex action can throw. The exception is caught, logged and
                    // emitted as a Jalvenex error instead of propagating.
                    try {
                        paymentActionEvent.emit(
                            CheckoutPaymentActionEvent.JalvenexAction(
                                it.toJalvenexPaymentData()
                            )
                        )
                    } catch (e: Exception) {
                        logPaymentErrorOnCheckout(CheckoutProcessException.JalvenexError(e.message))
                        mutableProcessExceptionEvents.emit(CheckoutProcessException.JalvenexError(e.message) to false)
                    }
                }

                else -> {
                    logPaymentErrorOnCheckout(CheckoutProcessException.FatalError())
                    mutableProcessExceptionEvents.emit(CheckoutProcessException.FatalError() to false)
                }
            }
        } ?: run {
            // Without an action the response is either a redirect or a finished payment.
            val redirectUrl = response.links.getRedirectUrl()
            if (redirectUrl.isNotNullOrEmpty()) {
                val dataState = checkoutDetailsFeatureRepository.observeState().value
                val orderId = dataState.orderResponse?.order?.orderId
                // The order id and links are cached before the redirect is emitted. When the app
                // comes back with a payment result, the init block restores them from
                // cachedOrderAndLinks to resume the payment.
                checkoutInitializationRepository.saveToCache(orderId, dataState.paymentLinks)
                paymentActionEvent.emit(CheckoutPaymentActionEvent.RedirectLink(redirectUrl))
            } else {
                // With neither an action nor a redirect URL the payment is treated as done and
                // goes to confirmation.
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
            // The update runs in a coroutine, so a read of detailsDataState right after calling
            // this may still show the earlier selection.
            checkoutDetailsFeatureRepository.updateSelectedPaymentOption(paymentGroup, paymentMethod)
        }
    }

    fun initAdyen3DS2Component(
        activity: ComponentActivity,
        componentCallback: ActionComponentCallback
    ) {
        // This is the 3DS helper's first use unless it was used before, so it takes the Adyen key
        // stored by then.
        adyen3DS2Component = adyen3DSHelper.createAdyen3DS2Component(activity, componentCallback)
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
        // As with 3DS, the QR code helper is built on first access with the key stored at that
        // moment.
        qrCodeComponent = adyenQRCodeHelper.createQRCodeComponent(activity, componentCallback)
    }

    /**
     * Reads the same googlePayVisible flow as discountEnabledState, so the two always report the
     * same value.
     */
    val isGooglePayEnabledState: StateFlow<Boolean> = googlePayVisible.asStateFlow()

    fun addDiscountCode(discountCode: String, addDiscountUrl: String?) {
        // Runs on IO and keeps the order: loading flag set, vouchers section Loading, discount
        // applied, order and payment options reloaded, then Success. Any failure in those steps
        // ends in Error with the exception's reason label.
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            setLoading(true)
            try {
                vouchersAndDiscountUiState.emit(CheckoutVouchersAndDiscountUiState.Loading)
            // A missing URL is sent as an empty string, and the order is identified by the stored
            // order id, or an empty id when none is stored.
            orderRepository.applyDiscountCode(
                    addDiscountUrl ?: "",
					    toOrderIdentificationValues(checkoutDetailsFeatureRepository.getCurrentState().orderResponse?.order?.orderId.orEmpty()),
					    discountCode = discountCode
				    )
				    // The reload is awaited, so Success is emitted only after the order and
				    // payment options show the discount.
				    handleOrderAndPaymentOptionsCall()
				
				    vouchersAndDiscountUiState.emit(CheckoutVouchersAndDiscountUiState.Success)
			    } catch (exception: Exception) {
				    logPaymentErrorOnCheckout(exception)
				    vouchersAndDiscountUiState.emit(
                    CheckoutVouchersAndDiscountUiState
						    .Error(reasonLabel = exception.extractReasonLabel())
			    )
		    }
		    // The loading flag is cleared after both success and failure.
		    setLoading(false)
	    }
    }

    fun initGooglePay(
        activity: ComponentActivity,
        componentCallback: ComponentCallback<GooglePayComponentState>
    ) {
        viewModelScope.launch {
            // Without a remaining amount in the stored payment options the check is skipped, and
            // isEnabledState keeps its value.
            val amount = checkoutDetailsFeatureRepository.getCurrentState().paymentOptionsResponse?.remainingAmount ?: return@launch
            googlePaymentHelperLazy.value
			    .isGooglePayAvailable(
                    activity = activity,
				        price = amount,
				        callback = componentCallback
			    )
			    .also {
                    // The component is kept only when Google Pay is reported available. In both
                    // cases the result is emitted to isEnabledState.
                    if (it) {
						googlePayComponent = googlePaymentHelperLazy.value.googlePayComponent
                }
            }
				    .let { isGPayMethodSupported ->
                _isEnabledState.emit(isGPayMethodSupported)
			    }
	    }
    }

    fun addVoucherNumber(voucherNumber: String, addVouchersUrl: String?) {
        // This runs on the main-immediate dispatcher, while adding a discount code runs on the IO
        // dispatcherProvider.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // Unlike addDiscountCode, the vouchers section is not set to Loading first. The other
            // steps and the error handling are the same.
            setLoading(true)
            try {
                orderRepository.applyVoucher(
                    addVouchersUrl ?: "",
                    toOrderIdentificationValues(checkoutDetailsFeatureRepository.getCurrentState().orderResponse?.order?.orderId.orEmpty()),
                    voucherCode = voucherNumber
                )
			    // Awaited before Success, so the voucher appears together with the updated order
			    // and payment options.
			    handleOrderAndPaymentOptionsCall()
			    vouchersAndDiscountUiState.emit(CheckoutVouchersAndDiscountUiState.Success)
		    } catch (exception: Exception) {
                logPaymentErrorOnCheckout(exception)
				    vouchersAndDiscountUiState.emit(
					    CheckoutVouchersAndDiscountUiState
                        .Error(reasonLabel = exception.extractReasonLabel())
                )
            }
            setLoading(false)
		    }
	    }

    fun initRedirectComponent(
        activity: ComponentActivity,
        componentCallback: ActionComponentCallback
    ) {
		        // The redirect helper is built on first access with the Adyen key stored at that
		        // moment.
		        redirectComponent = adyenRedirectHelper.createRedirectComponent(
            activity,
			            componentCallback
        )
            }

    fun initWeChatPayComponent(
        activity: ComponentActivity,
        componentCallback: ActionComponentCallback
    ) {
		        // Like the other helpers, the WeChat helper is created on first access with the
		        // Adyen key stored at that moment.
		        weChatPayComponent = weChatPaymentHelper.createActionComponent(
            activity,
			            componentCallback
        )
    }

    /**
     * The JvmName keeps this method apart from the JVM getter of paymentInProgressState, which
     * would otherwise have the same name.
     */
    @JvmName("getPaymentInProgressStateFlow")
    fun getPaymentInProgressState() = paymentInProgressState

    fun logCurrencySelectedInBottomSheet(
        isFromDCPScreen: Boolean,
        isCurrencySelected: Boolean,
    ) {
        viewModelScope.launch {
            // The flow is resolved when the coroutine runs, so it is Unknown with a DIRECT entry
            // point if the initialization data has not arrived.
            gtmEventTracking
                .trackCurrencySelectionOverlay(
                    flow = getAnalyticsCheckoutFlow(),
                    ctaClicked = isCurrencySelected,
					            isCardDetails = isFromDCPScreen
                )
        }
    }

    /**
     * Order details in a StateFlow.
     */
    lateinit var orderDetailsStateFlow: StateFlow<CheckoutOrderDetailsUiState>
        /**
         * Only this class can assign it, and reading it before it is assigned throws
         * UninitializedPropertyAccessException. The same holds for the two properties below.
         */
        private set

    /**
     * Payment details in a StateFlow.
     */
    lateinit var paymentDetailsStateFlow: StateFlow<CheckoutPaymentDetailsUiState>
        private set

    /**
     * Vouchers and discount details in a StateFlow.
     */
    lateinit var vouchersAndDiscountStateFlow: StateFlow<CheckoutVouchersAndDiscountUiState>
        private set

    fun checkBinCode(
        data: PaymentMethodData?,
        binCode: String,
        dcpCardInformationWrapper: DCPCardInformationWrapper?
    ) {
        // Runs on IO and wraps the whole check in the loading flag, which is cleared at the end
        // whichever path was taken.
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            _isLoading.emit(true)
            // True here means the BIN check failed. Both successful paths set it to false.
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
                    // The request goes to the stored order, identified by an empty id when none is
                    // stored.
                    val orderID = checkoutDetailsFeatureRepository.getCurrentState()
                        .orderResponse?.order?.orderId ?: ""
                    val paymentBinResponse = orderRepository.checkPaymentBin(
                        toOrderIdentificationValues(orderID),
                        paymentOptionsRequestBody
                    )
                    // The amounts come from the BIN response. When that response or its payment
                    // method is null, both amounts are set to null.
                    setRemainingAndFeesAmount(
                        paymentBinResponse?.paymentMethod?.remainingAmount?.toCheckoutPrice(),
                        paymentBinResponse?.paymentMethod?.paymentFee?.toCheckoutPrice()
                    )
                    shouldWeSkipBinCodeEndpoint = false
                } catch (e: Exception) {
                    exception = e
                }
            } else {
                setRemainingAndFeesAmount(data?.remainingAmount, data?.paymentFee)
                shouldWeSkipBinCodeEndpoint = false
            }

            if (shouldWeSkipBinCodeEndpoint) {
                // After a failed check the method's maximum fee is shown instead of an exact fee.
                setRemainingAndFeesAmount(data?.remainingAmount, data?.maximumPaymentFee)
                // The exception is never null here, because the flag stays true only after the
                // catch above has assigned it. Only network and invalid BIN errors are shown to
                // the user. All failures are logged.
                exception!!.toCheckoutProcessException().run {
                    if (this is CheckoutProcessException.NetworkError || this is CheckoutProcessException.PaymentBinInvalid) {
                        mutableProcessExceptionEvents.emit(this to false)
                    }
                }
                logPaymentErrorOnCheckout(exception)
            }
            _isLoading.emit(false)
        }
    }

    fun logCurrencyUpdated(isFromDCPScreen: Boolean, selectedCurrencyCode: String) {
        viewModelScope.launch {
            // Sends the currency code along with where the change was made, card details screen or
            // not.
            gtmEventTracking.trackCurrencyUpdate(
                getAnalyticsCheckoutFlow(),
                isFromDCPScreen,
                selectedCurrencyCode
            )
        }
    }

    fun logExitPaymentPopUpConfirmed(isConfirmed: Boolean) {
        viewModelScope.launch {
            // Called from updateCancelOrder as well, so each answer to the leave dialog is tracked
            // once there.
            gtmEventTracking.trackBackToPreviousPageOverlay(
                getAnalyticsCheckoutFlow(),
                isConfirmed
            )
        }
    }

    fun logExtraOptionsExpanded(isExpanded: Boolean) {
        viewModelScope.launch {
            gtmEventTracking.trackExtraOptionsToggle(
                getAnalyticsCheckoutFlow(),
                isExpanded
            )
        }
    }

    fun checkIfWeChatPayIsAvailable(activity: ComponentActivity) {
        viewModelScope.launch {
            val paymentOptionsResponse =
                checkoutDetailsFeatureRepository.getCurrentState().paymentOptionsResponse
            // Both the payment options response and its remaining amount must be present.
            // Otherwise isM097Available keeps its current value.
            paymentOptionsResponse ?: return@launch
            val weChatPayPaymentMethod =
                paymentOptionsResponse.remainingAmount ?: return@launch

            val isWeChatAvailable = weChatPaymentHelper.isWeChatPayAvailable(activity)

            // Emitting does not recompute the options. The "M097" filter takes the new value the
            // next time computePaymentOptions runs.
            isM097Available.emit(isWeChatAvailable)
        }
    }

    fun clearDCPPaymentState() {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // The reset runs in a coroutine, so the repository may still hold the DCP state
            // briefly after this returns.
            checkoutDetailsFeatureRepository.resetPaymentState()
        }
    }

    // This file shows part of the class CheckoutViewModel, which drives the checkout payment screen:
    // it sends user-action analytics, loads the order and computes the payment options.
    // Members declared in other parts and used here:
    // val analyticsCheckoutFlow: AnalyticsCheckoutFlow
    // val paymentDetailsState: StateFlow<CheckoutPaymentDetailsUiState>
    @VisibleForTesting
    val isGooglePayAvailable = MutableStateFlow(true)

    /**
     *  Notify analytics that conditions of carriage is clicked on.
     *
     *
     */
    fun logGeneralConditionsClicked() {
        viewModelScope.launch {
            // The flow is read when the coroutine runs, so before the initialization data arrives
            // it is Unknown with a DIRECT entry point.
            gtmEventTracking.trackGeneralConditionsOpen(
                flow = analyticsCheckoutFlow,
            )
        }
    }

    /**
     *  Notify analytics that the legal notice is clicked on.
     *
     *
     */
    fun logLegalNoticeConditionsClicked() {
        viewModelScope.launch {
            gtmEventTracking.trackLegalNoticesOpen(
                flow = analyticsCheckoutFlow,
            )
        }
    }

    /**
     *  Notify analytics that fare Conditions is clicked on.
     *
     *
     */
    fun logFareConditionsClicked() {
        viewModelScope.launch {
            gtmEventTracking.trackFareConditionsOpen(
                flow = analyticsCheckoutFlow,
            )
        }
    }

    /**
     * Report a payment error to the order repository and to Crashlytics
     *
     */
    fun logPaymentError(exception: Exception) {
        viewModelScope.launch {
            // Both reports run in one coroutine in this order, so if reportException throws,
            // Crashlytics does not receive the exception.
            orderRepository.reportException(exception)
            FirebaseCrashlytics.getInstance()
                .recordException(exception)
        }
    }

    /**
     * Notify analytics that the payment options view has been loaded.
     *
     */
    fun logPaymentOptionsLoaded() {
        // paymentDetailsState is the same flow as paymentDetailsUiState, so the event is tracked
        // only while the payment details are in Success.
        viewModelScope.launch {
            (
                    paymentDetailsState.value as? CheckoutPaymentDetailsUiState.Success
                    )?.checkoutPaymentOptionsDetails?.let { paymentOptions ->
                    gtmEventTracking.trackPaymentOptionsView(
                        analyticsCheckoutFlow,
                        paymentOptions,
                    )
                }
        }
    }

    /**
     * Notify analytics that the flight Details is opened / displayed.
     *
     */
    fun logFlightDetailsOpened(isOpened: Boolean) {
        viewModelScope.launch {
            gtmEventTracking.trackFlightDetailsToggle(
                analyticsCheckoutFlow,
                isOpened,
            )
        }
    }

    /**
     * Notify analytics that the fare Details is opened / displayed.
     *
     */
    fun logFareDetailsOpened(isOpened: Boolean) {
        viewModelScope.launch {
            gtmEventTracking.trackFareDetailsToggle(
                analyticsCheckoutFlow,
                isOpened,
            )
        }
    }

    /**
     * Handle a payment error raised during checkout
     *
     */
    fun logPaymentErrorOnCheckout(exception: Exception) {
        viewModelScope.launch {
            // The fully qualified name calls the package's top-level function. An unqualified call
            // would resolve to this member and call itself.
            com.tornetec.android.totoro.checkout.viewmodel.logPaymentErrorOnCheckout(this@CheckoutViewModel, exception)
        }
    }

    /**
     * Tracking on bottom sheet opened
     *
     */
    fun logSelectorClicked(
        selectorName: String,
        isFirstFlag: Boolean,
        isSecondFlag: Boolean,
        isThirdFlag: Boolean,
    ) {
        // Called directly rather than in a coroutine. The first flag is sent as card details, the
        // second as response required and the third as hide CTA.
        gtmEventTracking.trackBottomSheetOverlayView(
            flow = analyticsCheckoutFlow,
            selectorName = selectorName,
            isCardDetails = isFirstFlag,
            responseRequired = isSecondFlag,
            hideCta = isThirdFlag
        )
    }

    @VisibleForTesting
    suspend fun loadOrder(items: CheckoutInitializationDataState): OrderV2Response = if (items.isBookingWithTimeToThink &&
        (items.entryPoint is AnalyticsCheckoutFlow.Trip || items.entryPoint is AnalyticsCheckoutFlow.HomePage)
    ) {
        // Example: a time-to-think booking entered from Trip or HomePage is fetched by its booking
        // code, or an empty code when there is none.
        orderRepository.retrieveOrder(
            orderId = items.bookingCode ?: "",
        ) ?: throw CheckoutProcessException.OrderNotFound()
    } else {
        // Otherwise the cabin upsell link is preferred over the cart checkout link. The
        // conversation state id is sent as email only when there is no cabin upsell link, and the
        // channel is EBT for Booking and PAY for every other entry point. Both paths turn a null
        // order into OrderNotFound.
        orderRepository.getOrderForChannel(
            orderId = items.cabinUpsellLink ?: items.cartCheckoutLink,
            email = if (items.cabinUpsellLink == null) items.conversationStateId
                ?: "" else null,
            channel = if (items.entryPoint is AnalyticsCheckoutFlow.Booking) {
                Channel.EBT
            } else {
                Channel.PAY
            },
        ) ?: throw CheckoutProcessException.OrderNotFound()
    }

    @VisibleForTesting
    suspend fun computePaymentOptions() {
        val paymentOptionsResponse =
            checkoutDetailsFeatureRepository.getCurrentState().paymentOptionsResponse

        // Null when there is no response or no groups, which counts the same as no credit card
        // group with a value.
        val groupSelectablePaymentWithCreditCardValue =
            paymentOptionsResponse?.paymentGroups?.hasCreditCardGroupWithValue()

        // "CC" is excluded unless a payment group reports a credit card value. Example: with no
        // such group the list is ["CC"], and with one it is empty.
        val creditCard = listOfNotNull(
            "CC".takeIf { groupSelectablePaymentWithCreditCardValue != true },
        )

        // "GOOGLEPAY" is dropped while isGooglePayAvailable is false, and "BANCONTACT" whenever
        // the Bancontact feature is disabled.
        val digitalMethodsThatShouldBeFilteredOut: List<String> = listOfNotNull(
            "GOOGLEPAY".takeIf { !isGooglePayAvailable.value },
            "BANCONTACT".takeIf { !featureRepository.isBanContactPayEnabled },
        )

        // "M097" is dropped until checkIfWeChatPayIsAvailable has reported it available.
        val weChat = listOfNotNull(
            "M097".takeIf { !isM097Available.value },
        )

        val checkoutPaymentOptionsDetails = paymentOptionsResponse?.toCheckoutPaymentOptionsDetails(
            creditCard,
            digitalMethodsThatShouldBeFilteredOut,
            weChat,
        )

        // A missing payment options response ends in the NoPaymentMethodError state rather than
        // Success.
        paymentDetailsUiState.emit(
            if (checkoutPaymentOptionsDetails != null) {
                CheckoutPaymentDetailsUiState.Success(checkoutPaymentOptionsDetails)
            } else {
                CheckoutPaymentDetailsUiState.Error(CheckoutProcessException.NoPaymentMethodError())
            },
        )
    }


    private val isLoadingState: StateFlow<Boolean> = _isLoading

    private val isProcessingState: StateFlow<Boolean> = isPaymentInProgressState

    fun logPaymentOptionsSelected(isFromDCPScreen: Boolean) {
        viewModelScope.launch {
            (paymentDetailsUiState.value as? CheckoutPaymentDetailsUiState.Success)?.checkoutPaymentOptionsDetails?.let {
                gtmEventTracking.trackPaymentOptionsSelection(
                    flow = analyticsCheckoutFlow,
                    paymentOptionsDetails = it,
                    checkoutDetailsState = detailsDataState.value,
                    isCardDetails = isFromDCPScreen
                )
            }
        }
    }

    fun logPopUpDisplayed(selectorName: String) {
        viewModelScope.launch {
            gtmEventTracking.trackPopUpOverlayView(
                flow = analyticsCheckoutFlow,
                selectorName = selectorName
            )
        }
    }

    fun logVouchersAndDiscountExpanded(isExpanded: Boolean) {
        viewModelScope.launch {
            gtmEventTracking.trackVouchersToggle(
                flow = analyticsCheckoutFlow,
                expanded = isExpanded
            )
        }
    }

    /**
     * Returns null until initWeChatPayComponent has run.
     */
    fun getWeChatPayComponent() = weChatPayComponent

    /**
     * The JvmName keeps this method apart from the JVM getter of the detailsDataState property.
     */
    @JvmName("getDetailsDataStateFlow")
    fun getDetailsDataState() = detailsDataState

    fun makePutMilesPaymentCall(previousState: CheckoutMilesPaymentOptionData): Job = viewModelScope.launch(dispatcherProvider.ioDispatcher) {
        // Without stored miles data the coroutine ends at once, without touching the loading flag
        // or calling the API.
        detailsDataState.value.milesPaymentOptionData?.let { milesPaymentOptionData ->
            setLoading(true)
            try {
                val checkoutDetails = checkoutDetailsFeatureRepository.getCurrentState()
                // The request carries the stored selection, which the callers update before
                // calling this. A slider with no selected option sends null miles and a null
                // currency.
                orderRepository.payWithMiles(
                    identificationValues = toOrderIdentificationValues(checkoutDetails.orderResponse?.order?.orderId ?: ""),
                    milesNumber = milesPaymentOptionData.mainSliderOption.selectedOption?.milesAmount,
                    amountCodeCurrency = milesPaymentOptionData.mainSliderOption.selectedOption?.currencyCode,
                    products = milesPaymentOptionData.toRequestMilesProducts()
                )
                // The refresh starts in a coroutine of its own and is not awaited. It sets and
                // clears the loading flag itself.
                refreshOrderAndPaymentOptions()
            } catch (exception: Exception) {
                logPaymentErrorOnCheckout(exception = exception)
                // Puts back the miles selection that was shown before the failed call
                checkoutDetailsFeatureRepository.updateMilesPaymentOptionData(milesPaymentOptionData = previousState)
                mutableProcessExceptionEvents.emit(exception.toCheckoutProcessException() to false)
            }
            setLoading(false)
        }
    }

    /**
     * Hands out the mutable flow itself, not the read-only dialogEvent, so the caller can also
     * emit into it.
     */
    fun getDialogEvents() = dialogEvents

    fun navigateBackFromPayment() {
        val initState = initializationDataState.value
        // Outside booking and cabin upgrade, the order is cancelled before going back
        if (initState != null && initState.entryPoint !is AnalyticsCheckoutFlow.Booking && initState.entryPoint !is AnalyticsCheckoutFlow.UpgradeCabin && initState.conversationStateId != null) {
            viewModelScope.launch(dispatcherProvider.ioDispatcher) {
                // The check-in window flag and the conversation id are captured before the cancel,
                // so both callbacks receive the same values.
                val inCheckinWindowFlag = analyticsCheckoutFlow.isInCheckinWindow
                val conversationStateId = initState.conversationStateId ?: ""
                try {
                    // The delete link exists only while the order details are in Success, and it
                    // then has the conversation state id appended. Otherwise null is passed to the
                    // use case.
                    cancelOrderUseCase.cancel(
                        deleteLink = (orderDetails.value as? CheckoutOrderDetailsUiState.Success)?.orderDetails
                            ?.appendConversationStateId(initState.conversationStateId ?: ""),
                        onStart = {
                            setLoading(true)
                        },
                        onSuccess = {
                            com.tornetec.android.totoro.checkout.viewmodel.navigateBackFromPayment(
                                isInCheckInWindow = inCheckinWindowFlag,
                                checkoutViewModel = this@CheckoutViewModel,
                                conversationId = conversationStateId
                            )
                        },
                        onError = { code, message ->
                            navigateBackFromPaymentFailure(
                                isInCheckInWindow = inCheckinWindowFlag,
                                checkoutViewModel = this@CheckoutViewModel,
                                conversationId = conversationStateId,
                                ordersErrorCode = code,
                                detailedOrderException = message
                            )
                        }
                    )
                } catch (exception: Exception) {
                    logPaymentErrorOnCheckout(exception = exception)
                } finally {
                    setLoading(false)
                    mutableNavigateBackState.emit(true)
                }
            }
        } else {
            mutableNavigateBackState.value = true
        }
    }

    fun observeGooglePayAndWeChatPayAreReady() {
        viewModelScope.launch {
            // The transform emits into the readiness flow as a side effect, and collect() just
            // keeps the combination running for the life of viewModelScope. Example: Google Pay
            // visible and no payment in progress emits true, and either change emits again.
            combine(
                googlePayVisible,
                isPaymentInProgress
            ) { googlePayVisible, isPaymentInProgress ->
                val googlePayButtonCanBeClicked = googlePayVisible && !isPaymentInProgress
                // renew the google pay button is ready to be clicked
                _googlePayButtonIsReadyToBeClicked.emit(googlePayButtonCanBeClicked)
            }.collect()
        }
    }

    fun onLandOnCheckoutScreen() {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // The flow is read when the coroutine runs, so it is Unknown with a DIRECT entry point
            // if the initialization data has not arrived.
            gtmEventTracking.trackPaymentPageView(getAnalyticsCheckoutFlow())
        }
    }

    fun onLandOnDCPScreen() {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            gtmEventTracking.trackCardDetailsPageView(getAnalyticsCheckoutFlow())
        }
    }

    // region Process Exception
    // Emit ProcessException, boolean that determines if the exception is jalvenex error
    fun onCurrencyChanged(
        paymentMethod: PaymentMethodData,
        currencyCode: String,
        isFromDCPScreen: Boolean
    ) {
        // Runs on the default dispatcher. The steps are: fetch payment links for the new currency,
        // keep the current input fields, store the links, reload the order and payment options,
        // then restore the earlier selection.
        viewModelScope.launch(dispatcherProvider.defaultDispatcher) {
            setLoading(true)
            try {
                // The state is read before the reload, so the group code and card details restored
                // afterwards are the ones that were selected before the change.
                val currentState = checkoutDetailsFeatureRepository.getCurrentState()
                val orderNumber = currentState.orderResponse?.order?.orderId.orEmpty()

                // The new links are taken from the currency response, and a null response or null
                // links become an empty map.
                val currentPaymentLinks = orderRepository.getPaymentLinksByCurrency(
                    identificationValues = toOrderIdentificationValues(orderNumber),
                    paymentMethod = paymentMethod.toRequestPaymentMethod(null, null),
                    currencyCode = currencyCode
                )
                    ?.links.orEmpty()

                // The input fields are kept before the links are replaced and the options
                // reloaded, so they can be shown again afterwards.
                checkoutDetailsFeatureRepository.savePreviousPaymentInputFields(isFromDCPScreen)
                checkoutDetailsFeatureRepository.updatePaymentLinks(currentPaymentLinks)
                // Awaited, so the payment options are in place when the restore below reads
                // paymentDetailsUiState.
                handleOrderAndPaymentOptionsCall()

                restorePaymentSelectionAfterRefresh(
                    selectedGroupCode = currentState.selectedPaymentGroup?.code,
                    selectedPaymentMethod = paymentMethod,
                    dcpCardDetails = currentState.dcpCardDetailsFromAmadeus,
                )
            } catch (exception: Exception) {
                logPaymentErrorOnCheckout(exception)
                // The second value is false because this error does not come from Jalvenex.
                mutableProcessExceptionEvents.emit(
                    exception.toCheckoutProcessException() to false
                )
            }
            // Cleared after both success and failure. The restore runs in its own coroutine and
            // does not touch this flag.
            setLoading(false)

        }
    }

    fun reloadDetails() {
        // Does nothing when no group is selected. Otherwise the current group and method are
        // stored again.
        detailsDataState.value.selectedPaymentGroup?.let { updateSelectedPaymentOption(it, detailsDataState.value.selectedPaymentMethod) }
    }

    override fun onCleared() {
        // The shared checkout data is cleared before the base class's cleanup, once this ViewModel
        // is destroyed.
        checkoutDetailsFeatureRepository.clearCheckoutData()
        super.onCleared()
    }

    fun getAnalyticsCheckoutFlow(): AnalyticsCheckoutFlow {
       // The Unknown flow with a DIRECT entry point covers every call made before the
       // initialization data is published.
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
                // The completion lambda clears loading and then calls onComplete. A throw from the
                // helper call clears loading instead and does not call onComplete.
                jalvenexPaymentHelper.performJalvenexPayment(context, paymentData) {
                    setLoading(false)
                    onComplete()
                }
            } catch (exception: Exception) {
                setLoading(false)
                // Jalvenex failures go through handlePaymentProviderError instead of being emitted
                // directly.
                handlePaymentProviderError(CheckoutProcessException.JalvenexError(exception.message))
            }
        }
    }

    /**
     * ViewModel for the Checkout flow.
     */
    /**
     * Public access to the order details UI state
     */
    val priceText: StateFlow<CheckoutOrderDetailsUiState>
        /**
         * The explicit backing field is a MutableStateFlow starting at Loading. Code outside the
         * class sees only the read-only StateFlow type.
         */
        field = MutableStateFlow(CheckoutOrderDetailsUiState.Loading)

    /**
     * Public access to the currently load state
     */
    val loading: StateFlow<Boolean> = _isLoading.asStateFlow()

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
                // The 3DS2 SDK version is null when the service throws, and it is sent in the
                // request's mandateId field.
                val sdkVersion: String? =
                    runCatching {
                        ThreeDS2Service.INSTANCE.getSDKVersion()
                    }.getOrElse { null }

                // Both the order and the payment options come from the stored state, read once
                // each at the start.
                val orderResponse = checkoutDetailsFeatureRepository.getCurrentState().orderResponse?.order
                val paymentOptionsResponse = checkoutDetailsFeatureRepository.getCurrentState().paymentOptionsResponse
                // The pay link from the stored payment options is sent as the request's orderId.
                // When there are no options or links it is null.
                val payUrl = paymentOptionsResponse?.links?.getPayUrl()

                val orderIdentificationValues = toOrderIdentificationValues(orderResponse?.orderId.orEmpty())
                val paymentMethodInfo = paymentMethodData?.toRequestPaymentMethod(providerDetails, dcpCardInformationWrapper)
                // The order's first contact details are sent in the request's iban field.
                val contactDetails = orderResponse?.getFirstContactDetails()
                val dcpContractId = cartIdentifier
                // The resume URL given to the constructor is sent as the redirect URL. A null
                // response becomes FatalError, which the general catch below maps and emits.
                val paymentLinksResponse: PaymentLinksResponse =
                    orderRepository.getPaymentLinks(
                        orderId = payUrl,
                        identificationValues = orderIdentificationValues,
                        paymentMethod = paymentMethodInfo,
                        iban = contactDetails,
                        mandateId = sdkVersion,
                        redirectUrl = resumePaymentUrl,
                    ) ?: throw CheckoutProcessException.FatalError()

                // The new links are stored before the response is handled, so a redirect caches
                // them and a later resume can find its link.
                checkoutDetailsFeatureRepository.updatePaymentLinks(paymentLinksResponse.links)
                handlePostPaymentResponse(paymentLinksResponse)
            } catch (order: OrderApiException) {
                logPaymentErrorOnCheckout(order)
                handleOrderApiException(order)
            } catch (processException: Exception) {
                logPaymentErrorOnCheckout(processException)
                mutableProcessExceptionEvents.emit(processException.toCheckoutProcessException() to false)
            } finally {
                setLoading(false)
            }
        }
    }

    @JvmName("getDiscountEnabledStateFlow")
    fun getDiscountEnabledState(): StateFlow<Boolean> {
        return discountEnabledState
    }

    @JvmName("getBookingEnabledStateFlow")
    fun getBookingEnabledState(): StateFlow<Boolean> {
        return bookingEnabledState
    }

    /**
     * Update the payment inputs and fields
     */
    fun refreshPaymentInputs() {
        val detailsState = detailsDataState.value
        val paymentMethodState = detailsState.dcpPaymentMethodState
        // Null when there is no DCP state or the selected method has no fields. In that case no
        // BIN field is found and no input is updated.
        val paymentFields = paymentMethodState?.selectedPaymentMethod?.paymentFields

        var binNumberFieldValue: String? = null
        val binNumberField = paymentFields?.firstOrNull { field -> field is PaymentMethodInputField.BinNumberField }

        // refresh the bin code and related matching payment methods
        if (paymentMethodState != null && paymentMethodState.matchingPaymentMethods?.isNotEmpty() == true) {
            // Example: with matching methods, the BIN comes from the selected card BIN, then from
            // the BIN field's value, then an empty string. An empty string makes checkBinCode skip
            // the endpoint and use the method's own amounts.
            binNumberFieldValue = paymentMethodState.selectedCardBin?.bin ?: binNumberField?.value
                ?: ""
            checkBinCode(
                paymentMethodState.selectedPaymentMethod,
                binNumberFieldValue,
                paymentMethodState.buildCardInformation()
            )
        } else {
            // Without matching methods, both amounts are cleared.
            setRemainingAndFeesAmount(null, null)
        }

        if (binNumberField != null) {
            // When there were no matching methods, the BIN field is set to null.
            updatePaymentInputField(binNumberField, binNumberFieldValue)
        }
    }

    /**
     * Refresh order and payment options
     */
    fun refreshOrderAndPaymentOptions() {
        // Runs on the IO dispatcherProvider. Failures are shown through the payment details state, not the
        // vouchers state.
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            setLoading(true)
            try {
                handleOrderAndPaymentOptionsCall()
            } catch (exception: Exception) {
                logPaymentErrorOnCheckout(exception)
                paymentDetailsUiState.emit(
                    CheckoutPaymentDetailsUiState.Error(
                        error = exception
                    )
                )
            }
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
                // The vouchers section is set to Loading before the removal request starts.
                vouchersAndDiscountUiState.emit(CheckoutVouchersAndDiscountUiState.Loading)
                val order =
                    checkoutDetailsFeatureRepository.getCurrentState().orderResponse?.order
                // The removal goes through the payment options request with the discount's removal
                // URL, or an empty string when it is null.
                orderRepository.getOrderPaymentOptions(
                    removeDiscountUrl ?: "",
                    toOrderIdentificationValues(order?.orderId ?: "")
                )
                // The refresh is launched, not awaited, so Empty and the cleared loading flag can
                // arrive before the refreshed options. A refresh failure shows in the payment
                // details state, not here.
                refreshOrderAndPaymentOptions()
                vouchersAndDiscountUiState.emit(CheckoutVouchersAndDiscountUiState.Empty)
            } catch (exception: Exception) {
                logPaymentErrorOnCheckout(exception)
                vouchersAndDiscountUiState.emit(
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
                // The cache is cleared before the request, so it is gone whether the resume
                // succeeds or fails.
                checkoutInitializationRepository.clearCache()
                val order = getDetailsDataState().value.orderResponse?.order
                val resumeUrl = getDetailsDataState().value.paymentLinks.getResumeUrl()
                // The resume link from the stored links is sent as orderId, and the request body
                // is built from the returned payment result.
                val resumeResponse = orderRepository.resumePayment(
                    orderId = resumeUrl,
                    identificationValues = toOrderIdentificationValues(order?.orderId ?: ""),
                    resumePaymentBody = PostPaymentIntentDataHandler.buildResumeRequest(paymentResult)
                )
                // The new links are stored before ConfirmPayment is emitted. A null response
                // stores an empty map.
                checkoutDetailsFeatureRepository.updatePaymentLinks(resumeResponse?.links.orEmpty())
                paymentActionEvent.emit(CheckoutPaymentActionEvent.ConfirmPayment)
            } catch (exception: OrderApiException) {
                logPaymentErrorOnCheckout(exception)
                handleOrderApiException(exception)
            } catch (exception: Exception) {
                logPaymentErrorOnCheckout(exception)
                mutableProcessExceptionEvents.emit(Pair(exception.toCheckoutProcessException(), false))
            } finally {
                // After success the action is ConfirmPayment, which is not an Adyen action, so
                // this check changes nothing. After a failure it can clear a leftover matching
                // Adyen action.
                resetPaymentActionStateIfNeeded()
            }
            // Outside the finally block, so the flag is cleared after success or a caught failure
            // but not when the coroutine is cancelled.
            setLoading(false)
        }
    }

    /**
     * Removes an applied voucher from the current order and refreshes checkout data.
     */
    fun removeVoucherNumber(
        voucherIdentity: String,
        removeVoucherUrl: String?,
    ) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // Mark the section as loading while the removal and follow-up refresh are running.
            setLoading(true)
            try {
                vouchersAndDiscountUiState.emit(CheckoutVouchersAndDiscountUiState.Loading)
                val currentState = checkoutDetailsFeatureRepository.getCurrentState()
                val order = currentState.orderResponse?.order

                // Apply the removal using the cached order response and then refresh the checkout data.
                orderRepository.getPaymentOptionsForCode(
                    orderId = removeVoucherUrl.orEmpty(),
                    identificationValues =
                        toOrderIdentificationValues(order?.orderId.orEmpty()),
                    paymentCode = voucherIdentity,
                )
                // Unlike removeDiscountCode, the reload is awaited, so Empty arrives only after
                // the order and payment options are refreshed.
                handleOrderAndPaymentOptionsCall()
                vouchersAndDiscountUiState.emit(CheckoutVouchersAndDiscountUiState.Empty)
            } catch (e : Exception) {
                logPaymentErrorOnCheckout(e)
                vouchersAndDiscountUiState.emit(
                    CheckoutVouchersAndDiscountUiState.Error(
                        reasonLabel = e.extractReasonLabel()
                    )
                )
            }
            // Remove the loading flag after the UI has received the success or error state.
            setLoading(false)
        }
    }

    /**
     * Loads the raw payment-options response and projects it into the various feature repository slices.
     */
    suspend fun getPaymentOptionsResponse(
        orderId: String,
        paymentToken: String,
    ) {
        try {
            // orderId here is the payment options URL from the callers, and paymentToken is the
            // conversation state id. A null response throws NoPaymentMethodError, which the catch
            // below turns into an Error state.
            val checkoutPaymentOptionsResponse =
                orderRepository.getPaymentOptions(
                    orderId = orderId,
                    conversationStateId = paymentToken,
                ) ?: throw CheckoutProcessException.NoPaymentMethodError()
            val order = detailsDataState.value.orderResponse?.order
            if (checkoutPaymentOptionsResponse.hasAvailableMilesOption()) {
                // Example: a reward order gets MILES_AND_CASH, a slider without the no-miles
                // option and no ancillaries. Any other order gets CASH_AND_MILES, a no-miles
                // option and the filtered, sorted ancillaries.
                val isRewardOrder = order?.isRewardOrder() == true
                val milesResponse = checkoutPaymentOptionsResponse.miles
                checkoutDetailsFeatureRepository.updateMilesPaymentOptionData(
                    CheckoutMilesPaymentOptionData(
                        balance = milesResponse?.balance,
                        membership = milesResponse?.membership,
                        mixPaymentMode = if (!isRewardOrder) MixedPaymentMode.CASH_AND_MILES else MixedPaymentMode.MILES_AND_CASH,
                        // The slider can only be edited for non-reward orders.
                        mainSliderOption =
                            buildMilesSliderOption(
                                miles = milesResponse,
                                includeNoMiles = !isRewardOrder,
                                price = order?.totalPrice,
                            ),
                        // Ancillaries payable with miles are only offered for non-reward orders.
                        ancillaryProductOption =
                            CheckoutPaymentAncillaryProductOption(
                                ancillaryProducts =
                                    if (!isRewardOrder) {
                                        milesResponse?.products?.filterAndSortAncillaries()
                                    } else {
                                        null
                                    }.orEmpty(),
                            ),
                    ),
                )
            } else {
                // Without a miles option, any earlier miles data is cleared so the miles section
                // disappears.
                checkoutDetailsFeatureRepository.updateMilesPaymentOptionData(null)
            }
            // When groups, preferences and vouchers are all empty, only the state becomes Empty.
            // The key, response, vouchers and discount stored before are left as they were.
            if (checkoutPaymentOptionsResponse.paymentGroups.isEmpty() && checkoutPaymentOptionsResponse.paymentPreferences.isEmpty() && checkoutPaymentOptionsResponse.vouchers.isEmpty()) {
                paymentDetailsUiState.emit(CheckoutPaymentDetailsUiState.Empty)
            } else {
                // Store the payment related data that the payment UI needs.
                checkoutDetailsFeatureRepository.updateAdyenSecretKey(
                    adyenSecretKey = checkoutPaymentOptionsResponse.adyenClientKey ?: cartIdentifier
                )
                // Must come before computePaymentOptions, which reads this response back from the
                // repository.
                checkoutDetailsFeatureRepository.updatePaymentOptionsResponse(checkoutPaymentOptionsResponse)
                checkoutDetailsFeatureRepository.updateVouchersList(
                    vouchersList =
                        checkoutPaymentOptionsResponse.vouchers.map {
                            it.toVoucherDetails()
                        },
                )
                checkoutDetailsFeatureRepository.updateDiscountCodeDetails(
                    discountCodeDetails = checkoutPaymentOptionsResponse.discountCode?.toDiscountCodeDetails(),
                )
                // Updated only while native Google Pay is enabled. Otherwise googlePayVisible
                // keeps its earlier value, false at start.
                if (featureRepository.isNativeGooglePayEnabled) {
                    googlePayVisible.value =
                        checkoutPaymentOptionsResponse.paymentGroups.containsPaymentMethodCode(
                            "GOOGLEPAY",
                        )
                }
                if (featureRepository.isBanContactPayEnabled) {
                    // Updated only while the Bancontact feature is enabled, from whether any group
                    // has the label "M097".
                    isBancontactAvailable.value =
                        checkoutPaymentOptionsResponse.paymentGroups.containsPaymentMethodLabel(
                            "M097",
                        )
                }
                // Failures here also land in the catch below, so none of this method's callers
                // ever receive an exception from it.
                computePaymentOptions()
            }
        } catch (e : Exception) {
            logPaymentErrorOnCheckout(e)
            // Every failure ends in an Error payment details state and a log entry, while the
            // order details state keeps whatever it showed.
            paymentDetailsUiState.emit(
                CheckoutPaymentDetailsUiState.Error(
                    error = e
                )
            )
        }
    }

    // Clears the pending Adyen action when it matches the selected payment method.
    fun resetPaymentActionStateIfNeeded() {
        viewModelScope.launch {
            // Only an Adyen action is checked. A null value, a Jalvenex action, a redirect or
            // ConfirmPayment is left as it is.
            val currentPaymentAction = (paymentActionEvents.value as? CheckoutPaymentActionEvent.AdyenAction)?.adyenAction ?: return@launch

            val selectedPaymentMethodCode = detailsDataState.value.selectedPaymentMethod?.code.orEmpty()
            // The selected method's code is empty when nothing is selected, and the action itself
            // decides whether it matches the Pix selection.
            if (currentPaymentAction.isPixPaymentSelected(selectedPaymentMethodCode)) {
                paymentActionEvent.emit(null)
            }
        }
    }

}
