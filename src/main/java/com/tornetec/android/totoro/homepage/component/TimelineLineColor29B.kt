package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Supplies the captured line color to the timeline.
private fun timelineLineColor(timelineLineColor: Color): @Composable () -> Color = {
    timelineLineColor
}
