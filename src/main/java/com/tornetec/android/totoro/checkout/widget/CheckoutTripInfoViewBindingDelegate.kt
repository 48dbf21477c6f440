/*
 * Supplies a CheckoutTripInfoViewBinding to a view property through Kotlin delegation, inflating
 * the layout once into the given group.
 */
package com.tornetec.android.totoro.checkout.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import com.tornetec.android.totoro.databinding.CheckoutTripInfoViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class CheckoutTripInfoViewBindingDelegate(
    group: ViewGroup,
    attachToParent: Boolean
) : ReadOnlyProperty<ViewGroup, CheckoutTripInfoViewBinding> {

    private val viewBinding = CheckoutTripInfoViewBinding.inflate(
        LayoutInflater.from(group.context),
        group,
        attachToParent
    )

    /**
     * Returns the same binding on every read; the layout is not inflated again.
     */
    override fun getValue(thisRef: ViewGroup, property: KProperty<*>): CheckoutTripInfoViewBinding {
        return viewBinding
    }
}
