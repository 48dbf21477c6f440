/*
 * Open Compose modifier element that creates a DynatraceUIANode with no arguments; equality and
 * hashing compare the private elementName and elementRole.
 */
package com.dynatrace.agent.compose.userinteraction.sensor

import androidx.compose.ui.node.ModifierNodeElement

open class DTUserInteractionsModifier : ModifierNodeElement<DynatraceUIANode>() {
    private var elementName: String? = null
    private var elementRole: String? = null

    override fun create(): DynatraceUIANode {
        return DynatraceUIANode()
    }

    override fun update(node: DynatraceUIANode) {
    }

    override fun equals(other: Any?): Boolean =
        other is DTUserInteractionsModifier &&
            elementName == other.elementName &&
            elementRole == other.elementRole

    /**
     * Combines fields as (527 + nameHash) * 31 + roleHash, with null counting as 0, so two nulls
     * give 527 * 31 = 16337.
     */
    override fun hashCode(): Int =
        (17 * 31 +
        (elementName?.hashCode() ?: 0)) * 31 +
            (elementRole?.hashCode() ?: 0)
}
