package com.garneren.mobile.android.travelapi.order.model.response

/**
 *
 * @param links links with action payment
 * @param action payment action to do
 * @param paymentProviderCode valid provider code in order to wait processing and REST call to
 * retrieve the transactionID when provider call back CMS
 */
data class PaymentLinksResponse(
    val links: Map<String, Link> = emptyMap(),
    val action: PaymentAction? = null,
    val paymentProviderCode: String? = null
)
