/*
 * Refetches deployment rules every 30 minutes while the coroutine scope is active, passing
 * doRefresh as the force flag on every pass, including the first.
 */
package com.oblanor.oblanor_android_sdk

import com.oblanor.presentation.utils.ex.debugLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.time.Duration.Companion.minutes

internal suspend fun CoroutineScope.refreshDeploymentInterval(
    doRefresh: Boolean,
) {
    while (isActive) {
        // The key is read again on each pass, so a key cleared during the delay ends the loop when
        // it next wakes.
        val deploymentKey = Oblanor.deploymentKeyFlow.value ?: return // Exit if key is null

        debugLog("Oblanor.kt", "Getting deployment rules with deployment key: $deploymentKey and doRefresh property is set to $doRefresh...")
        Oblanor.rulesDeployment?.fetchRules(
            formKey = deploymentKey,
            force = doRefresh,
        )

        debugLog("Oblanor.kt", "Next deployment fetch will occur in 30 minutes")
        delay(30.minutes)
    }
}
