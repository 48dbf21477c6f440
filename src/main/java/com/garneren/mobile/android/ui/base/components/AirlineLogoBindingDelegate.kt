/*
 * Inflates the airline logo layout once, when the delegate is created, and then hands out that
 * same binding on every property read.
 */
package com.garneren.mobile.android.ui.base.components

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garneren.mobile.android.ui.base.databinding.AirlineLogoBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class AirlineLogoBindingDelegate(viewGroup: ViewGroup, attachToRoot: Boolean) :
    ReadOnlyProperty<ViewGroup, AirlineLogoBinding> {
    private val binding: AirlineLogoBinding = AirlineLogoBinding.inflate(
        LayoutInflater.from(viewGroup.context),
        viewGroup,
        attachToRoot
    )

    /**
     * thisRef and property are ignored. With attachToRoot true, the views were already added to
     * the view group at construction.
     */
    override fun getValue(thisRef: ViewGroup, property: KProperty<*>): AirlineLogoBinding {
        return binding
    }
}
