// Stand-in for the data-capture SDK's physics-based animation base (used by its hint views):
// end listeners are kept and told when the animation ends.
package com.belritra.datacapture.core.ui.animation

import android.view.View

abstract class DynamicAnimation {
    /** A view property an animation drives. */
    abstract class ViewProperty {
        abstract fun set(view: View, value: Float)
    }

    companion object {
        @JvmField
        val TRANSLATION_X: ViewProperty = object : ViewProperty() {
            override fun set(view: View, value: Float) {
                view.translationX = value
            }
        }

        @JvmField
        val TRANSLATION_Y: ViewProperty = object : ViewProperty() {
            override fun set(view: View, value: Float) {
                view.translationY = value
            }
        }
    }

    fun interface OnAnimationEndListener {
        fun onAnimationEnd(animation: DynamicAnimation, canceled: Boolean, value: Float, velocity: Float)
    }

    private val endListeners = ArrayList<OnAnimationEndListener>()

    fun addEndListener(listener: OnAnimationEndListener) {
        if (!endListeners.contains(listener)) endListeners.add(listener)
    }

    fun removeEndListener(listener: OnAnimationEndListener) {
        endListeners.remove(listener)
    }

    protected fun notifyEnd(canceled: Boolean, value: Float, velocity: Float) {
        ArrayList(endListeners).forEach { it.onAnimationEnd(this, canceled, value, velocity) }
    }
}
