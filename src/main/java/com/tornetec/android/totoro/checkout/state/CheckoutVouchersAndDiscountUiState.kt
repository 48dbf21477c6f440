package com.tornetec.android.totoro.checkout.state

/**
 * Represents the different UI states for Vouchers and Promo code view
 */
sealed class CheckoutVouchersAndDiscountUiState {

    /**
     * Vouchers and Promo code list load state
     */
    data object Loading : CheckoutVouchersAndDiscountUiState()

    /**
     * Vouchers and Promo code list with at least one eligible promo code
     */
    data object Success : CheckoutVouchersAndDiscountUiState()

    /**
     * There are no vouchers or promo code suitable
     */
    data object Empty : CheckoutVouchersAndDiscountUiState()

    /**
     * Vouchers and Promo code loading has failed
     */
    data class Error(val reasonLabel: String?) : CheckoutVouchersAndDiscountUiState()
}
