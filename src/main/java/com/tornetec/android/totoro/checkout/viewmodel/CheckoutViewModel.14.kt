package com.tornetec.android.totoro.checkout.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.cul.checkout.ICheckoutInitializationRepository
import com.garneren.mobile.android.cul.checkout.model.CheckoutInitializationDataState
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.tornetec.android.totoro.checkout.ICheckoutDetailsFeatureRepository
import com.tornetec.android.totoro.checkout.events.CheckoutPaymentActionEvent
import com.tornetec.android.totoro.checkout.extension.isPixPaymentSelected
import com.tornetec.android.totoro.checkout.state.CheckoutOrderDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutVouchersAndDiscountUiState
import com.tornetec.android.totoro.checkout.viewmodel.domain.CancelOrderUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class CheckoutViewModel(
    private val checkoutDetailsFeatureRepository: ICheckoutDetailsFeatureRepository,
    private val checkoutInitializationRepository: ICheckoutInitializationRepository,
    private val manageMyBookingRepository: IManageMyBookingRepository,
    private val featureRepository: IFeatureRepository,
    private val cancelOrderUseCase: CancelOrderUseCase,
) : ViewModel(), KoinComponent {

    // Clears the pending Adyen action when it matches the selected payment method.
    fun resetPaymentActionStateIfNeeded() {
        // The emit below suspends, so the check and the reset run in viewModelScope and stop when
        // the ViewModel is cleared.
        viewModelScope.launch {
            // Anything other than a pending AdyenAction, including no event at all, ends the
            // coroutine without clearing.
            val currentPaymentAction = (paymentActionEvents.value as? CheckoutPaymentActionEvent.AdyenAction)?.adyenAction ?: return@launch

            // With no selected payment method, the check receives an empty code instead of null.
            val selectedPaymentMethodCode = detailsDataState.value.selectedPaymentMethod?.code.orEmpty()
            if (currentPaymentAction.isPixPaymentSelected(selectedPaymentMethodCode)) {
                // Emitting null leaves no pending action, so the same Adyen action is not handled
                // again.
                mutablePaymentActionEvents.emit(null)
            }
        }
    }

    private val orderDetailsState2: StateFlow<CheckoutOrderDetailsUiState>

    private val vouchersAndDiscountUiState: MutableStateFlow<CheckoutVouchersAndDiscountUiState>

    private val initializationDataState: StateFlow<CheckoutInitializationDataState>

}
