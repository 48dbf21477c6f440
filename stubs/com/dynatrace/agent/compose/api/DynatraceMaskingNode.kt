// Stand-in for the monitoring SDK's DynatraceMaskingNode: marks a Compose element whose text must not be recorded.
package com.dynatrace.agent.compose.api

import androidx.compose.ui.Modifier

internal class DynatraceMaskingNode : Modifier.Node()
