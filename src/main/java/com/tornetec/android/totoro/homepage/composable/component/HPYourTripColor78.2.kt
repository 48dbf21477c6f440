package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Holds one fixed color and hands it back unchanged during composition.
 */
class HPYourTripColor78(private val color: Color) {
    @Composable
    fun provideColor(): Color = color }
