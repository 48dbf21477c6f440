/*
 * Shifts a view along one axis as animation progress changes, by the interpolated progress times
 * distance from a recorded baseline. Nothing moves until setTransformationHelper supplies a helper
 * and records that baseline.
 */
package com.garneren.mobile.android.ui.base.util.helpers.animator

import android.view.View
import com.garneren.mobile.android.ui.base.util.helpers.transformation.LinearTransformationHelper
import com.garneren.mobile.android.ui.base.util.interfaces.AnimatedLayoutAnimator

class ParallaxAnimator(private val view: View, private val mode: Int, private val distance: Float) : AnimatedLayoutAnimator {

    private var transformationHelper: LinearTransformationHelper? = null
    private var initialY: Float = 0f
    private var initialX: Float = 0f

    override fun setAnimationProgress(progress: Float) {
        // Modes 1, 3 and 5 move y and modes 2 and 4 move x; any other mode does nothing. For
        // example, an interpolated 0.5 with distance 100 moves the view 50 pixels up or left.
        transformationHelper?.let { helper ->
            when (mode) {
                1,
                3,
                5 -> view.y = initialY - helper.interpolate(progress) * distance
                2,
                4 -> view.x = initialX - helper.interpolate(progress) * distance
            }
        }
    }

    /**
     * Records the view's current x and y as the baseline, so call this once the view has its start
     * position.
     */
    fun setTransformationHelper(transformationHelper: LinearTransformationHelper?) {
        this.transformationHelper = transformationHelper
        initialY = view.y
        initialX = view.x
    }

}
