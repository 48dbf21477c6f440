package com.oblanor.domain.models.layout

/**
 * Settings of one question: whether it must be answered and whether it starts hidden.
 */
data class LayoutProperties(
    val required: Boolean? = null,
    val hideOnInit: Boolean? = null,
)
