package com.garneren.mobile.android.ui.base.compose.components.timeline.model

import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * All three decorations share the theme's timeline decoration color, read from the theme each time
 * the lambda is invoked.
 */
object TimelineOnboardExperienceConfiguration : TimelineConfiguration(
    false,
    startDecorationColor = { TrinityTheme.aeroColors.timelineColors().decorationColor() },
    circleColor = { TrinityTheme.aeroColors.timelineColors().decorationColor() },
    endDecorationColor = { TrinityTheme.aeroColors.timelineColors().decorationColor() }
)
