package com.tornetec.android.totoro.checkout.viewmodel

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.adyen.checkout.adyen3ds2.Adyen3DS2Component
import com.adyen.checkout.qrcode.QRCodeComponent
import com.adyen.checkout.redirect.RedirectComponent
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.checkout.ICheckoutInitializationRepository
import com.garneren.mobile.android.cul.checkout.model.CheckoutInitializationDataState
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.order.IOrderRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.feature.referencedata.data.repository.IReferenceDataRepository
import com.garneren.mobile.android.travelapi.order.model.request.Channel
import com.garneren.mobile.android.travelapi.order.model.response.OrderV2Response
import com.tornetec.android.totoro.checkout.ICheckoutDetailsFeatureRepository
import com.tornetec.android.totoro.checkout.analytics.tagging.CheckoutPaymentScreenGTMEventTracking
import com.tornetec.android.totoro.checkout.extension.toCheckoutPaymentOptionsDetails
import com.tornetec.android.totoro.checkout.helper.hasCreditCardGroupWithValue
import com.tornetec.android.totoro.checkout.state.CheckoutOrderDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutPaymentDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutVouchersAndDiscountUiState
import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutProcessException
import com.tornetec.android.totoro.checkout.viewmodel.domain.CancelOrderUseCase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

// This file shows part of the class CheckoutViewModel, which drives the checkout payment screen:
// it sends user-action analytics, loads the order and computes the payment options.
// Members declared in other parts and used here:
// val analyticsCheckoutFlow: AnalyticsCheckoutFlow
// val paymentDetailsState: StateFlow<CheckoutPaymentDetailsUiState>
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
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel(), KoinComponent {

    /**
     * Defaults to false, so M097 stays excluded from payment options unless it is turned on.
     */
    @VisibleForTesting
    val isM097Available = MutableStateFlow(false)

    @VisibleForTesting
    val isGooglePayAvailable = MutableStateFlow(true)

    @VisibleForTesting
    val isBancontactAvailable = MutableStateFlow(true)

    @VisibleForTesting
    val orderDetailsState = MutableStateFlow<CheckoutOrderDetailsUiState>(
        CheckoutOrderDetailsUiState.Loading,
    )

    /**
     * Starts as Loading, which keeps isLoading true until computePaymentOptions emits a result.
     */
    @VisibleForTesting
    val paymentDetailsUiState = MutableStateFlow<CheckoutPaymentDetailsUiState>(
        CheckoutPaymentDetailsUiState.Loading,
    )

    @VisibleForTesting
    val vouchersAndDiscountUiState = MutableStateFlow<CheckoutVouchersAndDiscountUiState>(
        CheckoutVouchersAndDiscountUiState.HasNoDiscounts,
    )

    /**
     * Checkout VouchersAndDiscounts State
     */
    val vouchersAndDiscountState: StateFlow<CheckoutVouchersAndDiscountUiState>

    // Check loading status of other useCases to avoid mismatches in data display
    val isLoading: StateFlow<Boolean> = combine(
        orderDetailsState,
        paymentDetailsUiState,
    ) { orderDetails, paymentDetails ->
        orderDetails is CheckoutOrderDetailsUiState.Loading ||
                paymentDetails is CheckoutPaymentDetailsUiState.Loading
    }.stateIn(viewModelScope, SharingStarted.Lazily, true)

    @VisibleForTesting
    var qrCodeComponent: QRCodeComponent? = null

    @VisibleForTesting
    var redirectComponent: RedirectComponent? = null

    @VisibleForTesting
    var adyen3DS2Component: Adyen3DS2Component? = null

    @VisibleForTesting
    val bookingEnabledState: StateFlow<Boolean>

    /**
     *  Notify analytics that conditions of carriage is clicked on.
     *
     *
     */
    fun logGeneralConditionsClicked() {
        viewModelScope.launch {
            gtmEventTracking.trackGeneralConditionsOpen(
                analyticsCheckoutFlow = analyticsCheckoutFlow,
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
                analyticsCheckoutFlow = analyticsCheckoutFlow,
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
                analyticsCheckoutFlow = analyticsCheckoutFlow,
            )
        }
    }

    /**
     * Report a payment error to the order repository and to Crashlytics
     *
     */
    fun logPaymentError(exception: Exception) {
        viewModelScope.launch {
            orderRepository.reportException(exception)
            // Runs after reportException in the same coroutine, so Crashlytics records the
            // exception only if that call returns normally.
            FirebaseCrashlytics.getInstance()
                .recordException(exception)
        }
    }

    /**
     * Notify analytics that the payment options view has been loaded.
     *
     */
    fun logPaymentOptionsLoaded() {
        // Reads the current value once. If the payment state is Loading or Error, no event is
        // sent.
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
            // Passes this view model so the handler can use its state.
            reportPaymentErrorOnCheckout(exception, this@CheckoutViewModel)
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
        // Tracked synchronously on the caller's thread, unlike the other log methods, which launch
        // in viewModelScope.
        gtmEventTracking.trackBottomSheetOverlayView(
            analyticsCheckoutFlow = analyticsCheckoutFlow,
            selectorName = selectorName,
            isFirstFlag = isFirstFlag,
            isSecondFlag = isSecondFlag,
            isThirdFlag = isThirdFlag
        )
    }

    /**
     * Orders with time to think opened from Trip or HomePage already exist, so they are fetched by
     * booking code, and a null code is sent as an empty string. Every other case builds the order
     * from a checkout link.
     */
    @VisibleForTesting
    suspend fun loadOrder(items: CheckoutInitializationDataState): OrderV2Response = if (items.isBookingWithTimeToThink &&
        (items.entryPoint is AnalyticsCheckoutFlow.Trip || items.entryPoint is AnalyticsCheckoutFlow.HomePage)
    ) {
        orderRepository.retrieveOrder(
            pnr = items.bookingCode ?: "",
        )
    } else {
        // The cabin upsell link wins over the cart link. The conversation state is sent only when
        // there is no upsell link. For example, with no upsell link and a null conversation state,
        // the cart link is used with an empty state string.
        orderRepository.getOrderForChannel(
            checkoutLink = items.cabinUpsellLink ?: items.cartCheckoutLink,
            cabinPreserveConversationState = if (items.cabinUpsellLink == null) items.conversationStateId
                ?: "" else null,
            channel = if (items.entryPoint is AnalyticsCheckoutFlow.Booking) {
                Channel.EBT
            } else {
                Channel.PAY
            },
        )
    }

    /**
     * Each list below holds a payment code only while that method is unavailable, so an empty list
     * excludes nothing.
     */
    @VisibleForTesting
    suspend fun computePaymentOptions() {
        val paymentOptionsResponse =
            checkoutDetailsFeatureRepository.getCurrentState().paymentOptionsResponse

        val groupSelectablePaymentWithCreditCardValue =
            paymentOptionsResponse?.paymentGroups?.hasCreditCardGroupWithValue()

        // "CC" is added unless the credit card check returns exactly true. A missing response or
        // missing groups give null, so "CC" is added then too.
        val creditCard = listOfNotNull(
            "CC".takeIf { groupSelectablePaymentWithCreditCardValue != true },
        )

        val digitalMethodsThatShouldBeFilteredOut: List<String> = listOfNotNull(
            "GOOGLEPAY".takeIf { !isGooglePayAvailable.value },
            "BANCONTACT".takeIf { !featureRepository.isBancontactEnabled() },
        )

        // isM097Available starts false, so "M097" is in this list until that flow is set to true.
        val weChat = listOfNotNull(
            "M097".takeIf { !isM097Available.value },
        )

        val checkoutPaymentOptionsDetails = paymentOptionsResponse?.toCheckoutPaymentOptionsDetails(
            creditCard,
            digitalMethodsThatShouldBeFilteredOut,
            weChat,
        )

        // Either branch ends the Loading state, so isLoading can turn false once the order details
        // have loaded too. With no payment options response the screen shows NoPaymentMethodError.
        paymentDetailsUiState.emit(
            if (checkoutPaymentOptionsDetails != null) {
                CheckoutPaymentDetailsUiState.Success(checkoutPaymentOptionsDetails)
            } else {
                CheckoutPaymentDetailsUiState.Error(CheckoutProcessException.NoPaymentMethodError())
            },
        )
    }
}
