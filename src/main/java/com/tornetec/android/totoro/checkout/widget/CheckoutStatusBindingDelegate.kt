/*
 * A property delegate that inflates the checkout status layout once, at creation, with group as
 * parent; attachToRoot decides whether the layout is added to the group. It returns that binding
 * on every read.
 */
package com.tornetec.android.totoro.checkout.widget

import android.view.LayoutInflater
import android.view.ViewGroup

import com.tornetec.android.totoro.databinding.CheckoutStatusViewBinding

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class CheckoutStatusBindingDelegate(
    group: ViewGroup,
    attachToRoot: Boolean
) : ReadOnlyProperty<ViewGroup, CheckoutStatusViewBinding> {

    private val binding = CheckoutStatusViewBinding.inflate(
        LayoutInflater.from(group.context),
        group,
        attachToRoot
    )

    /**
     * thisRef is ignored, so every read gets the binding built for the constructor's group.
     */
    override fun getValue(thisRef: ViewGroup, property: KProperty<*>): CheckoutStatusViewBinding = binding
}
