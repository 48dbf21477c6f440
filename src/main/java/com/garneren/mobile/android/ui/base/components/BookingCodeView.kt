/*
 * A copyable text view fixed to a single line of uppercase, selectable text with its own style,
 * background and colour.
 */
package com.garneren.mobile.android.ui.base.components

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.garneren.mobile.android.ui.base.R

class BookingCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CopyableTextView(context, attrs, defStyleAttr) {
    /**
     * Init runs after the superclass constructor has applied the XML attributes, so these settings
     * override any matching attributes in layout files.
     */
    init {
        TextViewCompat.setTextAppearance(
            this,
            R.style.a,
        )
        setBackgroundResource(R.drawable.L0)
        setMaxLines(1)
        setAllCaps(true)
        setTextColor(ContextCompat.getColor(context, R.color.j))
        setTextIsSelectable(true)
    }
}
