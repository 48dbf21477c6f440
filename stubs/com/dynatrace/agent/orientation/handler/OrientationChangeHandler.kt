// Stand-in for the monitoring SDK's OrientationChangeHandler: told the orientation each time an activity resumes.
package com.dynatrace.agent.orientation.handler

fun interface OrientationChangeHandler {
    fun onOrientationChanged(orientation: Int)
}
