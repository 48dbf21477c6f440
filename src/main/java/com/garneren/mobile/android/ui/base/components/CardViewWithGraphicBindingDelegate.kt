package com.garneren.mobile.android.ui.base.components

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garneren.mobile.android.ui.base.databinding.CardviewWithGraphicBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * View binding delegate used in the [CardViewWithGraphic].
 * Inflates the binding class with a LayoutInflater obtained from the ViewGroup's context.
 */
class CardViewWithGraphicBindingDelegate(viewGroup: ViewGroup) :
    ReadOnlyProperty<ViewGroup, CardviewWithGraphicBinding> {
    /**
     * Inflated once, with the card as parent, while the card is still being constructed.
     */
    private val binding: CardviewWithGraphicBinding =
        CardviewWithGraphicBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup)

    /**
     * Every read returns the same binding instance. thisRef and property are ignored.
     */
    override fun getValue(thisRef: ViewGroup, property: KProperty<*>): CardviewWithGraphicBinding {
        return binding
    }
}
