package com.garneren.mobile.android.ui.base.components

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garneren.mobile.android.ui.base.databinding.CallbackfieldBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * View binding delegate used in the [CallbackOutlinedFieldView].
 * Inflates the binding class with a LayoutInflater obtained from the ViewGroup's context.
 */
class CallbackOutlinedFieldViewBindingDelegate(viewGroup: ViewGroup) :
    ReadOnlyProperty<ViewGroup, CallbackfieldBinding> {
    /**
     * Inflated once, with the view group as parent, while the owning view is still being
     * constructed.
     */
    private val binding: CallbackfieldBinding =
        CallbackfieldBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup)

    /**
     * Every read returns the same binding instance. thisRef and property are ignored.
     */
    override fun getValue(thisRef: ViewGroup, property: KProperty<*>): CallbackfieldBinding {
        return binding
    }
}
