/*
 * Sends order API failures from checkout to analytics, reading the flow and the current
 * initialization and details state values from the view model at call time.
 */
package com.tornetec.android.totoro.checkout.viewmodel

import com.garneren.mobile.android.travelapi.order.model.response.OrderApiException

/**
 * Tracks a payment error for `CheckoutViewModel` when the exception is an [OrderApiException].
 */
fun logPaymentErrorOnCheckout(
    checkoutViewModel: CheckoutViewModel,
    exception: Exception,
) {
    // Any other exception type is ignored, with nothing tracked.
    if (exception is OrderApiException) {
        checkoutViewModel.gtmEventTracking.trackPaymentError(
            checkoutViewModel.analyticsCheckoutFlow,
            checkoutViewModel.checkoutInitializationDataState.value,
            checkoutViewModel.detailsDataState.value,
            exception
        )
    }
}
