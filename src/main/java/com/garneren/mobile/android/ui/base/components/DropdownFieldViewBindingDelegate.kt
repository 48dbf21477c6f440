/*
 * Inflates the dropdownfield layout into the given view group once, at construction. It returns
 * that same binding on every property read, whatever thisRef is.
 */
package com.garneren.mobile.android.ui.base.components

import android.view.LayoutInflater
import android.view.ViewGroup

import com.garneren.mobile.android.ui.base.databinding.DropdownfieldBinding

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class DropdownFieldViewBindingDelegate(viewGroup: ViewGroup) :
    ReadOnlyProperty<ViewGroup, DropdownfieldBinding> {

    private val binding: DropdownfieldBinding

    init {
        val inflater = LayoutInflater.from(viewGroup.context)
        // The two-argument inflate adds the views to viewGroup itself.
        binding = DropdownfieldBinding.inflate(inflater, viewGroup)
    }

    override fun getValue(thisRef: ViewGroup, property: KProperty<*>): DropdownfieldBinding {
        return binding
    }
}
