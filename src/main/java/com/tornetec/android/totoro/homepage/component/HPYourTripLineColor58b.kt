/*
 * Composable provider whose invoke always yields the timeline line color given to its constructor,
 * with no other input.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class HPYourTripLineColor58b(
    private val timelineLineColor: Color
) : @Composable () -> Color {
    @Composable
    override fun invoke(): Color = timelineLineColor
}
