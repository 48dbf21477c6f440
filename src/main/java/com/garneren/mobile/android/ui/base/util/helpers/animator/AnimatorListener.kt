/*
 * Implements every Animator.AnimatorListener callback as an empty open method, so subclasses
 * override only the callbacks they need.
 */
package com.garneren.mobile.android.ui.base.util.helpers.animator

import android.animation.Animator

open class AnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
