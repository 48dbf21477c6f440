package com.dynatrace.agent.userinteraction

import android.view.MotionEvent
import android.view.View

/**
 * Interface for handling user interaction events coming from the OneAgent
 */
interface OneAgentUserInteractionManager {

    /**
     * Handles a touch event.
     *
     * @param rootView Root view.
     * @param event The touch event.
     */
    fun handleTouchEvent(rootView: View, event: MotionEvent)

    /**
     * Handles a view interaction.
     *
     * @param view The view with which the interaction occurred.
     */
    fun handleViewInteraction(view: View)

    /**
     * Handles a rotation event.
     *
     * @param rotation The new rotation.
     */
    fun handleRotation(rotation: Int)
}
