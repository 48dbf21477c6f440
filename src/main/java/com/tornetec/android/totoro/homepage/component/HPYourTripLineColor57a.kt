/*
 * Composable color provider that returns the line color captured at construction, the same value
 * on every recomposition.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class HPYourTripLineColor57a(
    private val timelineLineColor: Color
) : @Composable () -> Color {
    @Composable
    override fun invoke(): Color = timelineLineColor
}
