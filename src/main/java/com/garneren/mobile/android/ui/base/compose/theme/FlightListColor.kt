/*
 * Immutable group of colors for the flight list's selected tab and labels.
 */
package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.ui.graphics.Color

data class FlightListColor(
    val selectedTabBackground: Color,
    val headerListLabel: Color,
    val flingBlueMilesLabel: Color
)
