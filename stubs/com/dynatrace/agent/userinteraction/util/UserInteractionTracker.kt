// Stand-in for the monitoring SDK's UserInteractionTracker: where recorded user interaction events go.
package com.dynatrace.agent.userinteraction.util

import org.json.JSONObject

fun interface UserInteractionTracker {
    fun track(userInteraction: JSONObject)
}
