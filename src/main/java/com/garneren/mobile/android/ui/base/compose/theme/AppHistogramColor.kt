/*
 * Pairs the histogram's active and inactive colors as one immutable value.
 */
package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.ui.graphics.Color

data class AppHistogramColor(
    val activeColor: Color,
    val inActiveColor: Color
)
