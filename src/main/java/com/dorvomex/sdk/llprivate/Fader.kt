package com.dorvomex.sdk.llprivate

import android.view.View

/**
 * Fades a view (a tooltip, the level status) in and out.
 */
class Fader(private val view: View) {
    private val durationMillis = 300L

    fun show() {
        view.animate().cancel()
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(durationMillis).start()
    }

    fun hide() {
        view.animate().cancel()
        view.animate().alpha(0f).setDuration(durationMillis)
            .withEndAction { view.visibility = View.GONE }
            .start()
    }
}
