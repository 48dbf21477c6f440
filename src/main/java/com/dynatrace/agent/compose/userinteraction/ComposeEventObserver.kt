/*
 * Callback contract for receiving Compose touch events.
 */
package com.dynatrace.agent.compose.userinteraction

import com.dynatrace.agent.compose.userinteraction.model.ComposeTouchEvent

internal interface ComposeEventObserver {
    fun onTouchEvent(composeTouchEvent: ComposeTouchEvent)
}
