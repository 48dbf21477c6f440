/*
 * Turns the fragment's updateCheckoutTotalView into a function value, so each OrderPriceDetailData
 * it receives goes straight to the fragment.
 */
package com.tornetec.android.totoro.checkout.fragment

import com.tornetec.android.totoro.checkout.viewmodel.data.OrderPriceDetailData
import kotlin.Unit

internal class UpdateCheckoutTotalViewReference(val fragment: CheckoutPaymentMethodsFragment) : Function1<OrderPriceDetailData, Unit> {
    override fun invoke(it: OrderPriceDetailData) {
        fragment.updateCheckoutTotalView(it)
    }
}
