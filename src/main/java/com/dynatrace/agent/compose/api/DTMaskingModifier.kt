/*
 * A Compose modifier element that creates a DynatraceMaskingNode and has nothing to update on an
 * existing node.
 */
package com.dynatrace.agent.compose.api

import androidx.compose.ui.node.ModifierNodeElement

internal class DTMaskingModifier : ModifierNodeElement<DynatraceMaskingNode>() {
    override fun create(): DynatraceMaskingNode = DynatraceMaskingNode()

    override fun update(node: DynatraceMaskingNode) = Unit

    /**
     * Every instance is equal with a constant hash, so Compose treats any two as the same element.
     */
    override fun equals(other: Any?): Boolean {
        return other is DTMaskingModifier
    }

    override fun hashCode(): Int = 0
}
