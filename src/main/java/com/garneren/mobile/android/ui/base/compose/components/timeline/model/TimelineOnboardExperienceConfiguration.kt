/*
 * Defines one shared timeline configuration that paints event strokes, the line and the dots in
 * the theme's timeline decoration color.
 */
package com.garneren.mobile.android.ui.base.compose.components.timeline.model

import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * The colors are passed as lambdas, so the theme is read each time one is invoked rather than once
 * at creation.
 */
object TimelineOnboardExperienceConfiguration : TimelineConfiguration(
    false,
    eventStrokeColor = { TrinityTheme.aeroColors.timelineColors.decorationColor },
    lineColor = { TrinityTheme.aeroColors.timelineColors.decorationColor },
    dotColor = { TrinityTheme.aeroColors.timelineColors.decorationColor }
)
