/*
 * Wraps the fragment's checkIfWeChatPayIsAvailable as a Boolean callback that passes each received
 * flag straight through unchanged.
 */
package com.tornetec.android.totoro.checkout.fragment

import kotlin.Unit

internal class CheckIfWeChatPayIsAvailableReference(val fragment: CheckoutPaymentMethodsFragment) : Function1<Boolean, Unit> {
    override fun invoke(configurationState: Boolean) {
        fragment.checkIfWeChatPayIsAvailable(configurationState)
    }
}
