// Stand-in for the monitoring SDK's OneAgentUserInteractionManagerBridge: where the instrumentation hands touches and clicks.
package com.dynatrace.android.agent.useraction

import android.view.MotionEvent
import android.view.View

interface OneAgentUserInteractionManagerBridge {
    fun onTouchEvent(rootView: View, event: MotionEvent)

    fun onViewInteraction(view: View)
}
