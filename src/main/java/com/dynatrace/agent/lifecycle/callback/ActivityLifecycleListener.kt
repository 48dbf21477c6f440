/*
 * Forwards Android Activity lifecycle callbacks to startup timing, visibility, orientation and
 * current-view collaborators. The pre and post callbacks bracket the create, start and resume
 * phases by recording start and end instants on AppStartupManager. Visibility is reported per
 * Activity instance, keyed by its identity hash, on start, pause and stop. The stop report also
 * says whether the activity is changing configurations. On resume the activity becomes the tracked
 * current view and its orientation is reported, and on pause the current view is cleared.
 */
package com.dynatrace.agent.lifecycle.callback

import android.app.Activity
import android.os.Bundle
import com.dynatrace.agent.lifecycle.AppStartupManager
import com.dynatrace.agent.lifecycle.VisibilityManager
import com.dynatrace.agent.lifecycle.activityIdentityHash
import com.dynatrace.agent.lifecycle.model.AppStartupInstantType
import com.dynatrace.agent.orientation.handler.OrientationChangeHandler

internal class ActivityLifecycleListener(
    private val appStartupManager: AppStartupManager,
    private val visibilityManager: VisibilityManager,
    private val orientationChangeHandler: OrientationChangeHandler,
    private val currentViewTracker: CurrentViewTracker,
) : BaseActivityLifecycleCallbacks() {
    override fun onActivityPreCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
        appStartupManager.recordInstant(AppStartupInstantType.ACTIVITY_CREATE_START)
    }

    override fun onActivityPostCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
        appStartupManager.recordInstant(AppStartupInstantType.ACTIVITY_CREATE_END)
    }

    override fun onActivityPreStarted(activity: Activity) {
        appStartupManager.recordInstant(AppStartupInstantType.ACTIVITY_START_START)
    }

    override fun onActivityPostStarted(activity: Activity) {
        appStartupManager.recordInstant(AppStartupInstantType.ACTIVITY_START_END)
    }

    override fun onActivityStarted(activity: Activity) {
        visibilityManager.onActivityStarted(activity.activityIdentityHash())
    }

    /**
     * Passing isChangingConfigurations lets a stop caused by recreating the activity for a
     * configuration change be told apart from other stops.
     */
    override fun onActivityStopped(activity: Activity) {
        visibilityManager.onVisibilityChanged(
            activity.activityIdentityHash(),
            activity.isChangingConfigurations,
        )
    }

    override fun onActivityPreResumed(activity: Activity) {
        appStartupManager.recordInstant(AppStartupInstantType.ACTIVITY_RESUME_START)
    }

    override fun onActivityResumed(activity: Activity) {
        currentViewTracker.trackActivity(activity)
        orientationChangeHandler.onOrientationChanged(activity.resources.configuration.orientation)
    }

    override fun onActivityPostResumed(activity: Activity) {
        appStartupManager.recordInstant(AppStartupInstantType.ACTIVITY_RESUME_END)
    }

    /**
     * Pause, not stop, is reported through onActivityStopped, keyed by the same identity hash that
     * onActivityStarted sent for this instance.
     */
    override fun onActivityPaused(activity: Activity) {
        currentViewTracker.clearCurrentView()
        visibilityManager.onActivityStopped(activity.activityIdentityHash())
    }
}
