// Stand-in for the monitoring SDK's TouchEvent: one touch on the screen, in window coordinates.
package com.dynatrace.agent.userinteraction.model

import com.dynatrace.agent.userinteraction.util.TouchEventType

data class TouchEvent(val type: TouchEventType, val x: Float, val y: Float)
