package com.oblanor.presentation.utils.states

/**
 * Visibility a form rule set for one component (by its block id): hidden, or shown.
 */
data class VisibilityState(
    val name: String,
    val hidden: Boolean = false,
    val visibility: Boolean = false,
)
