/*
 * Composable getter that returns the timeline line Color fixed at construction, unchanged on every
 * call.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class HPYourTripLineColorLambda30a(
    private val timelineLineColor: Color
) {
    @Composable
    operator fun invoke(): Color = timelineLineColor
}
