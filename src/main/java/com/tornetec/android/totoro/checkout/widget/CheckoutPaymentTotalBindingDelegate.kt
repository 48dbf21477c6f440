/*
 * Inflates the payment total layout once, when the delegate is constructed, and returns that same
 * binding on every read of the delegated property.
 */
package com.tornetec.android.totoro.checkout.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import com.tornetec.android.totoro.databinding.WidgetCheckoutPaymentTotalBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class CheckoutPaymentTotalBindingDelegate(
    viewGroup: ViewGroup,
    attachToParent: Boolean
) : ReadOnlyProperty<ViewGroup, WidgetCheckoutPaymentTotalBinding> {

    private var binding : WidgetCheckoutPaymentTotalBinding

    init {
        val inflater = LayoutInflater.from(viewGroup.context)
        // When attachToParent is true, the inflated layout is added to viewGroup here, during
        // construction.
        binding =  WidgetCheckoutPaymentTotalBinding.inflate(inflater, viewGroup, attachToParent)
    }

    override fun getValue(thisRef: ViewGroup, property: KProperty<*>): WidgetCheckoutPaymentTotalBinding {
        return binding
    }
}
