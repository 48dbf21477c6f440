package com.garneren.mobile.android.ui.base.components

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garneren.mobile.android.ui.base.databinding.ItemSegmentsLinkBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Delegate class that allow to use the view binding from the main layout directly inside the custom component.
 */
internal class FlightSegmentLinkViewBindingDelegate(
    viewGroup: ViewGroup,
    attachToParent: Boolean
) : ReadOnlyProperty<ViewGroup, ItemSegmentsLinkBinding> {

    /**
     * Inflated once, when the delegate is created. With attachToParent true, the layout's views
     * become children of viewGroup, and every read returns this same binding.
     */
    private val binding: ItemSegmentsLinkBinding = run {
        val inflater = LayoutInflater.from(viewGroup.context)
        ItemSegmentsLinkBinding.inflate(inflater, viewGroup, attachToParent)
    }

    override fun getValue(thisRef: ViewGroup, property: KProperty<*>): ItemSegmentsLinkBinding = binding
}
