package com.tornetec.android.totoro.checkout.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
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
import com.tornetec.android.totoro.checkout.data.dcp.DCPCardDetails
import com.tornetec.android.totoro.checkout.events.CheckoutPaymentActionEvent
import com.tornetec.android.totoro.checkout.extension.getPaymentOptionsUrl
import com.tornetec.android.totoro.checkout.extension.hasReservationReference
import com.tornetec.android.totoro.checkout.extension.isCreditCard
import com.tornetec.android.totoro.checkout.extension.toCheckoutOrderDetails
import com.tornetec.android.totoro.checkout.models.CheckoutDetailsDataState
import com.tornetec.android.totoro.checkout.models.CheckoutDialogType
import com.tornetec.android.totoro.checkout.models.CheckoutPaymentAncillariesProduct
import com.tornetec.android.totoro.checkout.state.CheckoutOrderDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutPaymentDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutVouchersAndDiscountUiState
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData
import com.tornetec.android.totoro.checkout.viewmodel.domain.CancelOrderUseCase
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class CheckoutViewModel(
    private val checkoutInitializationRepository: ICheckoutInitializationRepository,
    private val featureRepository: IFeatureRepository,
    private val orderRepository: IOrderRepository,
    private val referenceDataRepository: IReferenceDataRepository,
    private val manageMyBookingRepository: IManageMyBookingRepository,
    private val checkoutDetailsFeatureRepository: ICheckoutDetailsFeatureRepository,
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    private val sessionRepository: ISessionRepository,
    private val cancelOrderUseCase: CancelOrderUseCase,
    private val gtmEventTracking: CheckoutPaymentScreenGTMEventTracking,
    private val dispatcherProvider: DispatcherProvider
) : ViewModel(), KoinComponent {
    private val _orderDetailsState: MutableStateFlow<CheckoutOrderDetailsUiState>

    private val paymentDetailsUiState: MutableStateFlow<CheckoutPaymentDetailsUiState>

    private val _vouchersAndDiscountState: MutableStateFlow<CheckoutVouchersAndDiscountUiState>

    private val _dialogEvent: MutableSharedFlow<CheckoutDialogType>

    private val _detailsDataState: StateFlow<CheckoutDetailsDataState>

    private val _paymentActionEvent: MutableStateFlow<CheckoutPaymentActionEvent>

    val isPaymentAllowed: StateFlow<Boolean>

    val isProcessingPayment: StateFlow<Boolean>

    // Loads the order when it is not known yet, then either its payment options,
    // the payment confirmation or an error.
    private suspend fun getOrderAndPaymentDetails(state: CheckoutInitializationDataState) {
        try {
            // The order already held in the details state is reused; it is loaded only when
            // absent, and a freshly loaded order and its links are stored in the repository so
            // later calls reuse them.
            val orderResponse = _detailsDataState.value.orderResponse ?: loadOrder(state).also { order ->
                    checkoutDetailsFeatureRepository.updateOrderResponse(order)
                    checkoutDetailsFeatureRepository.updatePaymentLinks(
                        order.links
                    )
                }
            val orderDetails = orderResponse.toCheckoutOrderDetails()
            val paymentOptionsUrl = orderResponse.links.getPaymentOptionsUrl()
            if (paymentOptionsUrl.isNotNullOrEmpty()) {
                _orderDetailsState.emit(CheckoutOrderDetailsUiState.Success(orderDetails))
                // A missing conversation state ID is passed on as an empty string.
                loadPaymentOptions(paymentOptionsUrl, state.conversationStateId ?: "")
                // Contact details are updated only for the booking flow, and only after the
                // payment options have been requested.
                if (state.entryPoint is AnalyticsCheckoutFlow.Booking) {
                    updateBookingContactDetails(orderResponse)
                }
            } else if (orderDetails.hasReservationReference()) {
                _paymentActionEvent.emit(CheckoutPaymentActionEvent.ConfirmPayment)
            } else {
                // Neither a payment options link nor a reservation reference leaves nothing to
                // show, so this is reported as an error.
                _orderDetailsState.emit(
                    CheckoutOrderDetailsUiState.Error(IllegalStateException("Invalid order details"))
                )
            }
        } catch (exception: Exception) {
            // Any failure while loading the order or options is logged and then shown as an order
            // details error.
            logPaymentErrorOnCheckout(exception)
            _orderDetailsState.emit(CheckoutOrderDetailsUiState.Error(exception))
        }
    }

    fun restorePaymentSelectionAfterRefresh(
        selectedGroupCode: String?,
        selectedPaymentMethod: PaymentMethodData?,
        dcpCardDetails: Pair<String, DCPCardDetails>?
    ) {
        // With neither a method nor a group code there is nothing to restore.
        if (selectedPaymentMethod == null && selectedGroupCode == null) return
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // Any failure during restore is ignored, and updates already applied are not rolled
            // back.
            try {
                // Restoring needs payment options that have already loaded successfully; otherwise
                // the refresh leaves the selection untouched.
                val success = getPaymentDetailsUiState().value as? CheckoutPaymentDetailsUiState.Success ?: return@launch
                val details = success.checkoutPaymentOptionsDetails
                // The preference ID path searches paymentGroups, while the group code path
                // searches allPaymentGroups.
                val group = when {
                    // With a preference ID, find the group holding the selected payment method
                    selectedPaymentMethod?.preferenceId.isNotNullOrEmpty() ->
                        details.paymentGroups.firstOrNull { group ->
                            group.paymentMethods.any { pm -> pm.fullCode == selectedPaymentMethod?.fullCode }
                        }

                    // Otherwise match by group code
                    else -> details.allPaymentGroups.firstOrNull { it.code == selectedGroupCode }
                } ?: return@launch
                // Nothing is restored unless the group still offers a method with the selected
                // full code.
                val paymentMethod = group.paymentMethods.firstOrNull { pm ->
                    pm.fullCode == selectedPaymentMethod?.fullCode
                } ?: return@launch
                updateSelectedPaymentOption(group, paymentMethod)
                // Credit-card groups also restore the DCP card details and the fees
                if (group.isCreditCard()) {
                    // The method's own amadeusId takes precedence over the card ID saved with the
                    // DCP details.
                    val cardId = paymentMethod.amadeusId ?: dcpCardDetails?.first
                    updateDcpCardDetails(dcpCardDetails?.second, cardId, paymentMethod)
                    // When no exact fee is known, the maximum fee is used.
                    val fees = paymentMethod.paymentFee ?: paymentMethod.maximumPaymentFee
                    updateRemainingAndFees(null, fees)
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
        // Without miles payment option data there is nothing to update.
        val currentState = detailsDataState.value.milesPaymentOptionData ?: return@launch
        // Find and update the ancillary product in the list
        val updatedProducts = currentState.ancillaryProductOption.ancillaryProducts.map {
            // Every product of the selected type gets the new selection status, not just the first
            // match.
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
        // The updated selection is stored before the miles payment call is made.
        checkoutDetailsFeatureRepository.updateMilesPaymentOptionData(updatedState)
        makePutMilesPaymentCall(currentState)
    }

}
