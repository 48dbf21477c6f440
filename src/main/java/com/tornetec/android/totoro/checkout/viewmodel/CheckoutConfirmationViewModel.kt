package com.tornetec.android.totoro.checkout.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.data.feedback.FeedbackType
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.checkout.ICheckoutInitializationRepository
import com.garneren.mobile.android.cul.checkout.extension.toOrderIdentificationValues
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingTopics
import com.garneren.mobile.android.cul.nba.INextBestActionRepository
import com.garneren.mobile.android.cul.order.IOrderRepository
import com.garneren.mobile.android.cul.order.extensions.getFlightProduct
import com.garneren.mobile.android.cul.order.extensions.getSelectedPassengers
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.travelapi.nba.model.NBAActionBought
import com.garneren.mobile.android.travelapi.nba.model.NBABoughtProductDetails
import com.garneren.mobile.android.travelapi.order.model.response.Order
import com.garneren.mobile.android.travelapi.order.model.response.PaymentStatusResponse
import com.garneren.mobile.android.travelapi.order.model.response.ReferenceFlightProduct
import com.garneren.mobile.android.travelapi.order.util.OrderIdentificationValues
import com.tornetec.android.totoro.checkout.ICheckoutDetailsFeatureRepository
import com.tornetec.android.totoro.checkout.analytics.tagging.CheckoutConfirmationGTMEventTracking
import com.tornetec.android.totoro.checkout.extension.getOrderUrl
import com.tornetec.android.totoro.checkout.extension.getPaymentUrl
import com.tornetec.android.totoro.checkout.extension.getReservationDetails
import com.tornetec.android.totoro.checkout.extension.isPaymentSettled
import com.tornetec.android.totoro.checkout.extension.toCheckoutOrderDetails
import com.tornetec.android.totoro.checkout.extension.toNbaBoughtProductDetails
import com.tornetec.android.totoro.checkout.extension.toNbaPrice
import com.tornetec.android.totoro.checkout.helper.toPaymentStatusData
import com.tornetec.android.totoro.checkout.mapper.CheckoutAncillariesMapper
import com.tornetec.android.totoro.checkout.state.CheckoutConfirmationUiState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel responsible for managing the Checkout Confirmation screen.
 * It orchestrates payment status fetching, reservation refreshing (fire and forget)
 * and NBA feedback reporting.
 */
