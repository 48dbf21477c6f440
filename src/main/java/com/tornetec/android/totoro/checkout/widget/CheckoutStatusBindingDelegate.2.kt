package com.tornetec.android.totoro.checkout.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import com.tornetec.android.totoro.databinding.CheckoutStatusViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 *  Delegate that inflates the checkout status layout into the given view group
 */
class CheckoutStatusBindingDelegate(group: ViewGroup, attachToRoot: Boolean) : ReadOnlyProperty<ViewGroup, CheckoutStatusViewBinding> {

    private val binding: CheckoutStatusViewBinding

    /**
     * Inflation happens once, when the delegate is created, and attaches the layout to the group
     * if attachToRoot is set.
     */
    init {
        with(LayoutInflater.from(group.context)) {
            binding = CheckoutStatusViewBinding.inflate(this, group, attachToRoot)
        }
    }

    /**
     * Every read returns the same binding instance.
     */
    override fun getValue(thisRef: ViewGroup, property: KProperty<*>) = binding
}
