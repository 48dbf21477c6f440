/*
 * Pairs the range slider's active and inactive colors; two instances compare equal by content.
 */
package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.ui.graphics.Color

data class AppRangeSliderColor(
    val activeColor: Color,
    val inActiveColor: Color
)
