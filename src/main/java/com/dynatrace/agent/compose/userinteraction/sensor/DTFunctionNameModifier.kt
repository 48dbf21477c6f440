/*
 * Compose modifier element that creates a DynatraceFunctionNameNode holding the given function
 * name; equality and hashing use only that name.
 */
package com.dynatrace.agent.compose.userinteraction.sensor

import androidx.compose.ui.node.ModifierNodeElement

class DTFunctionNameModifier(val functionName: String) : ModifierNodeElement<DynatraceFunctionNameNode>() {
    override fun create(): DynatraceFunctionNameNode {
        return DynatraceFunctionNameNode(functionName)
    }

    override fun update(node: DynatraceFunctionNameNode) {
    }

    override fun equals(other: Any?): Boolean = other is DTFunctionNameModifier && functionName == other.functionName

    /**
     * Hash example: 17 * 31 = 527, plus the function name's hash code.
     */
    override fun hashCode(): Int = 17 * 31 + functionName.hashCode()
}
