// Stand-in for the data-capture SDK's Brush: fill colour, stroke colour and stroke width used to
// draw located objects.
package com.belritra.datacapture.core.ui.style

import androidx.annotation.ColorInt

data class Brush(
    @ColorInt val fillColor: Int,
    @ColorInt val strokeColor: Int,
    val strokeWidth: Float,
) {
    companion object
}
