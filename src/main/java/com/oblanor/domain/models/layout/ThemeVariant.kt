package com.oblanor.domain.models.layout

/**
 * A named alternative theme of a form.
 */
data class ThemeVariant(
    val name: String,
    val theme: Theme?,
)
