package com.garneren.mobile.android.ui.base.components

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garneren.mobile.android.ui.base.databinding.NotificationBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * View binding delegate used in the [CollapsableNotificationView].
 * Inflates the binding class with a LayoutInflater obtained from the ViewGroup's context.
 */
class CollapsableNotificationViewBindingDelegate(
    viewGroup: ViewGroup, attachToParent: Boolean
) : ReadOnlyProperty<ViewGroup, NotificationBinding> {
    /**
     * The inflated layout is attached to the view group only when attachToParent is true.
     */
    private val binding: NotificationBinding =
        NotificationBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, attachToParent)

    override fun getValue(thisRef: ViewGroup, property: KProperty<*>): NotificationBinding {
        return binding
    }
}
