/*
 * Drives a view's translation X and Y with two spring animations that both begin at the given
 * start point. animateTo retargets both springs, so the view moves toward a new point along each
 * axis independently.
 */
package com.belritra.datacapture.core.internal.sdk.ui.overlay

import android.view.View
import com.belritra.datacapture.core.common.geometry.Point
import com.belritra.datacapture.core.ui.animation.DynamicAnimation
import com.belritra.datacapture.core.ui.animation.SpringAnimation

internal class AugmentationAnimation(
    view: View,
    start: Point
) {

    private val xAnimation: SpringAnimation = SpringAnimation(view, DynamicAnimation.TRANSLATION_X).apply {
        setStartValue(start.x)
    }

    private val yAnimation: SpringAnimation = SpringAnimation(view, DynamicAnimation.TRANSLATION_Y).apply {
        setStartValue(start.y)
    }

    fun animateTo(final: Point) {
        xAnimation.animateToFinalPosition(final.x)
        yAnimation.animateToFinalPosition(final.y)
    }
}
