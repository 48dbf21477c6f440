// Stand-in for the monitoring SDK's BaseActivityLifecycleCallbacks: lifecycle callbacks that do nothing unless overridden.
package com.dynatrace.agent.lifecycle.callback

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal abstract class BaseActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
