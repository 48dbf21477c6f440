/*
 * Inflates the callback field layout into the given view group once and returns that binding on
 * every read.
 */
package com.garneren.mobile.android.ui.base.components

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garneren.mobile.android.ui.base.databinding.CallbackfieldBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class CallbackFieldBindingDelegate(viewGroup: ViewGroup) : ReadOnlyProperty<ViewGroup, CallbackfieldBinding> {
    private val binding: CallbackfieldBinding = CallbackfieldBinding.inflate(
        LayoutInflater.from(viewGroup.context),
        viewGroup,
    )

    override fun getValue(thisRef: ViewGroup, property: KProperty<*>): CallbackfieldBinding {
        return binding
    }
}
