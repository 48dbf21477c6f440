/*
 * Inflates the flight information card layout once, when the delegate is built, and returns the
 * same binding on every read of the delegated property.
 */
package com.garneren.mobile.android.ui.base.components

import android.view.LayoutInflater
import android.view.ViewGroup

import com.garneren.mobile.android.ui.base.databinding.FlightInformationCardBinding

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class FlightInformationCardViewBindingDelegate(
    viewGroup: ViewGroup,
    attachToParent: Boolean
) :
    ReadOnlyProperty<ViewGroup, FlightInformationCardBinding> {

    private val binding: FlightInformationCardBinding

    init {
        val inflater = LayoutInflater.from(viewGroup.context)
        // attachToParent is passed straight to inflate; the card passes true, so the views join it
        // immediately.
        binding = FlightInformationCardBinding.inflate(inflater, viewGroup, attachToParent)
    }

    override fun getValue(thisRef: ViewGroup, property: KProperty<*>): FlightInformationCardBinding {
        return binding
    }
}
