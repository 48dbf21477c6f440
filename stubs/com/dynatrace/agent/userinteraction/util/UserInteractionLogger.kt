// Stand-in for the monitoring SDK's UserInteractionLogger: logs touches and recorded interactions.
package com.dynatrace.agent.userinteraction.util

import com.dynatrace.agent.userinteraction.model.TouchEvent
import com.dynatrace.agent.userinteraction.model.TouchUserInteraction
import com.dynatrace.android.agent.util.Utility

class UserInteractionLogger {
    fun logRotation() {
        Utility.log(TAG, "rotation")
    }

    fun logTouchEvent(touchEvent: TouchEvent) {
        Utility.log(TAG, "touch event $touchEvent")
    }

    fun logTouchInteraction(touchInteraction: TouchUserInteraction) {
        Utility.log(TAG, "touch interaction $touchInteraction")
    }

    private companion object {
        const val TAG = "dtxUserInteraction"
    }
}
