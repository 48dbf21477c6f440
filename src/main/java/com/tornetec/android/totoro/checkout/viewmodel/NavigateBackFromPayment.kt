package com.tornetec.android.totoro.checkout.viewmodel

/**
 * Runs the check-in window reset when leaving the payment flow inside the check-in window.
 */
suspend fun navigateBackFromPayment(
    isInCheckInWindow: Boolean,
    checkoutViewModel: CheckoutViewModel,
    conversationId: String
) {
    // Outside the check-in window, leaving payment triggers nothing.
    if (isInCheckInWindow) {
        checkoutViewModel.checkInWindowReset(conversationId)
    }
}
