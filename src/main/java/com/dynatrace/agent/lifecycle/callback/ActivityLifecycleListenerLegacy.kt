/*
 * Does the same lifecycle forwarding as the newer listener but uses only the plain callbacks,
 * since there are no pre and post hooks here. Only phase starts are recorded as startup instants:
 * create start in onActivityCreated, start start in onActivityStarted and resume start in
 * onActivityResumed, with no end instants. Visibility, current-view and orientation reporting
 * match the newer listener, keyed by each activity's identity hash.
 */
package com.dynatrace.agent.lifecycle.callback

import android.app.Activity
import android.os.Bundle
import com.dynatrace.agent.lifecycle.AppStartupManager
import com.dynatrace.agent.lifecycle.VisibilityManager
import com.dynatrace.agent.lifecycle.activityIdentityHash
import com.dynatrace.agent.lifecycle.model.AppStartupInstantType
import com.dynatrace.agent.orientation.handler.OrientationChangeHandler

/**
 * For versions lower than API 29, there are no pre/post variants of Activity callback methods.
 * This class consolidates parts of `ActivityLifecycleListener`, but leaves out the
 * implementation for pre/post methods.
 */
internal class ActivityLifecycleListenerLegacy(
    private val appStartupManager: AppStartupManager,
    private val visibilityManager: VisibilityManager,
    private val orientationChangeHandler: OrientationChangeHandler,
    private val currentViewTracker: CurrentViewTracker,
) : BaseActivityLifecycleCallbacks() {
    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
        appStartupManager.recordInstant(AppStartupInstantType.ACTIVITY_CREATE_START)
    }

    override fun onActivityStarted(activity: Activity) {
        appStartupManager.recordInstant(AppStartupInstantType.ACTIVITY_START_START)
        visibilityManager.onActivityStarted(activity.activityIdentityHash())
    }

    override fun onActivityStopped(activity: Activity) {
        // The configuration-change flag lets a stop caused by recreating the activity be told
        // apart from other stops.
        visibilityManager.onVisibilityChanged(activity.activityIdentityHash(), activity.isChangingConfigurations)
    }

    override fun onActivityResumed(activity: Activity) {
        currentViewTracker.trackActivity(activity)
        orientationChangeHandler.onOrientationChanged(activity.resources.configuration.orientation)
        // With no pre-resume hook, the resume-start instant is taken here, after view tracking and
        // orientation reporting have already run.
        appStartupManager.recordInstant(AppStartupInstantType.ACTIVITY_RESUME_START)
    }

    override fun onActivityPaused(activity: Activity) {
        currentViewTracker.clearCurrentView()
        visibilityManager.onActivityStopped(activity.activityIdentityHash())
    }
}
