/*
 * Holds one Color and returns it unchanged from a composable getter on every call.
 */
package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class HPYourTripScreenAlternateColor28(private val color: Color) {
    @Composable
    fun provideAlternateColor(): Color = color
}
