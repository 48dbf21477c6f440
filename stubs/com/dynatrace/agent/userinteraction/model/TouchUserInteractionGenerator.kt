// Stand-in for the monitoring SDK's TouchUserInteractionGenerator: finds the element a touch hit (the clicked view, the deepest
// clickable view under the touch, or the Compose element reported for it).
package com.dynatrace.agent.userinteraction.model

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dynatrace.agent.compose.userinteraction.model.ComposeTouchEvent

class TouchUserInteractionGenerator {
    fun generateComposeInteraction(touchEvent: TouchEvent, composeTouchEvent: ComposeTouchEvent): TouchUserInteraction? {
        val hit = composeTouchEvent.hitElementInfo
        if (!hit.area.contains(touchEvent.x.toInt(), touchEvent.y.toInt())) return null
        return TouchUserInteraction(touchEvent.x, touchEvent.y, hit.clazz, hit.path, hit.label.value)
    }

    fun generateInteraction(touchEvents: List<TouchEvent>, rootView: ViewGroup, view: View?): TouchUserInteraction? {
        val touch = touchEvents.lastOrNull() ?: return null
        val target = view ?: findClickable(rootView, touch.x.toInt(), touch.y.toInt()) ?: return null
        val id = if (target.id != View.NO_ID) runCatching { target.resources.getResourceEntryName(target.id) }.getOrNull() else null
        val label = (target as? TextView)?.text?.toString() ?: target.contentDescription?.toString()
        return TouchUserInteraction(touch.x, touch.y, target.javaClass.simpleName, id, label)
    }

    private fun findClickable(view: View, x: Int, y: Int): View? {
        if (view.visibility != View.VISIBLE) return null
        val bounds = Rect()
        val location = IntArray(2)
        view.getLocationInWindow(location)
        bounds.set(location[0], location[1], location[0] + view.width, location[1] + view.height)
        if (!bounds.contains(x, y)) return null
        if (view is ViewGroup) {
            for (index in view.childCount - 1 downTo 0) {
                findClickable(view.getChildAt(index), x, y)?.let { return it }
            }
        }
        return view.takeIf { it.isClickable }
    }
}
