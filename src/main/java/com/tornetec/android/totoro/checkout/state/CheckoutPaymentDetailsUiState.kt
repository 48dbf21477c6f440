package com.tornetec.android.totoro.checkout.state

import com.tornetec.android.totoro.checkout.models.CheckoutPaymentOptionsDetails

/**
 * Represents the UI states for the payment details screen
 */
sealed class CheckoutPaymentDetailsUiState {

    /**
     * Loading state
     */
    data object Loading : CheckoutPaymentDetailsUiState()

    /**
     * Error state
     * @param error The error encountered
     */
    data class Error(val error: Exception) : CheckoutPaymentDetailsUiState()

    /**
     * There are no payment options suitable
     */
    data object Empty : CheckoutPaymentDetailsUiState()

    /**
     * Nominal state
     * @param checkoutPaymentOptionsDetails The available payment options
     */
    data class Success(val checkoutPaymentOptionsDetails: CheckoutPaymentOptionsDetails) : CheckoutPaymentDetailsUiState()
}
