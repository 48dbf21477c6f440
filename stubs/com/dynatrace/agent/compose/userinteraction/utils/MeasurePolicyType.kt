// Stand-in for the monitoring SDK's MeasurePolicyType: the layout kind a Compose element was measured as.
package com.dynatrace.agent.compose.userinteraction.utils

enum class MeasurePolicyType {
    COLUMN,
    ROW,
    BOX,
}
