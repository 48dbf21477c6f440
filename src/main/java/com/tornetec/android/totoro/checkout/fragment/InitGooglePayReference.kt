/*
 * Exposes the fragment's initGooglePay as a Boolean callback that forwards each value unchanged.
 */
package com.tornetec.android.totoro.checkout.fragment

import kotlin.Unit

internal class InitGooglePayReference(val fragment: CheckoutPaymentMethodsFragment) : Function1<Boolean, Unit> {
    override fun invoke(request: Boolean) {
        fragment.initGooglePay(request)
    }
}
