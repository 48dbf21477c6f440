/*
 * A composable () -> Color that ignores composition state and yields its stored colour.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class TimelineLineColor41(
    private val timelineLineColor: Color
) : @Composable () -> Color {
    @Composable
    override fun invoke(): Color = timelineLineColor
}
