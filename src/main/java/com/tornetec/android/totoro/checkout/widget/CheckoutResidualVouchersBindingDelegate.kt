/*
 * A property delegate that inflates the residual vouchers layout into the given group once, when
 * the delegate is created, and returns that same binding on every read.
 */
package com.tornetec.android.totoro.checkout.widget

import android.view.LayoutInflater
import android.view.ViewGroup

import com.tornetec.android.totoro.databinding.CheckoutConfirmationResidualVouchersBinding

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class CheckoutResidualVouchersBindingDelegate(
    group: ViewGroup
) : ReadOnlyProperty<ViewGroup, CheckoutConfirmationResidualVouchersBinding> {

    private val binding = CheckoutConfirmationResidualVouchersBinding.inflate(
        LayoutInflater.from(group.context),
        group
    )

    /**
     * thisRef is ignored, so every read gets the binding inflated for the constructor's group.
     */
    override fun getValue(thisRef: ViewGroup, property: KProperty<*>): CheckoutConfirmationResidualVouchersBinding = binding
}
