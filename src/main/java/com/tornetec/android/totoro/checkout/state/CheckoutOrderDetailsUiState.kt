package com.tornetec.android.totoro.checkout.state

import com.tornetec.android.totoro.checkout.models.CheckoutOrderDetailsData

/**
 * Represents the UI states for the order details screen
 */
sealed class CheckoutOrderDetailsUiState {

    /**
     * Loading state
     */
    data object Loading : CheckoutOrderDetailsUiState()

    /**
     * Nominal state
     * @param orderDetails The order details data
     */
    data class Success(val orderDetails: CheckoutOrderDetailsData) : CheckoutOrderDetailsUiState()

    /**
     * Error state
     * @param error The error
     */
    data class Error(val error: Exception) : CheckoutOrderDetailsUiState()

}
