/*
 * Inflates one WidgetBadgeImageBinding when constructed, using the group's context and the group
 * as parent, and attaches it when attachToParent is true. getValue ignores its arguments and
 * returns that same binding on every read.
 */
package com.tornetec.android.totoro.homepage.widgets

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.tornetec.android.totoro.databinding.WidgetBadgeImageBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class BadgeImageViewBindingDelegate(group: ViewGroup, attachToParent: Boolean) : ReadOnlyProperty<ViewGroup, ViewBinding> {
    private val binding =
        WidgetBadgeImageBinding.inflate(LayoutInflater.from(group.context), group, attachToParent)

    override fun getValue(thisRef: ViewGroup, property: KProperty<*>): ViewBinding {
        return binding
    }
}
