/*
 * Turns rotation notifications into tracked user interactions, but only when the server
 * configuration lists "all" user interaction types; otherwise it logs a message and returns. Each
 * accepted rotation is logged and sent to the tracker as a JSON object with a user-interaction
 * flag and the name "rotation".
 */
package com.dynatrace.agent.userinteraction.handler

import com.dynatrace.agent.storage.preference.ServerConfigurationDataSource
import com.dynatrace.agent.userinteraction.util.UserInteractionLogger
import com.dynatrace.agent.userinteraction.util.UserInteractionTracker
import com.dynatrace.android.agent.util.Utility
import org.json.JSONObject

/**
 * Handles rotation interactions.
 *
 * @param userInteractionLogger Logger instance.
 * @param userInteractionTracker Interaction tracker.
 * @param serverConfigurationDataSource Server configuration data source.
 */
class RotationUserInteractionHandler(
    private val userInteractionLogger: UserInteractionLogger,
    private val userInteractionTracker: UserInteractionTracker,
    private val serverConfigurationDataSource: ServerConfigurationDataSource,
) : UserInteractionHandler {

    private var initialized = false

    fun trackRotation() {
        if (!serverConfigurationDataSource.getServerConfiguration().captureAllUserInteractions()) {
            Utility.log("dtxUserInteraction", "Rotation User Interaction cannot be tracked, userInteractions config disabled for rotation")
            return
        }
        // The first call that passes the config check only sets this flag and is never tracked;
        // every later call is tracked. Calls rejected by the config do not count toward this first
        // call.
        if (!initialized) {
            initialized = true
            return
        }
        userInteractionLogger.logRotation()

        val rotationUa = JSONObject().apply {
            put("characteristics.has_user_interaction", true)
            put("interaction.name", "rotation")
        }
        userInteractionTracker.track(rotationUa)
    }
}
