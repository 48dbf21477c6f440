package com.tornetec.android.totoro.checkout.viewmodel

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.adyen.checkout.components.core.ActionComponentCallback
import com.adyen.checkout.components.core.ComponentCallback
import com.adyen.checkout.googlepay.GooglePayComponentState
import com.adyen.checkout.redirect.RedirectComponent
import com.adyen.checkout.wechatpay.WeChatPayActionComponent
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.checkout.ICheckoutInitializationRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.feature.referencedata.data.repository.IReferenceDataRepository
import com.tornetec.android.totoro.checkout.ICheckoutDetailsFeatureRepository
import com.tornetec.android.totoro.checkout.analytics.tagging.CheckoutPaymentScreenGTMEventTracking
import com.tornetec.android.totoro.checkout.extension.extractReasonLabel
import com.tornetec.android.totoro.checkout.models.CheckoutDetailsDataState
import com.tornetec.android.totoro.checkout.state.CheckoutOrderDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutPaymentDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutVouchersAndDiscountUiState
import com.tornetec.android.totoro.checkout.viewmodel.domain.CancelOrderUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class CheckoutViewModel(
    private val checkoutInitializationRepository: ICheckoutInitializationRepository,
    private val checkoutDetailsFeatureRepository: ICheckoutDetailsFeatureRepository,
    private val referenceDataRepository: IReferenceDataRepository,
    private val manageMyBookingRepository: IManageMyBookingRepository,
    private val sessionRepository: ISessionRepository,
    private val cancelOrderUseCase: CancelOrderUseCase,
    private val featureRepository: IFeatureRepository,
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    private val gtmEventTracking: CheckoutPaymentScreenGTMEventTracking,
    private val dispatcherProvider: DispatcherProvider
) : ViewModel(), KoinComponent {

	/**
	 * These stay null until the matching init call; each call replaces the held component.
	 */
	private var weChatPayComponent: WeChatPayActionComponent? = null
	private var redirectComponent: RedirectComponent? = null

    private val orderDetailsUiState: MutableStateFlow<CheckoutOrderDetailsUiState>
    private val paymentDetailsUiState: MutableStateFlow<CheckoutPaymentDetailsUiState>
    val vouchersAndDiscountState: StateFlow<CheckoutVouchersAndDiscountUiState>
    val checkoutDetailsDataState: StateFlow<CheckoutDetailsDataState>
    val isGooglePayEnabledState: StateFlow<Boolean>
    private val paymentInProgressState: StateFlow<Boolean>

    fun addDiscountCode(discountCode: String, addDiscountUrl: String?) {
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            // Loading is cleared after the try/catch, so it is hidden on both the success and the
            // error path.
            showLoading(isLoading = true)
            try {
                vouchersAndDiscountUiState.emit(CheckoutVouchersAndDiscountUiState.Loading.instance)
            // A missing URL is sent as an empty string, and a missing order id as an empty id, so
            // the request is still made.
            orderRepository.applyDiscountCode(
                    addDiscountUrl ?: "",
					    orderIdentificationValues(checkoutDetailsFeatureRepository.getCurrentState().orderResponse?.order?.orderId.orEmpty()),
					    discountCode = discountCode
				    )
				    // The checkout details are refreshed before Success is emitted, so observers
				    // react to success with the updated order already in state.
				    updateCheckoutDetailsState()
				
				    vouchersAndDiscountUiState.emit(CheckoutVouchersAndDiscountUiState.Success.instance)
			    } catch (exception: Exception) {
				    // The action is marked as ended before the error reaches the UI, using the
				    // same exception whose reason label is shown.
				    markActionEnded(exception)
				    vouchersAndDiscountUiState.emit(
                    CheckoutVouchersAndDiscountUiState
						    .Error(message = exception.extractReasonLabel())
			    )
		    }
		    showLoading(isLoading = false)
	    }
    }

    fun initGooglePay(
        activity: ComponentActivity,
        componentCallback: ComponentCallback<GooglePayComponentState>
    ) {
        viewModelScope.launch {
            // Without a price in the payment options, Google Pay is not set up and no enabled flag
            // is emitted.
            val amount = checkoutDetailsFeatureRepository.getCurrentState().paymentOptionsResponse?.price ?: return@launch
            fetchGooglePaymentHelper()
			    .init(
                    activity = activity,
				        amount = amount,
				        componentCallback = componentCallback
			    )
			    .also {
                    // The component is kept only when the helper reports Google Pay as supported;
                    // the same result is then emitted as the enabled flag.
                    if (it) {
						setGooglePayComponent(fetchGooglePaymentHelper().googlePayComponent)
                }
            }
				    .let { isGPayMethodSupported ->
                isEnabledState.emit(isGPayMethodSupported)
			    }
	    }
    }

    fun addVoucherNumber(voucherNumber: String, addVouchersUrl: String?) {
        // This runs on the main-immediate dispatcher, while adding a discount code runs on the IO
        // dispatcher.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            showLoading(isLoading = true)
            try {
                orderRepository.applyVoucher(
                    addVouchersUrl ?: "",
                    orderIdentificationValues(checkoutDetailsFeatureRepository.getCurrentState().orderResponse?.order?.orderId.orEmpty()),
                    voucherNumber = voucherNumber
                )
			    updateCheckoutDetailsState()
			    vouchersAndDiscountUiState.emit(CheckoutVouchersAndDiscountUiState.Success.instance)
		    } catch (exception: Exception) {
                markActionEnded(exception)
				    vouchersAndDiscountUiState.emit(
					    CheckoutVouchersAndDiscountUiState
                        .Error(message = exception.extractReasonLabel())
                )
            }
            showLoading(isLoading = false)
		    }
	    }

    fun initRedirectComponent(
        activity: ComponentActivity,
        componentCallback: ActionComponentCallback
    ) {
		        // A new component replaces any earlier one, so only the latest callback is wired.
		        redirectComponent = getAdyenRedirectPaymentHelper().init(
            activity,
			            componentCallback
        )
            }

    fun initWeChatPayComponent(
        activity: ComponentActivity,
        componentCallback: ActionComponentCallback
    ) {
		        weChatPayComponent = fetchWeChatPayHelper().init(
            activity,
			            componentCallback
        )
    }

    /**
     * Exposed as a read-only StateFlow.
     */
    fun getPaymentInProgressState() = paymentInProgressState

    fun logCurrencySelectedInBottomSheet(
        isFromDCPScreen: Boolean,
        isCurrencySelected: Boolean,
    ) {
        // Runs in viewModelScope, so the event is dropped if the ViewModel is cleared before it
        // runs.
        viewModelScope.launch {
            gtmEventTracking
                .trackCurrencyModifySelectedEvent(
                    flow = getAnalyticsCheckoutFlow(),
                    isCurrencySelected = isCurrencySelected,
					            isFromDCPScreen = isFromDCPScreen
                )
        }
    }
}
