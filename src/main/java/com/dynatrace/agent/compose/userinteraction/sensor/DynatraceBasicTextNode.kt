/*
 * Modifier.Node that only stores a text string, with no behavior.
 */
package com.dynatrace.agent.compose.userinteraction.sensor

import androidx.compose.ui.Modifier

internal class DynatraceBasicTextNode(private val text: String) : Modifier.Node()
