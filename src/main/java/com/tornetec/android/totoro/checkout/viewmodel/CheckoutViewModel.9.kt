package com.tornetec.android.totoro.checkout.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.adyen.checkout.redirect.RedirectComponent
import com.adyen.checkout.wechatpay.WeChatPayActionComponent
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
import com.tornetec.android.totoro.checkout.ICheckoutDetailsFeatureRepository
import com.tornetec.android.totoro.checkout.analytics.tagging.CheckoutPaymentScreenGTMEventTracking
import com.tornetec.android.totoro.checkout.extension.appendConversationStateId
import com.tornetec.android.totoro.checkout.extension.toCheckoutProcessException
import com.tornetec.android.totoro.checkout.extension.toRequestMilesProducts
import com.tornetec.android.totoro.checkout.models.CheckoutDetailsDataState
import com.tornetec.android.totoro.checkout.models.CheckoutDialogType
import com.tornetec.android.totoro.checkout.models.CheckoutMilesPaymentOptionData
import com.tornetec.android.totoro.checkout.state.CheckoutOrderDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutPaymentDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutVouchersAndDiscountUiState
import com.tornetec.android.totoro.checkout.viewmodel.domain.CancelOrderUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

/**
 * Holds the checkout screen state for orders, payment options, miles payment, vouchers and
 * dialogs, and sends the analytics events for these screens.
 */
@Suppress("TooManyFunctions")
class CheckoutViewModel : ViewModel(), KoinComponent {

    // Payment components
    private var redirectComponent: RedirectComponent? = null
    /**
     * This is null until a WeChat Pay action component is assigned, so callers of
     * getWeChatPayComponent must handle null.
     */
    private var weChatPayComponent: WeChatPayActionComponent? = null

    // Repositories and use cases
    private val checkoutInitializationRepository: ICheckoutInitializationRepository
    private val checkoutDetailsFeatureRepository: ICheckoutDetailsFeatureRepository
    private val referenceDataRepository: IReferenceDataRepository
    private val manageMyBookingRepository: IManageMyBookingRepository
    private val sessionRepository: ISessionRepository
    private val orderRepository: IOrderRepository
    private val cancelOrderUseCase: CancelOrderUseCase
    private val featureRepository: IFeatureRepository
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository
    private val gtmEventTracking: CheckoutPaymentScreenGTMEventTracking

    private val checkoutTag: String
    private val cartIdentifier: String

    // Dispatchers
    private val dispatcherProvider: DispatcherProvider

    // Flows & states
    private val isLoading: MutableStateFlow<Boolean>
    private val isLoadingState: StateFlow<Boolean>
    private val isProcessingState: StateFlow<Boolean>
    private val mutableOrderDetailsUiState: MutableStateFlow<CheckoutOrderDetailsUiState>
    private val orderDetailsState: StateFlow<CheckoutOrderDetailsUiState>
    private val paymentDetailsState: StateFlow<CheckoutPaymentDetailsUiState>
    private val mutableVouchersAndDiscountUiState: MutableStateFlow<CheckoutVouchersAndDiscountUiState>
    private val vouchersAndDiscountUiState: StateFlow<CheckoutVouchersAndDiscountUiState>

    private val dialogEvents: SharedFlow<CheckoutDialogType>
    private val initializationDataState: StateFlow<CheckoutInitializationDataState?>
    private val detailsDataState: StateFlow<CheckoutDetailsDataState>

    /**
     * No event is sent unless the payment details state is Success and it carries payment options.
     */
    fun logPaymentOptionsSelected(isFromDCPScreen: Boolean) {
        viewModelScope.launch {
            (paymentDetailsUiState.value as? CheckoutPaymentDetailsUiState.Success)?.checkoutPaymentOptionsDetails?.let {
                gtmEventTracking.trackPaymentOptionsSelection(
                    checkoutFlowType = analyticsCheckoutFlow,
                    checkoutPaymentOptionsDetails = it,
                    data = detailsDataState.value,
                    isFromDCPScreen = isFromDCPScreen
                )
            }
        }
    }

    fun logPopUpDisplayed(selectorName: String) {
        viewModelScope.launch {
            gtmEventTracking.trackPopUpOverlayView(
                checkoutFlowType = analyticsCheckoutFlow,
                selector = selectorName
            )
        }
    }

