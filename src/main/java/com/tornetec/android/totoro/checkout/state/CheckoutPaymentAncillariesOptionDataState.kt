package com.tornetec.android.totoro.checkout.state

import com.tornetec.android.totoro.checkout.models.CheckoutMilesPaymentOptionData

/**
 * State for Checkout Payment data used for booking ancillaries
 */
sealed class CheckoutPaymentAncillariesOptionDataState {
    /**
     * Nominal state
     * contains the checkout miles payment option data
     */
    data class Success(
        val data: CheckoutMilesPaymentOptionData
    ) : CheckoutPaymentAncillariesOptionDataState()

    /**
     * Error state; it is a singleton with no cause attached, so every failure looks the same.
     */
    object Error : CheckoutPaymentAncillariesOptionDataState()

    /**
     * Loading state, before any miles payment option data exists.
     */
    object Loading : CheckoutPaymentAncillariesOptionDataState()
}
