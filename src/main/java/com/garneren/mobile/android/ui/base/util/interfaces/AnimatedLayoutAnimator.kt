/*
 * Declares one callback that receives an animation progress value as a Float.
 */
package com.garneren.mobile.android.ui.base.util.interfaces

interface AnimatedLayoutAnimator {
    fun setAnimationProgress(percentage: Float)
}
