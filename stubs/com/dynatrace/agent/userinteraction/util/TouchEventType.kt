// Stand-in for the monitoring SDK's touch event types and touchEventTypeOf.
package com.dynatrace.agent.userinteraction.util

import android.view.MotionEvent

enum class TouchEventType {
    DOWN,
    UP,
    MOVE,
    OTHER,
}

fun touchEventTypeOf(event: MotionEvent): TouchEventType =
    when (event.actionMasked) {
        MotionEvent.ACTION_DOWN -> TouchEventType.DOWN
        MotionEvent.ACTION_UP -> TouchEventType.UP
        MotionEvent.ACTION_MOVE -> TouchEventType.MOVE
        else -> TouchEventType.OTHER
    }
