/*
 * Adapts updateSelectedPayment to a nullable callback; both a PaymentMethodData and null are
 * passed to the fragment as received.
 */
package com.tornetec.android.totoro.checkout.fragment

import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData
import kotlin.Unit

internal class UpdateSelectedPaymentReference(val fragment: CheckoutPaymentMethodsFragment) : Function1<PaymentMethodData?, Unit> {
    override fun invoke(data: PaymentMethodData?) {
        fragment.updateSelectedPayment(data)
    }
}
