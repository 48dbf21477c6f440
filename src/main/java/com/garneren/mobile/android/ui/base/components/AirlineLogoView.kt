/*
 * A frame layout holding the airline logo layout, whose title text colour can be set from an XML
 * attribute.
 */
package com.garneren.mobile.android.ui.base.components

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.garneren.mobile.android.ui.base.R

class AirlineLogoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Property initializers and init blocks run in declaration order, so the layout is inflated
     * into this view before the init block uses binding.
     */
    private val binding by AirlineLogoBindingDelegate(this, true)

    init {
        // Runs only for views with XML attributes; a view created in code keeps the layout's own
        // title colour.
        attrs?.let {
            val styledAttrs = context
                .obtainStyledAttributes(attrs, R.styleable.g, 0, 0)
            val titleColor = styledAttrs.getColor(
                R.styleable.h,
                ContextCompat.getColor(context, R.color.h)
            )
            // The typed array is recycled before use of the colour value, which is already copied
            // into titleColor.
            styledAttrs.recycle()

            binding.titleView.setTextColor(titleColor)
        }
    }
}
