// Stand-in for the monitoring SDK's instrumentation callbacks (the calls its build plugin puts into
// Application.onCreate and into click and item-selected listeners), written from the app's calls.
package com.dynatrace.android.callback

import android.app.Application
import android.view.View
import com.dynatrace.android.agent.Dynatrace

object Callback {
    /** Application.onCreate: starts the agent's user interaction capture. */
    @JvmStatic
    fun s(application: Application) {
        Dynatrace.startup(application)
    }

    /** Entering a click listener: records the click on [view]. */
    @JvmStatic
    fun q(view: View?) {
        view?.let { Dynatrace.userInteractionBridge?.onViewInteraction(it) }
    }

    /** Leaving a click listener. */
    @JvmStatic
    fun r() = Unit

    /** Entering an item-selected listener: records the selection on [view]. */
    @JvmStatic
    fun v(view: View?, position: Int) {
        view?.let { Dynatrace.userInteractionBridge?.onViewInteraction(it) }
    }

    /** Leaving an item-selected listener. */
    @JvmStatic
    fun w() = Unit
}
