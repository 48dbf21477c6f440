/*
 * A compact timeline preset that keeps every default size. Event strokes, line and dots all use
 * the brand primary color.
 */
package com.garneren.mobile.android.ui.base.compose.components.timeline.model

import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

object TimelineFlightDetailsConfiguration : TimelineConfiguration(
    isCompact = true,
    eventStrokeColor = { TrinityTheme.aeroColors.brand.primary },
    lineColor = { TrinityTheme.aeroColors.brand.primary },
    dotColor = { TrinityTheme.aeroColors.brand.primary }
)
