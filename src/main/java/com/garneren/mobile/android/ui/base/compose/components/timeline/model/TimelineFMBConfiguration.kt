/*
 * A non-compact timeline preset that keeps every default size. Event strokes and dots use the
 * brand primary color, and the line uses brand secondary.
 */
package com.garneren.mobile.android.ui.base.compose.components.timeline.model

import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

object TimelineFMBConfiguration : TimelineConfiguration(
    isCompact = false,
    eventStrokeColor = { TrinityTheme.aeroColors.brand.primary },
    lineColor = { TrinityTheme.aeroColors.brand.secondary },
    dotColor = { TrinityTheme.aeroColors.brand.primary }
)
