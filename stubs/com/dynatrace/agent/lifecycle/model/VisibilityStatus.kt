// Stand-in for the monitoring SDK's VisibilityStatus: whether the app is in the foreground.
package com.dynatrace.agent.lifecycle.model

enum class VisibilityStatus(val value: String) {
    FOREGROUND("foreground"),
    BACKGROUND("background"),
}
