/*
 * Adapts OneAgentUserInteractionManagerBridge callbacks to a OneAgentUserInteractionManager,
 * passing each touch event and view interaction straight through unchanged; rotations do not go
 * through this bridge.
 */
package com.dynatrace.agent.userinteraction

import android.view.MotionEvent
import android.view.View
import com.dynatrace.android.agent.useraction.OneAgentUserInteractionManagerBridge

class OneAgentUserInteractionManagerBridgeImpl(private val oneAgentUserInteractionManager: OneAgentUserInteractionManager) : OneAgentUserInteractionManagerBridge {
    override fun onTouchEvent(rootView: View, event: MotionEvent) {
        oneAgentUserInteractionManager.handleTouchEvent(rootView, event)
    }

    override fun onViewInteraction(view: View) {
        oneAgentUserInteractionManager.handleViewInteraction(view)
    }
}
