/*
 * Shows badge text over a badge layout inflated into this frame layout. Each constructor creates a
 * BadgeImageViewBindingDelegate, and the binding getter reads it and casts it to the concrete
 * binding type so setBadgeText can write to it.
 */
package com.tornetec.android.totoro.homepage.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.tornetec.android.totoro.databinding.WidgetBadgeImageBinding
import kotlin.properties.ReadOnlyProperty

class BadgeImageView : FrameLayout {
    // Inflates the badge layout into this view as soon as the view is constructed
    private val bindingDelegate: ReadOnlyProperty<ViewGroup, ViewBinding>

    constructor(context: Context) : super(context) {
        bindingDelegate = BadgeImageViewBindingDelegate(this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        bindingDelegate = BadgeImageViewBindingDelegate(this, true)
    }

    private val binding: WidgetBadgeImageBinding
        get() = bindingDelegate.getValue(this, BadgeImageView::binding) as WidgetBadgeImageBinding

    fun setBadgeText(badgeContent: String) {
        with(binding) {
            badgeText.text = badgeContent
            // The text is always set, but its container is hidden for "" and for exactly "0". For
            // example, "0" is hidden, while "00" and "5" are shown.
            badgeTextLayout.isVisible = badgeContent.isNotEmpty() && badgeContent != "0"
        }
    }
}
