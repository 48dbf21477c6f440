/*
 * Wraps a fixed Color in a composable invoke that returns it unchanged on every call.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class HpLineColor61(private val timelineLineColor: Color) {
    @Composable
    operator fun invoke(): Color = timelineLineColor
}
