// Stand-in for the data-capture SDK's spring animation of a view property. No physics here: the
// property is set to the final position at once and the end listeners are told.
package com.belritra.datacapture.core.ui.animation

import android.view.View

class SpringAnimation(
    private val view: View? = null,
    private val property: ViewProperty? = null,
) : DynamicAnimation() {
    fun setStartValue(value: Float): SpringAnimation {
        view?.let { property?.set(it, value) }
        return this
    }

    fun animateToFinalPosition(value: Float) {
        view?.let { property?.set(it, value) }
        notifyEnd(false, value, 0f)
    }
}
