/*
 * Compose modifier element that creates a DynatraceBasicTextNode holding the given text string.
 */
package com.dynatrace.agent.compose.userinteraction.sensor

import androidx.compose.ui.node.ModifierNodeElement

internal class DTBasicTextModifier(val text: String) : ModifierNodeElement<DynatraceBasicTextNode>() {
    override fun create(): DynatraceBasicTextNode {
        return DynatraceBasicTextNode(text)
    }

    override fun update(node: DynatraceBasicTextNode) {
    }

    /**
     * Equality and hashCode depend only on text, so elements with the same text compare equal.
     */
    override fun equals(other: Any?): Boolean = other is DTBasicTextModifier && text == other.text

    override fun hashCode(): Int = 17 * 31 + text.hashCode()
}