class CheckoutConfirmationViewModel(
    private val checkoutDetailsRepository: ICheckoutDetailsFeatureRepository,
    private val checkoutInitializationRepository: ICheckoutInitializationRepository,
    private val manageMyBookingRepository: IManageMyBookingRepository,
    private val orderRepository: IOrderRepository,
    private val sessionRepository: ISessionRepository,
    private val nbaRepository: INextBestActionRepository,
    private val reservationRepository: IReservationRepository,
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    private val gtmEventTracking: CheckoutConfirmationGTMEventTracking,
    private val dispatcherProvider: DispatcherProvider,
    private val stringProvider: StringProvider
) : ViewModel() {

    private val mutableUiState = MutableStateFlow<CheckoutConfirmationUiState>(CheckoutConfirmationUiState.Loading)
    val uiState = mutableUiState.asStateFlow()

    /**
     * Exposes the current state of the checkout initialization data.
     */
    val initializationDataState = checkoutInitializationRepository.dataStateFlow
    val detailsDataState = checkoutDetailsRepository.observeState()

    /**
     * The state values are read once here, so later changes to either repository do not restart
     * this flow. A payment status link sends the flow through the payment status check first.
     * Without one, the order is fetched directly with no payment status, so NBA feedback is never
     * sent on that path.
     */
    init {
        val detailsState = detailsDataState.value
        val stateData = initializationDataState.value
        val orderId = detailsState.orderResponse?.order?.orderId
        // A missing order id is passed on as an empty string rather than stopping the flow.
        val orderIdentificationValues = stateData.toOrderIdentificationValues(orderId ?: "")

        val paymentStatusLink = detailsState.paymentLinks.getPaymentUrl()
        val orderLink = detailsState.paymentLinks.getOrderUrl()

        if (paymentStatusLink.isNotNullOrEmpty()) {
            performPaymentStatus(
                paymentStatusLink = paymentStatusLink,
                orderLink = orderLink,
                orderIdentificationValues = orderIdentificationValues
            )
        } else {
            makeGetOrderAndRefreshReservation(
                orderLink = orderLink, orderIdentificationValues = orderIdentificationValues, paymentStatusResponse = null
            )
        }
    }

    /**
     * Fetches the order details and triggers a background reservation refresh.
     *
     * This function follows these steps:
     * 1. Fetches the order details from the API if a valid [orderLink] is provided.
     * 2. If no order is fetched (no link or no response), it uses the cached order response.
     * 3. Launches [refreshReservation] to ensure MMB/Reservation data is synchronized.
     * 4. Maps data to the UI state and handles top-level errors by triggering a fallback.
     *
     * @param orderLink The URL to fetch the final order, extracted from payment links.
     * @param orderIdentificationValues Context values for the state update.
     * @param paymentStatusResponse Optional response from the payment status check.
     */
    private fun makeGetOrderAndRefreshReservation(
        orderLink: String?, orderIdentificationValues: OrderIdentificationValues, paymentStatusResponse: PaymentStatusResponse?
    ) {
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            try {
                var finalOrder = if (orderLink != null) {
                    val orderResponse = orderRepository.getOrder(
                        orderId = orderLink, conversationStateId = orderIdentificationValues.conversationStateId ?: ""
                    )
                    // sendNbaFeedback reads the product list from detailsDataState, not from
                    // finalOrder, so keep this update ahead of it.
                    checkoutDetailsRepository.updateOrderResponse(orderResponse)
                    orderResponse
                } else {
                    null
                }

                // This covers both a null orderLink and a getOrder call that returns null. In
                // either case the cached order response is used.
                if (finalOrder == null) {
                    finalOrder = detailsDataState.value.orderResponse
                }

                // This launches its own coroutine and returns at once. The Success state below is
                // not delayed by it, and its failures never reach the catch here.
                refreshReservation(
                    orderIdentificationValues = orderIdentificationValues,
                    order = finalOrder?.order,
                    referenceFlightProduct = finalOrder?.referenceFlightProduct
                )

                // This is null when there was no payment status link or the status call failed.
                val paymentStatusData = paymentStatusResponse?.run {
                    val isFlightProduct = finalOrder?.order?.getFlightProduct() != null
                    toPaymentStatusData(isFlightProduct)
                }

                val orderDetails = finalOrder?.toCheckoutOrderDetails()
                // The booking code from the order's reservation details wins. The code from the
                // identification values is used only when the order gives none.
                val bookingCode =
                    orderDetails?.getReservationDetails()?.bookingCode ?: orderIdentificationValues.bookingCode

                mutableUiState.emit(
                    CheckoutConfirmationUiState.Success(
                        bookingCode = bookingCode, orderDetails = orderDetails, paymentStatus = paymentStatusData
                    )
                )
                // NBA feedback is reported only once the payment is settled, and only after the
                // Success state has been emitted.
                if (paymentStatusData?.isPaymentSettled() == true) {
                    sendNbaFeedback()
                }

            } catch (_: Exception) {
                // A failure still ends in a Success state, marked as fallback and built from the
                // cached order, so the user stays on the confirmation screen.
                emitErrorState(orderIdentificationValues)
            }
        }
    }

    /**
     * Orchestrates the retrieval of payment status and triggers the fetching of final order details.
     *
     * This function performs the following steps:
     * 1. Calls the payment status API.
     * 2. Extracts the `order` link from the [PaymentStatusResponse].
     * 3. If the order link is missing from the payment response, it falls back to the
     * [orderLink] provided from the initial payment links.
     * 4. Delegates to [makeGetOrderAndRefreshReservation] to fetch the final order and refresh reservations.
     *
     * @param paymentStatusLink The URL to check the final payment status.
     * @param orderLink Fallback order URL provided from initial payment links.
     * @param orderIdentificationValues Context values for analytics and state management.
     */
    private fun performPaymentStatus(
        paymentStatusLink: String?,
        orderLink: String?,
        orderIdentificationValues: OrderIdentificationValues
    ) {
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            // A failed status call is treated as no response. The flow then goes on with the
            // original order link and no payment status.
            val paymentStatusResponse = try {
                orderRepository.getPaymentStatus(paymentStatusLink, orderIdentificationValues)
            } catch (_: Exception) {
                null
            }

            // The order link from the payment status response takes priority over the one from the
            // initial payment links.
            val effectiveOrderLink = paymentStatusResponse?.links?.getOrderUrl() ?: orderLink

            // This starts a second coroutine, and this one then finishes.
            makeGetOrderAndRefreshReservation(
                orderLink = effectiveOrderLink,
                orderIdentificationValues = orderIdentificationValues,
                paymentStatusResponse = paymentStatusResponse
            )
        }
    }

    /**
     * Refreshes the flight reservation details.
     *
     * This method extracts essential booking information (Booking Code and Last Name) from the provided order,
     * reference flight product, or fallback values. It then triggers a re-invalidation of the reservation flow
     * and, once the ancillaries step completes, updates the UI state with the partner ancillaries.
     *
     * Note: This is intended to be a **Fire and Forget** operation. It launches a coroutine in
     * the IO dispatcher and catches exceptions to ensure the user remains on the confirmation
     * screen regardless of the background refresh outcome.
     *
     * @param orderIdentificationValues Values used as a fallback for booking code and last name.
     * @param order The finalized [Order] object containing booking details.
     * @param referenceFlightProduct The reference product data used to resolve reservation details.
     */
    private fun refreshReservation(
        orderIdentificationValues: OrderIdentificationValues,
        order: Order?,
        referenceFlightProduct: ReferenceFlightProduct?,
    ) {
        // The order's own flight reservation is preferred over the reference flight product's.
        val reservation = order?.productList?.flightProduct?.reservation ?: referenceFlightProduct?.reservation
        // If no source gives a booking code, an empty string is used for the removal, the
        // invalidation and the lookup below.
        val bookingCode = reservation?.bookingCode ?: orderIdentificationValues.bookingCode ?: ""

        // This takes the first selected passenger with a non-empty last name, falling back to the
        // identification values.
        val lastName = reservation?.getSelectedPassengers()
            ?.firstOrNull { it.personalDetails?.lastName.isNotNullOrEmpty() }
            ?.personalDetails
            ?.lastName
            ?: orderIdentificationValues.lastName
        
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            try {
                // For an MMB order with a flight product, the stored reservation is removed before
                // the invalidation flow runs with reset set to true.
                if (order?.channel == "MMB" && order?.productList?.flightProduct != null) {
                    reservationRepository.removeReservation(bookingCode)
                }

                val user = sessionRepository.user

                // Only ANCILLARIES topic emissions are handled. With collectLatest, a new emission
                // cancels the handling of the previous one.
                manageMyBookingRepository.performInvalidateReservationFlow(
                    user = user,
                    bookingCode = bookingCode,
                    lastName = lastName.orEmpty(),
                    refresh = true,
                ).filter { it.topic == ManageMyBookingTopics.ANCILLARIES }
                    .collectLatest {
                        val reservation = reservationRepository.getReservation(bookingCode)
                        val availableAncillaries = reservation?.origin?.let { origin ->
                            ancillariesPurchaseRepository.getCachedAvailableAncillaries(origin)
                                ?.offeredProducts?.thirdPartyAncillaryList
                        }
                        val ancillaries = availableAncillaries?.let {
                            CheckoutAncillariesMapper.mapToPartnerItems(it)
                        } ?: emptyList()
                        // An empty result leaves the state as it is, so ancillaries that were
                        // already shown are not cleared.
                        if (ancillaries.isNotEmpty()) {
                            // Ancillaries are applied only to a Success state. Loading is left
                            // unchanged.
                            mutableUiState.update { currentState ->
                                if (currentState is CheckoutConfirmationUiState.Success) {
                                    currentState.copy(thirdPartyPartnersAncillaries = ancillaries)
                                } else {
                                    currentState
                                }
                            }
                        }
                    }
            } catch (e: Exception) {
                // Errors are only recorded. The UI state is not touched.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }


    /**
     * Synchronizes the Next Best Action (NBA) feedback by extracting the stored NBA tracking data
     * and reporting it as a conversion.
     *
     * ### Feedback Logic
     * 1. **Store Extraction**: Retrieves NBA metadata via the `FeedbackType.Nba` enum.
     * 2. **Product Mapping**: Grabs the `com.garneren.mobile.android.travelapi.order.model.response.ProductList` from the repository
     *    and maps it to granular [NBABoughtProductDetails] objects, so that every
     *    paid item (seats, baggage, etc.) is tracked specifically.
     * 3. **Action Aggregation**: Converts grouped products into a list of [NBAActionBought]
     *    with a ResourceId-to-Price mapping.
     *
     * Any exception is ignored.
     *
     * @see FeedbackType.Nba
     * @see INextBestActionRepository.sendNbaFeedback
     */
    suspend fun sendNbaFeedback() {
        try {
            // Only the first NBA feedback entry is used. Without one, nothing is sent.
            initializationDataState.value.feedbackData.firstOrNull { it.type == FeedbackType.Nba }?.data?.let { bundle ->
                val url: String? = bundle.getString("EXTRA_NBA_FEEDBACK_URL")
                val channel: String? = bundle.getString("EXTRA_NBA_CHANNEL")
                val component: String? = bundle.getString("EXTRA_NBA_COMPONENT")
                val actionId: String? = bundle.getString("EXTRA_NBA_ACTION_ID")

                val productList = detailsDataState.value.orderResponse?.order?.productList

                // All four bundle values and the product list must be present. Otherwise no
                // feedback is sent and nothing fails.
                if (url != null && channel != null && component != null && actionId != null && productList != null) {
                    val bundleProducts = mutableListOf<NBABoughtProductDetails>().apply {
                        addAll(productList.seatProducts.map { it.toNbaBoughtProductDetails() })
                        // Baggage is the only product type mapped with the "wwPiece" argument.
                        addAll(productList.baggageProducts.map { it.toNbaBoughtProductDetails("wwPiece") })
                        addAll(productList.environmentalProducts.map { it.toNbaBoughtProductDetails() })
                        addAll(productList.loungeProducts.map { it.toNbaBoughtProductDetails() })
                        addAll(productList.connectivityProducts.map { it.toNbaBoughtProductDetails() })
                        addAll(productList.natureRegenerationProducts.map { it.toNbaBoughtProductDetails() })

                        productList.changePassProduct?.toNbaBoughtProductDetails()?.let(::add)
                        // Insurance is built inline from its type and price and has no miles
                        // price.
                        productList.insuranceProduct?.let { insuranceProduct ->
                            add(
                                NBABoughtProductDetails(
                                    productCode = insuranceProduct.type,
                                    paymentPrice = insuranceProduct.price?.toNbaPrice(),
                                    paymentMilesPrice = null
                                )
                            )
                        }
                    }

                    // Each product becomes one action whose prices list always holds two entries,
                    // cash then miles, and either may be null. For example, a seat paid 20 in cash
                    // gives prices [20, null]. A missing product code becomes an empty resource
                    // id.
                    val actionsBought = bundleProducts.map { product ->
                        NBAActionBought(
                            code = product.productCode.orEmpty(),
                            prices = listOfNotNull(product.paymentPrice, product.paymentMilesPrice)
                        )
                    }

                    // As in the trip list and home page calls, bookingCode carries the feedback URL,
                    // actionId the component and feedbackUrl the interaction type.
                    nbaRepository.sendNbaFeedback(
                        bookingCode = url,
                        actionCode = channel,
                        actionId = component,
                        feedbackUrl = "CONVERSION",
                        actionIds = listOf(actionId),
                        boughtActions = actionsBought
                    )
                }
            }
        } catch (_: Exception) {
            // Silent - NBA feedback errors are ignored
        }
    }

    fun trackCheckoutClosed() {
        gtmEventTracking.trackShareMyTripPage()
    }

    fun updateTrackingOption(isTrackingEnabled: Boolean) {
        gtmEventTracking.trackShareMyTripButton(isIcon = isTrackingEnabled)
    }

    /**
     * The fallback is still a Success state so the screen can render. paymentStatus is null here,
     * so NBA feedback is never sent after a fallback.
     */
    suspend fun emitErrorState(orderIdentificationValues: OrderIdentificationValues) {
        val orderDetails = detailsDataState.value.orderResponse?.toCheckoutOrderDetails()
        val bookingCode = orderDetails?.getReservationDetails()?.bookingCode ?: orderIdentificationValues.bookingCode
        mutableUiState.emit(
            CheckoutConfirmationUiState.Success(
                bookingCode = bookingCode,
                orderDetails = orderDetails,
                paymentStatus = null,
                isFromFallback = true
            )
        )
    }

    fun trackSelection(selectorName: String) {
        gtmEventTracking.trackViewOverlay(initializationDataState.value.entryPoint, selectorName)
    }

    fun logPaymentConfirmationStatus(isConfirmed: Boolean) {
        // Tracking reads the current values of both states when the coroutine runs on the main
        // immediate dispatcher.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            gtmEventTracking.trackPurchase(initializationDataState.value, detailsDataState.value, isConfirmed)
        }
    }

    fun trackBackNavigation() {
        gtmEventTracking.trackShareMyTripClick()
    }

    fun onLandOnCheckoutConfirmationScreen() {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            gtmEventTracking.trackConfirmationPageView(initializationDataState.value.entryPoint)
        }
    }
}
