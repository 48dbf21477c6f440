/*
 * Turns raw touch events and view interactions into touch user interactions for the tracker. Every
 * touch is logged, but only an up event is stored, and it schedules a delayed send through
 * launchDelayed(500L). The send happens on a view interaction (which supplies the touched view),
 * on the next touch while the job is still active, or when the delay ends. Sending requires "all"
 * in the server's user interaction config and prefers a Compose-based interaction over a
 * view-hierarchy one.
 */
package com.dynatrace.agent.userinteraction.handler

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.dynatrace.agent.compose.userinteraction.model.ComposeTouchEvent
import com.dynatrace.agent.storage.preference.ServerConfigurationDataSource
import com.dynatrace.agent.userinteraction.model.TouchEvent
import com.dynatrace.agent.userinteraction.model.TouchUserInteractionGenerator
import com.dynatrace.agent.userinteraction.model.toJson
import com.dynatrace.agent.userinteraction.util.UserInteractionLogger
import com.dynatrace.agent.userinteraction.util.UserInteractionTracker
import com.dynatrace.agent.userinteraction.util.touchEventTypeOf
import com.dynatrace.agent.util.CoroutineHandler
import com.dynatrace.android.agent.util.Utility
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Handles touch interactions.
 *
 * @param coroutineScope Coroutine scope.
 * @param userInteractionLogger Logger instance.
 * @param userInteractionTracker Interaction tracker.
 * @param touchUserInteractionGenerator Touch interaction generator.
 * @param serverConfigurationDataSource Server configuration data source.
 */
class TouchUserInteractionHandler(
    coroutineScope: CoroutineScope,
    private val userInteractionLogger: UserInteractionLogger,
    private val userInteractionTracker: UserInteractionTracker,
    private val touchUserInteractionGenerator: TouchUserInteractionGenerator,
    private val serverConfigurationDataSource: ServerConfigurationDataSource,
) : CoroutineHandler(coroutineScope), UserInteractionHandler {

    private var lastTouchEvent: TouchEvent? = null
    private var lastComposeTouchEvent: ComposeTouchEvent? = null
    private var pendingJob: Job? = null

    fun setComposeTouchEvent(composeTouchEvent: ComposeTouchEvent) {
        lastComposeTouchEvent = composeTouchEvent
    }

    fun trackTouch(rootView: View, event: MotionEvent) {
        if (rootView !is ViewGroup) return

        // An earlier up event still waiting for its delayed send is flushed now, without a view,
        // before this touch can replace lastTouchEvent.
        if (pendingJob?.isActive == true) {
            sendInteraction(rootView, null)
        }

        val x: Float = event.getX(0)
        val y: Float = event.getY(0)
        val touchEvent = TouchEvent(touchEventTypeOf(event), x, y)
        userInteractionLogger.logTouchEvent(touchEvent)
        // 1 == MotionEvent.ACTION_UP
        if (event.action == 1) {
            // Example: down, move, up stores only the up event and schedules one send; a click
            // callback for that tap then sends at once with the clicked view.
            lastTouchEvent = touchEvent
            pendingJob = launchDelayed(500L) {
                sendDelayedInteraction(rootView)
            }
        }
    }

    fun trackViewInteraction(view: View) {
        val rootView: ViewGroup = view.rootView as? ViewGroup ?: return
        sendInteraction(rootView, view)
    }


    private fun sendDelayedInteraction(view: View) {
        sendInteraction(view as ViewGroup, null)
    }

    private fun sendInteraction(rootView: ViewGroup?, view: View?) {
        if (!serverConfigurationDataSource.getServerConfiguration().isAllUserInteractionsEnabled()) {
            Utility.log("dtxUserInteraction", "Touch User Interaction cannot be tracked, userInteractions config disabled for touches")
            return
        }
        pendingJob?.cancel()
        if (rootView != null) {
            val touchEvent = lastTouchEvent ?: return
            // A stored Compose event is used only together with a stored touch; if it is absent or
            // its generation yields null, the generator falls back to the root view and optional
            // touched view.
            var userInteraction = lastComposeTouchEvent?.let {
                touchUserInteractionGenerator.generateComposeInteraction(touchEvent, it)
            }
            if (userInteraction == null) {
                userInteraction = touchUserInteractionGenerator.generateInteraction(listOf(touchEvent), rootView, view)
            }
            userInteraction?.let { touchInteraction ->
                userInteractionLogger.logTouchInteraction(touchInteraction)
                userInteractionTracker.track(touchInteraction.toJson())
            }
        }
        // The pending job is cancelled and both events are cleared after each send that passes the
        // config check, so a later flush or delayed job finds no touch and reports nothing twice.
        lastTouchEvent = null
        lastComposeTouchEvent = null
    }

    companion object
}
