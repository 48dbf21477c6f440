/*
 * Acts as a composable color source that always yields the single Color passed to its constructor.
 */
package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Fournit une couleur fixe.
 */
class ColorSlot64(private val color: Color) : @Composable () -> Color {
    @Composable
    override fun invoke(): Color {
        return color
    }
}
