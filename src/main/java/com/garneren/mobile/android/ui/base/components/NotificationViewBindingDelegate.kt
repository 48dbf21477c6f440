/*
 * Inflates the notification binding once, when the delegate is constructed, and returns that same
 * instance on every property read, so the layout exists before the owning view's init block runs.
 */
package com.garneren.mobile.android.ui.base.components

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garneren.mobile.android.ui.base.databinding.NotificationBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class NotificationViewBindingDelegate(notificationView: ViewGroup, attachToRoot: Boolean) :
    ReadOnlyProperty<ViewGroup, NotificationBinding> {

    private var binding: NotificationBinding =
        NotificationBinding.inflate(LayoutInflater.from(notificationView.context), notificationView, attachToRoot)

    override fun getValue(thisRef: ViewGroup, property: KProperty<*>): NotificationBinding {
        return binding
    }
}
