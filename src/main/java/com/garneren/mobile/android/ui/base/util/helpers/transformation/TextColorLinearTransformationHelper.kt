/*
 * Blends between the current text colors of two TextViews, channel by channel, rebuilding its
 * per-channel interpolators whenever either view's color no longer matches the cached pair.
 * blendColor is the only public entry point, and it runs refreshHelpers itself, so callers need no
 * setup call first.
 */
package com.garneren.mobile.android.ui.base.util.helpers.transformation

import android.graphics.Color
import android.widget.TextView

class TextColorLinearTransformationHelper(
    private val sourceView: TextView,
    private val targetView: TextView
) {
    private var alphaHelper : LinearTransformationHelper? = null
    private var redHelper : LinearTransformationHelper? = null
    private var greenHelper : LinearTransformationHelper? = null
    private var blueHelper : LinearTransformationHelper? = null


    /**
     * Both cached colors start at 0, so the first blendColor call refreshes unless both views are
     * transparent black; then the helpers stay null and the zero fallbacks give that same color.
     */
    private var sourceColor = 0
    private var targetColor = 0

    private fun refreshHelpers(){
        sourceColor = sourceView.currentTextColor
        targetColor = targetView.currentTextColor

        alphaHelper = LinearTransformationHelper(
            Color.alpha(sourceColor).toFloat(),
            Color.alpha(targetColor).toFloat()
        )

        redHelper = LinearTransformationHelper(
            Color.red(sourceColor).toFloat(),
            Color.red(targetColor).toFloat()
        )

        greenHelper = LinearTransformationHelper(
            Color.green(sourceColor).toFloat(),
            Color.green(targetColor).toFloat()
        )

        blueHelper = LinearTransformationHelper(
            Color.blue(sourceColor).toFloat(),
            Color.blue(targetColor).toFloat()
        )
    }

    fun blendColor(fraction: Float): Int {

        // Comparing on each call picks up text color changes made after construction.
        if(sourceView.currentTextColor != sourceColor || targetView.currentTextColor != targetColor){
            // something changed in the target or source views
            refreshHelpers()
        }

        val alpha = alphaHelper?.interpolate(fraction)
        val red = redHelper?.interpolate(fraction)
        val green = greenHelper?.interpolate(fraction)
        val blue = blueHelper?.interpolate(fraction)

        return Color.argb(alpha?.toInt() ?: 0, red?.toInt() ?: 0, green?.toInt() ?: 0, blue?.toInt() ?: 0)
    }

}
