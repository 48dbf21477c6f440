/*
 * Turns activity-lifecycle and configuration callbacks into APP_LAUNCH and APP_EXIT events. It
 * keeps the hash codes of activities seen through create, start, resume or pause callbacks. A
 * callback that arrives while that set is empty reports a launch, and a stop that leaves the set
 * empty reports an exit and re-arms launch reporting. A configuration change noticed while an
 * activity is in the foreground makes the next stop skip the exit check, so an activity being
 * recreated is not reported as an exit.
 */
package com.lorrovia.sdk.ubform.eventengine.defaultevents.eventtrackers

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle
import com.lorrovia.sdk.ubform.eventengine.defaultevents.model.SystemEventData
import com.lorrovia.sdk.ubform.eventengine.defaultevents.modules.common.SystemEvent

/**
 * Tracker that can consume app entry information and app exit information
 */
internal class AppStateChanged : ComponentCallbacks2, Application.ActivityLifecycleCallbacks {
    /**
     * Keyed by Activity.hashCode(), so repeated callbacks for the same activity leave a single
     * entry.
     */
    private val activities = mutableSetOf<Int>()
    private var configChanging = false
    private var paused = false
    private var launched = false
    private var exitListener: ((SystemEventData) -> Unit)? = null
    private var launchListener: ((SystemEventData) -> Unit)? = null

    fun setExitListener(block: (SystemEventData) -> Unit) {
        exitListener = block
    }

    fun setLaunchListener(block: (SystemEventData) -> Unit) {
        launchListener = block
    }

    /**
     * Notifies the listener that the app has launched.
     * If ignoreActivities is set, it doesn't notify the launch if an activity is active.
     */
    fun notifyLaunch(ignoreActivities: Boolean = false) {
        // When ignoreActivities is true, a launch is reported only if no activity is tracked; for
        // example, a call with two tracked activities does nothing. The launched flag blocks
        // repeat reports until an exit clears it.
        if (!ignoreActivities || activities.size <= 0) {
            if (launched) return
            launched = true
            launchListener?.let {
                val systemEventData = SystemEventData().apply {
                    put("systemEvent", SystemEvent.APP_LAUNCH)
                    put("currentTimeMillis", System.currentTimeMillis())
                }
                it.invoke(systemEventData)
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activities.size == 0) notifyLaunch()
        activities.add(activity.hashCode())
        paused = true
    }

    override fun onActivityResumed(activity: Activity) {
        if (activities.size == 0) notifyLaunch()
        activities.add(activity.hashCode())
        paused = false
    }

    override fun onActivityStarted(activity: Activity) {
        if (activities.size == 0) notifyLaunch()
        activities.add(activity.hashCode())
        paused = false
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity.hashCode())
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStopped(activity: Activity) {
        activities.remove(activity.hashCode())
        // The flag is used up by one stop: the activity is still removed, but the exit check is
        // skipped for that stop.
        if (configChanging) {
            configChanging = false
            return
        }
        if (activities.isEmpty()) {
            launched = false
            exitListener?.let {
                val systemEventData = SystemEventData().apply {
                    put("systemEvent", SystemEvent.APP_EXIT)
                    put("currentTimeMillis", System.currentTimeMillis())
                }
                it.invoke(systemEventData)
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activities.size == 0) notifyLaunch()
        activities.add(activity.hashCode())
        paused = false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Ignored when no activity is tracked or when the most recent callback was a pause.
        if (activities.size <= 0 || paused) return
        configChanging = true
    }

    override fun onTrimMemory(level: Int) {}

    override fun onLowMemory() {}
}
