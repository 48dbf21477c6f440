/*
 * Registers the activity lifecycle callbacks with the application, choosing the implementation by
 * API level. On the first registration it records APPLICATION_CREATE_START before any activity
 * callback can arrive.
 */
package com.dynatrace.agent.lifecycle

import android.app.Application
import android.os.Build
import com.dynatrace.agent.lifecycle.callback.ActivityLifecycleListener
import com.dynatrace.agent.lifecycle.callback.ActivityLifecycleListenerLegacy
import com.dynatrace.agent.lifecycle.callback.CurrentViewTracker
import com.dynatrace.agent.lifecycle.model.AppStartupInstantType
import com.dynatrace.agent.orientation.handler.OrientationChangeHandler

internal class OneAgentLifecycleManager(
    private val appStartupManager: AppStartupManager,
    visibilityManager: VisibilityManager,
    orientationChangeHandler: OrientationChangeHandler,
    currentViewTracker: CurrentViewTracker,
    private val application: Application,
) {
    /**
     * Guards against duplicate registration. unregister resets it, so a later register records
     * APPLICATION_CREATE_START again.
     */
    private var isRegistered: Boolean = false

    /**
     * Chosen once, at construction. API 29 and above get ActivityLifecycleListener and older
     * versions get the legacy listener.
     */
    private val lifecycleCallbacks: Application.ActivityLifecycleCallbacks =
        if (Build.VERSION.SDK_INT >= 29) {
            ActivityLifecycleListener(
                appStartupManager = appStartupManager,
                visibilityManager = visibilityManager,
                orientationChangeHandler = orientationChangeHandler,
                currentViewTracker = currentViewTracker,
            )
        } else {
            ActivityLifecycleListenerLegacy(
                appStartupManager = appStartupManager,
                visibilityManager = visibilityManager,
                orientationChangeHandler = orientationChangeHandler,
                currentViewTracker = currentViewTracker,
            )
        }

    fun unregister() {
        isRegistered = false
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    fun register() {
        if (!isRegistered) {
            isRegistered = true

            // Recorded before registration so it is the first instant, ahead of any activity
            // instant.
            appStartupManager.recordInstant(AppStartupInstantType.APPLICATION_CREATE_START)

            application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        }
    }
}
