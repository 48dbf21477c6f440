/*
 * Adapts the fragment's resetMilesAndCash to a Boolean callback that forwards each flag unchanged.
 */
package com.tornetec.android.totoro.checkout.fragment

import kotlin.Unit

internal class ResetMilesAndCashReference(val fragment: CheckoutPaymentMethodsFragment) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        fragment.resetMilesAndCash(it)
    }
}
