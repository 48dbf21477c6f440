/*
 * Fades a view in by hiding it on creation and then setting its alpha straight to progress, from 0
 * to 1.
 */
package com.garneren.mobile.android.ui.base.util.helpers.animator

import android.view.View
import com.garneren.mobile.android.ui.base.util.interfaces.AnimatedLayoutAnimator

class FadeInAnimator(private val view: View) : AnimatedLayoutAnimator {

    init {
        view.alpha = 0f
    }

    override fun setAnimationProgress(progress: Float) {
        view.alpha = progress
    }
}
