package com.garneren.mobile.android.ui.base.compose.components.visualtransformation

import android.animation.ValueAnimator
import android.app.Activity
import android.view.Window

/**
 * Utility class to change the screen brightness
 */
internal class ScreenBrightness {

    private var animator: ValueAnimator? = null
    /**
     * -1 until the first increase; restoring before any increase animates towards this value.
     */
    private var previousBrightness = -1f

    /**
     * Animate the screen brightness
     * @param window The window to change the brightness
     * @param from The initial brightness
     * @param to The final brightness
     */
    private fun animateWindowBrightness(window: Window, from: Float, to: Float, duration: Long) {
        // Cancels any running animation so two animators never write the brightness at the same
        // time.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(from, to).apply {
            this.duration = duration
            addUpdateListener {
                setWindowBrightness(window, it.animatedValue as Float)
            }
            start()
        }
    }

    /**
     * Set the screen brightness
     * @param window The window to change the brightness
     * @param screenBrightness The new screen brightness
     */
    private fun setWindowBrightness(window: Window, screenBrightness: Float) {
        window.attributes.apply {
            this.screenBrightness = screenBrightness
            // Changing the returned attributes is not enough; assigning them back makes the window
            // apply the new brightness.
            window.attributes = this
        }
    }

    /**
     * Clamp the brightness value
     * @param brightness The brightness value
     * @return The clamped brightness value
     */
    private fun clampBrightness(brightness: Float) = if (brightness < 0) 0f else brightness

    /**
     * Change the screen brightness
     * @param increase true to increase the brightness, false to restore the previous brightness
     */
    fun changeBrightness(activity: Activity?, increase: Boolean, duration: Long = 0L) {
        // With no activity or window, nothing happens and the saved brightness stays as it was.
        val window = activity?.window ?: return
        if (increase) {
            previousBrightness = window.attributes.screenBrightness
            // The saved value may be negative, which cannot start the animation, so the start is
            // clamped to 0.
            animateWindowBrightness(window, from = clampBrightness(previousBrightness), to = 1f, duration = duration)
        } else {
            animateWindowBrightness(window, from = window.attributes.screenBrightness, to = previousBrightness, duration = duration)
        }
    }
}
