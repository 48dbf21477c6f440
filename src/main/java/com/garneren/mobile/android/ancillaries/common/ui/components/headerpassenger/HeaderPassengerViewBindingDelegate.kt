/*
 * Inflates the passenger header layout once, when the delegate is created, and hands that same
 * binding to every property read.
 */
package com.garneren.mobile.android.ancillaries.common.ui.components.headerpassenger

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garneren.mobile.android.ancillaries.databinding.WidgetAncillaryPassengerHeaderBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class HeaderPassengerViewBindingDelegate(viewGroup: ViewGroup) : ReadOnlyProperty<ViewGroup, WidgetAncillaryPassengerHeaderBinding> {
    /**
     * Inflated with the view group's context and the view group as parent.
     */
    private val binding: WidgetAncillaryPassengerHeaderBinding =
        WidgetAncillaryPassengerHeaderBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup)

    /**
     * Returns the instance created at construction.
     */
    override fun getValue(thisRef: ViewGroup, property: KProperty<*>): WidgetAncillaryPassengerHeaderBinding {
        return binding
    }
}
