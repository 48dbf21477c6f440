package com.garneren.mobile.android.ui.base.compose.util

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Draws a black shadow of the given [alpha] behind the element, moved down by [bottom] and
 * blurred by [blurBottom].
 */
fun Modifier.advancedShadow(
    bottom: Dp = 0.dp,
    blurBottom: Dp = 0.dp,
    alpha: Float = 0f,
): Modifier = drawBehind {
    val shadowColor = Color.Black.copy(alpha = alpha).toArgb()
    drawIntoCanvas { canvas ->
        val paint = Paint()
        paint.asFrameworkPaint().apply {
            color = Color.Transparent.toArgb()
            setShadowLayer(blurBottom.toPx(), 0f, bottom.toPx(), shadowColor)
        }
        canvas.drawRect(0f, 0f, size.width, size.height, paint)
    }
}
