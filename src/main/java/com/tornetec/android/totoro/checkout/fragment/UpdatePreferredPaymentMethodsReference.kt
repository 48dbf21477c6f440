/*
 * Exposes updatePreferredPaymentMethods as a callback that takes the preferred PaymentGroupData
 * list and hands it to the fragment unchanged.
 */
package com.tornetec.android.totoro.checkout.fragment

import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentGroupData
import kotlin.Unit

internal class UpdatePreferredPaymentMethodsReference(val fragment: CheckoutPaymentMethodsFragment) : Function1<List<PaymentGroupData>, Unit> {
    override fun invoke(preferred: List<PaymentGroupData>) {
        fragment.updatePreferredPaymentMethods(preferred)
    }
}
