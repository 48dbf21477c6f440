/*
 * A non-compact timeline preset that draws event strokes, line and dots in the neutral strong
 * theme color. It overrides the spacing, line width and all dot settings.
 */
package com.garneren.mobile.android.ui.base.compose.components.timeline.model

import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.ui.base.compose.components.shapes.VerticalDottedShape
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Dots become rectangles with a fixed 2.dp stroke and 6.dp size, and spacing, line width and dot
 * padding come from theme tokens. startPadding, eventSize, eventStrokeWidth and eventFillColor
 * keep their defaults.
 */
object TimelineHomePageConfiguration : TimelineConfiguration(
    isCompact = false,
    topSpacing = AeroDimensions.dimension24,
    bottomSpacing = AeroBorders.borderHeavy,
    eventStrokeColor = { TrinityTheme.aeroColors.neutral.strong },
    lineColor = { TrinityTheme.aeroColors.neutral.strong },
    lineWidth = AeroBorders.borderMedium,
    dotStrokeWidth = 2.dp,
    dotSize = 6.dp,
    dotPadding = AeroPaddings.padding4,
    dotShape = VerticalDottedShape.Shape.RECTANGLE,
    dotColor = { TrinityTheme.aeroColors.neutral.strong }
)
