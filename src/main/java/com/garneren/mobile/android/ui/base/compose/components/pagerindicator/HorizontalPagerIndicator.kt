/*
 * Draws a row of page dots with a pill in the active colour laid over them, which stretches and
 * shrinks as the pager scrolls. HorizontalPagerIndicator stacks a row of inactive dots and a
 * single dot-sized overlay Box in one Box. The overlay paints the pill through
 * applyPageDotsDrawing, and drawActivePagePill computes it from PagerState on each draw. The pill
 * geometry assumes the overlay is exactly one dot in size and that its spacing matches the row's
 * padding12.
 */
package com.garneren.mobile.android.ui.base.compose.components.pagerindicator

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import kotlin.math.max
import kotlin.math.min

@Composable
fun HorizontalPagerIndicator(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    activeColor: Color? = null,
    inactiveColor: Color? = null
) {
    // The overlay Box sits at the start of this Box, over the first dot; drawBehind does not clip,
    // so the pill can reach past it over the later dots.
    Box(modifier = modifier) {
        Row(
            modifier = Modifier.height(AeroDimensions.dimension8),
            horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding12),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With a page count of zero no dots appear, but the overlay still paints a pill over
            // the first slot.
            repeat(pagerState.pageCount) {
                Box(
                    modifier = Modifier
                        .size(AeroDimensions.dimension8)
                        .background(
                            color = inactiveColor ?: TrinityTheme.aeroColors.indicator.inactive,
                            shape = CircleShape
                            )
                )
            }
        }

        // Sizing the overlay to one dot makes drawScope.size equal the dot size, which the pill
        // math relies on.
        Box(modifier = Modifier.applyPageDotsDrawing(pagerState, activeColor ?: TrinityTheme.aeroColors.indicator.active).size(AeroDimensions.dimension8))
    }
}

private fun Modifier.applyPageDotsDrawing(
    pagerState: PagerState,
    activeColor: Color,
): Modifier = then(
    Modifier.drawBehind {
        drawActivePagePill(pagerState, activeColor, this)
    }
)

private fun drawActivePagePill(
    pagerState: PagerState,
    activeColor: Color,
    drawScope: DrawScope,
) {
    // Width of a dot plus the spacing between dots
    val fullDotWidth = drawScope.size.width + with(drawScope) { AeroPaddings.padding12.toPx() }
    // Twice the fractional scroll position, in the range 0 to 2; for example a position of 1.25
    // gives 0.5.
    val posMod = (pagerState.currentPage + pagerState.currentPageOffsetFraction) % 1 * 2
    // With 8 px dots and 12 px spacing, one slot is 20 px; at 1.25 the left edge stays at 20, and
    // at 1.75 it moves to 30.
    val startPos = ((pagerState.currentPage + pagerState.currentPageOffsetFraction).toInt() * fullDotWidth) + (fullDotWidth * max(0f, posMod - 1f))
    // The right edge leads during the first half of a swipe: at 1.25 it is 38, and from 1.5 on it
    // is 48.
    val endPos =
        ((pagerState.currentPage + pagerState.currentPageOffsetFraction).toInt() * fullDotWidth) + drawScope.size.width + (fullDotWidth * min(
            1f,
            posMod
        ))
    val y = drawScope.size.height
    // A fixed radius in pixels, not scaled with density.
    val cornerSize = 50f

    val roundRect =
        RoundRect(
            left = startPos,
            top = 0f,
            right = endPos,
            bottom = y,
            CornerRadius(
                x = cornerSize,
            ),
        )

    val path = Path().apply {
        addRoundRect(roundRect)
    }

    drawScope.drawPath(
        path = path,
        color = activeColor,
    )
}
