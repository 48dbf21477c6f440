/*
 * Wraps the stored Long as a Compose Color, reading its bits as the packed value rather than as
 * ARGB.
 */
package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class HPYourTripColor78(private val color: Long) {
    @Composable
    fun provideColor(): Color = Color(color.toULong())
}
