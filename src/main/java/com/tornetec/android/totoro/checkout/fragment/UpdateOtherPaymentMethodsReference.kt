/*
 * Exposes updateOtherPaymentMethods as a callback that takes the full PaymentGroupData list and
 * passes it on unchanged, including empty lists.
 */
package com.tornetec.android.totoro.checkout.fragment

import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentGroupData
import kotlin.Unit

internal class UpdateOtherPaymentMethodsReference(val fragment: CheckoutPaymentMethodsFragment) : Function1<List<PaymentGroupData>, Unit> {
    override fun invoke(other: List<PaymentGroupData>) {
        fragment.updateOtherPaymentMethods(other)
    }
}
