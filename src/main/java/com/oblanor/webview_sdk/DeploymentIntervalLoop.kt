/*
 * Fetches deployment rules for the current deployment key again and again, thirty minutes apart,
 * until the key becomes null or the calling coroutine is cancelled; doRefresh is passed unchanged
 * to every fetch.
 */
package com.oblanor.webview_sdk

import com.oblanor.presentation.utils.ex.debugLog
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun deploymentIntervalLoop(doRefresh: Boolean) {
    if (!coroutineContext.isActive) return
    while (true) {
        if (!coroutineContext.isActive) break
        val deploymentKey = Oblanor.deploymentKeyFlow.value
        // A null key ends the loop, so clearing deploymentKeyFlow stops fetching once the current
        // delay ends.
        if (deploymentKey == null) {
            break
        } else {
            "Oblanor.kt".debugLog(
                "Getting deployment rules with deployment key: $deploymentKey and doRefresh property is set to $doRefresh..."
            )
            Oblanor.getRulesDeploymentOnTimeInterval.fetchRules(deploymentKey, doRefresh)
            "Oblanor.kt".debugLog(
                "Next deployment fetch will occur in 30 minutes"
            )
            delay(30.minutes)
        }
    }
}
