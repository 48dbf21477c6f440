package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Composable provider that returns the Color it was built with on every call and reads no
 * composition state.
 */
internal class TimelineLineColorSecond(
    private val timelineLineColor: Color
) : @Composable () -> Color {
    @Composable
    override fun invoke(): Color {
        return timelineLineColor
    }
}
