/*
 * Inflates a TextfieldBinding once, when the delegate is built, into the given ViewGroup, and
 * returns that same binding on every read of the delegated property.
 */
package com.garneren.mobile.android.ui.base.components

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garneren.mobile.android.ui.base.databinding.TextfieldBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class TextFieldBindingDelegate(
    viewGroup: ViewGroup
) : ReadOnlyProperty<ViewGroup, TextfieldBinding> {
    private val binding: TextfieldBinding = TextfieldBinding.inflate(
        LayoutInflater.from(viewGroup.context),
        viewGroup
    )

    override fun getValue(thisRef: ViewGroup, property: KProperty<*>): TextfieldBinding =
        binding
}
