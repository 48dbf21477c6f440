/*
 * Describes one touched or overlapping element. Its area uses Android's integer Rect, not
 * Compose's.
 */
package com.dynatrace.agent.compose.userinteraction.model

import android.graphics.Rect

data class ComposeElementInfo(
    val area: Rect,
    val path: String,
    val label: Label,
    val isClickable: Boolean,
    val clazz: String,
) {
    companion object
}
