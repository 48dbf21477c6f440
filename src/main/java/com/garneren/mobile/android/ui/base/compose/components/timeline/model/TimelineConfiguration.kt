/*
 * Holds the sizes, spacings, dot shape and colors a timeline is drawn with, as one open class that
 * named presets extend by passing constructor arguments. Colors are composable lambdas, so they
 * are read from the theme only when called during composition, not when a preset object is built.
 * Unset Dp fields fall back to theme padding and dimension tokens.
 */
package com.garneren.mobile.android.ui.base.compose.components.timeline.model

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.garneren.mobile.android.ui.base.compose.components.shapes.VerticalDottedShape
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Every property is a val, so an instance does not change after construction. Only isCompact,
 * eventStrokeColor, lineColor and dotColor have no default, so each preset must supply them.
 * eventFillColor defaults to transparent.
 */
@Stable
open class TimelineConfiguration(
    val isCompact: Boolean,
    val startPadding: Dp = AeroPaddings.padding16,
    val topSpacing: Dp = AeroDimensions.dimension16,
    val bottomSpacing: Dp = AeroDimensions.dimension4,

    val eventStrokeColor: @Composable () -> Color,
    val eventFillColor: @Composable () -> Color = { Color.Transparent },
    val lineColor: @Composable () -> Color,
    val lineWidth: Dp = AeroDimensions.dimension4,
    val dotStrokeWidth: Dp = AeroDimensions.dimension4,
    val dotSize: Dp = AeroDimensions.dimension4,
    val dotPadding: Dp = AeroPaddings.padding8,
    val dotShape: VerticalDottedShape.Shape = VerticalDottedShape.Shape.CIRCLE,
    val dotColor: @Composable () -> Color,
    val eventSize: Dp = AeroDimensions.dimension16,
    val eventStrokeWidth: Dp = AeroDimensions.dimension4,
)
