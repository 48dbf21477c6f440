/*
 * Inflates the travel class logo layout into the given ViewGroup as soon as the delegate is
 * constructed. Every read of the delegated property returns that same binding, so inflation
 * happens once per delegate.
 */
package com.garneren.mobile.android.ui.base.components

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garneren.mobile.android.ui.base.databinding.TravelClassLogoBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class TravelClassLogoViewBindingDelegate(
    viewGroup: ViewGroup,
    attachToRoot: Boolean
) : ReadOnlyProperty<ViewGroup, TravelClassLogoBinding> {

    private val binding: TravelClassLogoBinding = TravelClassLogoBinding.inflate(
        LayoutInflater.from(viewGroup.context),
        viewGroup,
        attachToRoot
    )

    override fun getValue(thisRef: ViewGroup, property: KProperty<*>) = binding
}
