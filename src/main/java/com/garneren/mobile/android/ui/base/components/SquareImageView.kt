/*
 * An image view that first measures normally, then forces width and height to be equal according
 * to a scale mode read from XML, which defaults to the smaller side.
 */
package com.garneren.mobile.android.ui.base.components

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.garneren.mobile.android.ui.base.R

/**
 * A image view that can be used to scale its content based on its width or height.
 * Layout width and height parameters can't  be dismissed, but this will override the final view measurements.
 */
class SquareImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    companion object {
        private const val FIT_WIDTH = 0
        private const val FIT_HEIGHT = 1
        private const val FIT_MIN = 2
        private const val FIT_MAX = 3
    }

    /**
     * Modes 0 to 3 take the width, the height, the smaller side or the larger side. Any other
     * value matches no branch in onMeasure and keeps the normal measurement.
     */
    private var scaleMode = FIT_MIN

    init {
        // Without an attribute set, for example when created from code, the mode stays FIT_MIN.
        attrs?.let { readAttributes(context, it) }
    }

    private fun obtainAttributes(
        context: Context,
        attrs: AttributeSet,
        attributes: IntArray
    ): TypedArray {
        return context.obtainStyledAttributes(attrs, attributes, 0, 0)
    }

    private fun readAttributes(
        context: Context,
        attrs: AttributeSet
    ) {
        val typedArray = obtainAttributes(context, attrs, R.styleable.U2)
        try {
            scaleMode = typedArray.getInt(R.styleable.V2, FIT_MIN)
        } finally {
            typedArray.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The superclass measures first, so the mode works from the size it settled on.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var width = measuredWidth
        var height = measuredHeight
        when (scaleMode) {
            FIT_WIDTH -> height = width
            FIT_HEIGHT -> width = height
            // For a measured 300 by 200, FIT_MIN gives 200 by 200 and FIT_MAX gives 300 by 300.
            FIT_MIN -> run {
                if (height > width) {
                    height = width
                } else {
                    width = height
                }
            }
            FIT_MAX -> run {
                if (height > width) {
                    width = height
                } else {
                    height = width
                }
            }
        }
        // The square size is set without checking the measure specs again, so FIT_MAX can report a
        // size larger than the parent allowed.
        setMeasuredDimension(width, height)
    }
}
