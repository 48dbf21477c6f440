// Stand-in for the monitoring SDK's CurrentViewTracker: keeps the name of the activity on screen.
package com.dynatrace.agent.lifecycle.callback

import android.app.Activity

internal class CurrentViewTracker {
    @Volatile
    var currentView: String? = null
        private set

    fun trackActivity(activity: Activity) {
        currentView = activity.javaClass.simpleName
    }

    fun clearCurrentView() {
        currentView = null
    }
}
