package com.garneren.mobile.android.ui.base.compose.components.timeline.model

import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Centered timeline that uses the primary border colour for its background, its timeline image and
 * its icons.
 */
internal object TimelineTripDetailConfiguration : TimelineConfiguration(
    centered = true,
    backgroundResource = {
        TrinityTheme.aeroColors.border.primary
    },
    timelineImageResource = {
        TrinityTheme.aeroColors.border.primary
    },
    lineColor = {
        TrinityTheme.aeroColors.border.primary
    }
)
