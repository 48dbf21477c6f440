/*
 * Funnels crash, exit and launch events from the two trackers into a single listener. initialize
 * must be called to connect the trackers, and any event that arrives before setEventListener is
 * dropped.
 */
package com.lorrovia.sdk.ubform.eventengine.defaultevents.eventtrackers

import com.lorrovia.sdk.ubform.eventengine.defaultevents.model.SystemEventData

/**
 * Aggregates internal default event trackers to produce data about app state
 */
internal class SystemEventTracker(private val appStateChanged: AppStateChanged, private val appCrashed: AppCrashed) {
    private var eventListener: ((SystemEventData) -> Unit)? = null

    fun initialize() {
        // Each private handler passes the data on unchanged, so events can be told apart only by
        // their "systemEvent" entry.
        appCrashed.setCrashListener(this::onAppCrashed)
        appStateChanged.setExitListener(this::onAppExit)
        appStateChanged.setLaunchListener(this::onAppLaunch)
    }

    fun setEventListener(block: (SystemEventData) -> Unit) {
        eventListener = block
    }

    private fun onAppCrashed(data: SystemEventData) {
        eventListener?.invoke(data)
    }

    private fun onAppExit(data: SystemEventData) {
        eventListener?.invoke(data)
    }

    private fun onAppLaunch(data: SystemEventData) {
        eventListener?.invoke(data)
    }
}
