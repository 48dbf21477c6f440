/*
 * Maps a fraction linearly onto a range: fraction 0 gives start, 1 gives end.
 */
package com.garneren.mobile.android.ui.base.util.helpers.transformation

class LinearTransformationHelper(
    private val start: Float,
    end: Float
) {

    private val delta = end - start

    fun interpolate(fraction: Float): Float {
        return (delta * fraction) + start
    }

}