    fun logVouchersAndDiscountExpanded(isExpanded: Boolean) {
        viewModelScope.launch {
            gtmEventTracking.trackVouchersToggle(
                checkoutFlowType = analyticsCheckoutFlow,
                isExpanded = isExpanded
            )
        }
    }

    fun getWeChatPayComponent() = weChatPayComponent

    fun getDetailsDataState() = detailsDataState

    /**
     * Runs on the IO dispatcher and does nothing when no miles payment option data is present. The
     * returned Job lets a caller wait for or cancel the call. previousState is the miles selection
     * to restore if the payment fails.
     */
    fun makePutMilesPaymentCall(previousState: CheckoutMilesPaymentOptionData): Job = viewModelScope.launch(dispatcherProvider.ioDispatcher) {
        detailsDataState.value.milesPaymentOptionData?.let { milesPaymentOptionData ->
            setLoading(true)
            try {
                val checkoutDetails = checkoutDetailsFeatureRepository.getCurrentState()
                orderRepository.payWithMiles(
                    orderIdentificationValues = toOrderIdentificationValues(checkoutDetails.orderResponse?.order?.orderId ?: ""),
                    milesAmount = milesPaymentOptionData.mainSliderOption.selectedOption?.milesAmount,
                    totalCashAmount = milesPaymentOptionData.totalCashAmount,
                    memberShips = milesPaymentOptionData.toRequestMilesProducts()
                )
                // This is reached only when payWithMiles returns normally. A thrown exception
                // skips the refresh and goes straight to the catch block.
                refreshOrderAndPaymentOptions()
            } catch (exception: Exception) {
                logPaymentErrorOnCheckout(exception = exception)
                // Puts back the miles selection that was shown before the failed call
                checkoutDetailsFeatureRepository.updateMilesPaymentOptionData(newMilesPaymentOptionData = previousState)
                mutableDialogEvents.emit(exception.toCheckoutProcessException() to false)
            }
            // This runs after both the success path and the handled failure, so the loader is
            // cleared either way.
            setLoading(false)
        }
    }

    fun getDialogEvents() = dialogEvents

    fun navigateBackFromPayment() {
        // The state is read once so the check and the launched coroutine work on the same
        // snapshot, even if the flow changes meanwhile.
        val initState = initializationDataState.value
        // Outside booking and cabin upgrade, the order is cancelled before going back
        if (initState != null && initState.entryPoint !is AnalyticsCheckoutFlow.Booking && initState.entryPoint !is AnalyticsCheckoutFlow.UpgradeCabin && initState.conversationStateId != null) {
            viewModelScope.launch(dispatcherProvider.ioDispatcher) {
                // The check-in window flag and conversation id are captured before cancelling, so
                // the success and failure callbacks both get the same values.
                val inCheckinWindowFlag = analyticsCheckoutFlow.isInCheckinWindow()
                val conversationStateId = initState.conversationStateId ?: ""
                try {
                    // The order details are passed as null unless the order details state is
                    // Success. Loading is switched on through the onLoading callback, not here.
                    cancelOrderUseCase.cancelOrder(
                        orderIdentificationsValues = (orderDetailsUiState.value as? CheckoutOrderDetailsUiState.Success)?.orderDetails
                            ?.appendConversationStateId(initState.conversationStateId ?: ""),
                        onLoading = {
                            setLoading(true)
                        },
                        onSuccess = {
                            navigateBackOnSuccess(
                                inCheckinWindowFlag = inCheckinWindowFlag,
                                conversationStateId = conversationStateId
                            )
                        },
                        onFailure = {
                            navigateBackOnFailure(
                                inCheckinWindowFlag = inCheckinWindowFlag,
                                conversationStateId = conversationStateId
                            )
                        }
                    )
                } catch (exception: Exception) {
                    logPaymentErrorOnCheckout(exception = exception)
                } finally {
                    // This runs whether cancelOrder completes or throws, so the loader never stays
                    // on after the call.
                    setLoading(false)
                    isLoading.emit(true)
                }
            }
        } else {
            // Booking and cabin upgrade flows, a missing init state and a missing conversation id
            // all take this path. The flag is set synchronously with no order cancellation.
            isLoading.value = true
        }
    }
}
