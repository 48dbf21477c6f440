/*
 * Gates user interaction capture on the session's data-capture flag and routes accepted events to
 * two handlers built once from the factory. Every entry point drops its event when capture is off.
 * Touch events, view interactions and Compose touch events all go to the touch handler, so a
 * Compose event stored here is used by that handler's next send. Rotations go to the rotation
 * handler.
 */
package com.dynatrace.agent.userinteraction

import android.view.MotionEvent
import android.view.View
import com.dynatrace.agent.compose.userinteraction.model.ComposeTouchEvent
import com.dynatrace.agent.di.SessionInformationProvider
import com.dynatrace.agent.userinteraction.handler.RotationUserInteractionHandler
import com.dynatrace.agent.userinteraction.handler.TouchUserInteractionHandler
import com.dynatrace.agent.userinteraction.handler.UserInteractionHandler
import com.dynatrace.agent.userinteraction.handler.UserInteractionHandlerFactory

class OneAgentUserInteractionManagerImpl(
    userInteractionHandlerFactory: UserInteractionHandlerFactory,
    private val sessionInformationProvider: SessionInformationProvider,
) : OneAgentUserInteractionManager {

    /**
     * Both casts assume the factory returns the matching concrete handler class for each type; any
     * other class makes construction throw ClassCastException.
     */
    private val touchHandler =
        userInteractionHandlerFactory.createHandler(UserInteractionHandler.Type.TOUCH) as TouchUserInteractionHandler
    private val rotationHandler =
        userInteractionHandlerFactory.createHandler(UserInteractionHandler.Type.ROTATION) as RotationUserInteractionHandler

    private fun isCaptureEnabled(): Boolean {
        return sessionInformationProvider.getSessionInformation().isDataCaptureEnabled
    }

    override fun handleTouchEvent(rootView: View, event: MotionEvent) {
        if (!isCaptureEnabled()) return
        touchHandler.trackTouch(rootView, event)
    }

    override fun handleViewInteraction(view: View) {
        if (!isCaptureEnabled()) return
        touchHandler.trackViewInteraction(view)
    }

    override fun handleRotation(rotation: Int) {
        if (!isCaptureEnabled()) return
        rotationHandler.trackRotation()
    }

    fun handleComposeTouchEvent(composeTouchEvent: ComposeTouchEvent) {
        if (!isCaptureEnabled()) return
        touchHandler.setComposeTouchEvent(composeTouchEvent)
    }
}
