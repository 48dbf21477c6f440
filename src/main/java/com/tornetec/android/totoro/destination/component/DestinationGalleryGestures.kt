package com.tornetec.android.totoro.destination.component

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChanged

/**
 * Pinch-zoom and pan of a gallery page. The zoom stays within [minScale, maxScale]. While the page is
 * zoomed in, drags pan the picture and the pager's own swipes are switched off through
 * onUpdateControls(false); back at the minimum zoom the pan is reset and paging is switched on again.
 * A one-finger drag on a page that is not zoomed is left unconsumed, so the pager still swipes
 * horizontally. [onToggleControls] is told the page and whether it is zoomed after each change.
 */
internal suspend fun PointerInputScope.detectTransformGesturesAndHorizontalDrag(
    pageWidthPx: Float,
    scale: MutableFloatState,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState,
    minScale: Float,
    maxScale: Float,
    currentPage: Int,
    onToggleControls: (page: Int, isZoomed: Boolean) -> Unit,
    onUpdateControls: (Boolean) -> Unit
) {
    awaitEachGesture {
        awaitFirstDown(requireUnconsumed = false)
        do {
            val event = awaitPointerEvent()
            val zoom = event.calculateZoom()
            val pan = event.calculatePan()
            val isZoomed = scale.floatValue > minScale
            if (zoom != 1f || (isZoomed && pan != Offset.Zero)) {
                val newScale = (scale.floatValue * zoom).coerceIn(minScale, maxScale)
                scale.floatValue = newScale
                if (newScale > minScale) {
                    // The same limits as the drawn transform: the extra size the zoom adds on each side.
                    val maxX = pageWidthPx * (newScale - 1f) / 2
                    val maxY = size.height * (newScale - 1f) / 2
                    offsetX.floatValue = (offsetX.floatValue + pan.x).coerceIn(-maxX, maxX)
                    offsetY.floatValue = (offsetY.floatValue + pan.y).coerceIn(-maxY, maxY)
                    onUpdateControls(false)
                } else {
                    offsetX.floatValue = 0f
                    offsetY.floatValue = 0f
                    onUpdateControls(true)
                }
                onToggleControls(currentPage, newScale > minScale)
                event.changes.forEach { if (it.positionChanged()) it.consume() }
            }
        } while (event.changes.any { it.pressed })
    }
}
