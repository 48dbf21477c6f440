/*
 * A TabLayout that, after being linked to a ViewPager, replaces each tab's view with a TextView
 * inflated from a configurable layout. The TextView shows the tab's title in the tab's text
 * colours. The layout and an optional text view id come from XML attributes. Without an id, the
 * inflated root itself must be the TextView.
 */
package com.garneren.mobile.android.ui.base.components

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.viewpager.widget.ViewPager
import com.garneren.mobile.android.ui.base.R
import com.google.android.material.tabs.TabLayout

@SuppressLint("CustomViewStyleable")
class PagerTabLayoutView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.tabStyle
) : TabLayout(context, attrs, defStyleAttr) {

    @LayoutRes
    private var tabItemLayoutId: Int = R.layout.s

    /**
     * -1 means no text view id was given, so the inflated root is used as the TextView.
     */
    @IdRes
    private var tabTextId: Int = -1

    init {
        // Attributes are read only when inflated from XML and not in the layout editor. Otherwise
        // both ids keep their defaults.
        if (attrs != null && !isInEditMode) {
            val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.t2)
            try {
                tabItemLayoutId =
                    styledAttributes.getResourceId(R.styleable.u2, R.layout.s)
                tabTextId =
                    styledAttributes.getResourceId(R.styleable.v2, -1)
            } finally {
                styledAttributes.recycle()
            }
        }
    }

    override fun setupWithViewPager(viewPager: ViewPager?) {
        // The superclass creates the tabs from the pager's adapter first, so tabCount and tab
        // texts are ready for the loop.
        super.setupWithViewPager(viewPager)
        (0 until tabCount).forEach { tabPosition ->
            val tab = getTabAt(tabPosition)
            val tabView =
                LayoutInflater.from(context).inflate(tabItemLayoutId, null).run {
                    when {
                        // The cast throws if the id is missing from the layout or does not name a
                        // TextView.
                        tabTextId > -1 -> findViewById<View>(tabTextId) as TextView
                        else -> this as TextView
                    }
                }.apply {
                    text = tab?.text ?: ""
                    // Only the first tab starts selected, and a tab with no text shows an empty
                    // string.
                    isSelected = tabPosition == 0
                    setTextColor(tabTextColors)
                }
            tab?.customView = tabView
        }
    }
}
