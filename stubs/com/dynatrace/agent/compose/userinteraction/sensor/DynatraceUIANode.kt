// Stand-in for the monitoring SDK's DynatraceUIANode: the node of the user-interaction modifier.
package com.dynatrace.agent.compose.userinteraction.sensor

import androidx.compose.ui.Modifier

class DynatraceUIANode : Modifier.Node()
