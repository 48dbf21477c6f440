/*
 * Blends two ARGB colors by running a separate linear interpolation for each of the alpha, red,
 * green and blue channels, built once from the constructor colors.
 */
package com.garneren.mobile.android.ui.base.util.helpers.transformation

import android.graphics.Color

class ColorLinearTransformationHelper(
    startColor: Int,
    endColor: Int
) {
    private val alphaHelper = LinearTransformationHelper(
        Color.alpha(startColor).toFloat(),
        Color.alpha(endColor).toFloat()
    )
    private val redHelper = LinearTransformationHelper(
        Color.red(startColor).toFloat(),
        Color.red(endColor).toFloat()
    )
    private val greenHelper = LinearTransformationHelper(
        Color.green(startColor).toFloat(),
        Color.green(endColor).toFloat()
    )
    private val blueHelper = LinearTransformationHelper(
        Color.blue(startColor).toFloat(),
        Color.blue(endColor).toFloat()
    )

    /**
     * Each channel result is truncated by toInt, so blending alpha 0 to 255 at fraction 0.5 gives
     * 127.5 and then 127.
     */
    fun interpolate(fraction: Float): Int {
        val a = alphaHelper.interpolate(fraction);
        val r = redHelper.interpolate(fraction);
        val g = greenHelper.interpolate(fraction);
        val b = blueHelper.interpolate(fraction);

        return Color.argb(a.toInt(), r.toInt(), g.toInt(), b.toInt())
    }
}
