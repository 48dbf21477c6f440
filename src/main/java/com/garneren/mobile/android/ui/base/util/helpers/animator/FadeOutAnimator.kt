/*
 * Fades a view out by setting alpha to |progress - 1|, so progress 0 gives 1 and 0.25 gives 0.75.
 */
package com.garneren.mobile.android.ui.base.util.helpers.animator

import android.view.View
import com.garneren.mobile.android.ui.base.util.interfaces.AnimatedLayoutAnimator
import kotlin.math.abs

class FadeOutAnimator(private val view: View) : AnimatedLayoutAnimator {
    override fun setAnimationProgress(progress: Float) {
        view.alpha = abs(x = progress - 1.0f)
    }
}
