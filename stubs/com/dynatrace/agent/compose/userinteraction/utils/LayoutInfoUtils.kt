// Stand-in for the monitoring SDK's helpers that describe a Compose LayoutInfo for touch recording.
package com.dynatrace.agent.compose.userinteraction.utils

import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.layout.boundsInWindow
import com.dynatrace.agent.compose.api.DTMaskingModifier
import com.dynatrace.agent.compose.userinteraction.sensor.DTBasicTextModifier

internal fun LayoutInfo.isVisible(): Boolean = isPlaced && isAttached

internal fun LayoutInfo.layoutRect(): android.graphics.Rect {
    val bounds = coordinates.boundsInWindow()
    return android.graphics.Rect(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt())
}

internal fun LayoutInfo.isMasked(): Boolean = getModifierInfo().any { it.modifier is DTMaskingModifier }

internal fun LayoutInfo.getTextLabel(): String? =
    getModifierInfo().map { it.modifier }.filterIsInstance<DTBasicTextModifier>().firstOrNull()?.text

internal fun LayoutInfo.isClickableLayout(): Boolean =
    getModifierInfo().any { it.modifier.javaClass.simpleName.contains("Clickable") }

internal fun LayoutInfo.fallbackName(): String? =
    getModifierInfo().firstOrNull()?.modifier?.javaClass?.simpleName?.ifBlank { null }
