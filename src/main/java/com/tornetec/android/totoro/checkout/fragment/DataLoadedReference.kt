/*
 * Turns the fragment's dataLoaded into a function value that takes an order and its payment
 * options together as one Pair.
 */
package com.tornetec.android.totoro.checkout.fragment

import com.garneren.mobile.android.travelapi.order.model.response.OrderV2Response
import com.garneren.mobile.android.travelapi.order.model.response.PaymentOptionsV2Response
import kotlin.Pair
import kotlin.Unit

internal class DataLoadedReference(val fragment: CheckoutPaymentMethodsFragment) : Function1<Pair<OrderV2Response, PaymentOptionsV2Response>, Unit> {
    override fun invoke(it: Pair<OrderV2Response, PaymentOptionsV2Response>) {
        // Forwards the pair whole, without unpacking it.
        fragment.dataLoaded(it)
    }
}
