package com.tornetec.android.totoro.checkout.viewmodel

/**
 * Refreshes payment method availability once Google Pay or WeChat Pay is ready.
 */
suspend fun observeGooglePayAndWeChatPayAreReady(
    isGooglePayReady: Boolean,
    isWeChatPayReady: Boolean,
    checkoutViewModel: CheckoutViewModel
) {
    // Either one being ready is enough. If neither is ready, availability is not refreshed.
    if (isGooglePayReady || isWeChatPayReady) {
        checkoutViewModel.computePaymentOptions()
    }
}
