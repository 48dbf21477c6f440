/*
 * A plain view that draws a fixed shadow drawable as its background and raises itself by a
 * dimension resource, so the system also draws an elevation shadow.
 */
package com.garneren.mobile.android.ui.base.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.garneren.mobile.android.ui.base.R

class ShadowSeparatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    init {
        background = ContextCompat.getDrawable(context, R.drawable.R1)
        elevation = resources.getDimension(R.dimen.c)
    }
}
