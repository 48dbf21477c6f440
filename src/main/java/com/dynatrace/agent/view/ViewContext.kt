/*
 * Identifies one view instance by id, with optional explicit and detected names.
 */
package com.dynatrace.agent.view

data class ViewContext(
    val id: String,
    val name: String?,
    val detectedName: String?
)
