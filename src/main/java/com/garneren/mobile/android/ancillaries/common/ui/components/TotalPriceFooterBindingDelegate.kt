package com.garneren.mobile.android.ancillaries.common.ui.components

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garneren.mobile.android.ancillaries.databinding.TotalPriceFooterBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** Inflates the footer layout into the given group once and returns that binding on every read. */
class TotalPriceFooterBindingDelegate(
    group: ViewGroup,
    attachToParent: Boolean,
) : ReadOnlyProperty<ViewGroup, TotalPriceFooterBinding> {
    /**
     * Inflates when the owning property is initialised, not on first read. With attachToParent
     * true, the views are added to group.
     */
    private val binding: TotalPriceFooterBinding =
        TotalPriceFooterBinding.inflate(LayoutInflater.from(group.context), group, attachToParent)

    /**
     * thisRef is ignored, and every read returns the same instance.
     */
    override fun getValue(
        thisRef: ViewGroup,
        property: KProperty<*>,
    ): TotalPriceFooterBinding = binding
}
