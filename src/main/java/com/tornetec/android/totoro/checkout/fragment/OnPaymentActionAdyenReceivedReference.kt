/*
 * Wraps the fragment's onPaymentActionAdyenReceived as a one-argument function, so a PaymentAction
 * can be handed over wherever a callback is expected.
 */
package com.tornetec.android.totoro.checkout.fragment

import com.garneren.mobile.android.travelapi.order.model.response.PaymentAction
import kotlin.Unit

internal class OnPaymentActionAdyenReceivedReference(val fragment: CheckoutPaymentMethodsFragment) : Function1<PaymentAction, Unit> {
    override fun invoke(it: PaymentAction) {
        fragment.onPaymentActionAdyenReceived(it)
    }
}
