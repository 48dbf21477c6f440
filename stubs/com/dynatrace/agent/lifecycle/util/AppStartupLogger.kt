// Stand-in for the monitoring SDK's AppStartupLogger: logs the phases of an app start.
package com.dynatrace.agent.lifecycle.util

import com.dynatrace.agent.lifecycle.model.AppStartupInstant
import com.dynatrace.agent.lifecycle.model.AppStartupType
import com.dynatrace.android.agent.util.Utility

internal class AppStartupLogger {
    fun logStartupStarted(appStartupType: AppStartupType, startTime: Long) {
        Utility.log(TAG, "$appStartupType startup started at $startTime")
    }

    fun logStartupInterval(appStartupType: AppStartupType, startInstant: AppStartupInstant, endInstant: AppStartupInstant) {
        Utility.log(TAG, "$appStartupType startup ${startInstant.type} -> ${endInstant.type}: ${endInstant.time - startInstant.time} ms")
    }

    fun logStartupCompleted(appStartupType: AppStartupType, startTime: Long, endTime: Long) {
        Utility.log(TAG, "$appStartupType startup completed in ${endTime - startTime} ms")
    }

    fun logStartupAborted(appStartupType: AppStartupType) {
        Utility.log(TAG, "$appStartupType startup aborted")
    }

    private companion object {
        const val TAG = "dtxLifecycle"
    }
}
