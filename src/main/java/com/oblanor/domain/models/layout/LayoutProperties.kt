package com.oblanor.domain.models.layout

/**
 * Settings of one question: whether it must be answered, whether it starts hidden, and its
 * prefilled text and hint.
 */
data class LayoutProperties(
    val required: Boolean? = null,
    val hideOnInit: Boolean? = null,
    val text: String? = null,
    val hint: String? = null,
)
