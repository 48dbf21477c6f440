/*
 * Modifier.Node that only stores a function name, with no behavior.
 */
package com.dynatrace.agent.compose.userinteraction.sensor

import androidx.compose.ui.Modifier

class DynatraceFunctionNameNode(private val functionName: String) : Modifier.Node()
