/*
 * Supplies a non-compact timeline configuration whose event fill, event stroke, line and dot
 * colour lambdas all return the same theme colour, TrinityTheme.aeroColors.border.primary.
 */
package com.garneren.mobile.android.ui.base.compose.components.timeline.model

import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

internal object TimelineTripDetailConfiguration : TimelineConfiguration(
    isCompact = false,
    eventFillColor = {
        TrinityTheme.aeroColors.border.primary
    },
    eventStrokeColor = {
        TrinityTheme.aeroColors.border.primary
    },
    lineColor = {
        TrinityTheme.aeroColors.border.primary
    },
    dotColor = {
        TrinityTheme.aeroColors.border.primary
    }
)
