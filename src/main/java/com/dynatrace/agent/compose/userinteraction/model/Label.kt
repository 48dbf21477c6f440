/*
 * A label's text, plus whether it came from text, masking or a component name.
 */
package com.dynatrace.agent.compose.userinteraction.model

data class Label(val value: String, val origin: Origin) {
    enum class Origin {
        TEXT,
        MASKED,
        COMPONENT,
    }
}
