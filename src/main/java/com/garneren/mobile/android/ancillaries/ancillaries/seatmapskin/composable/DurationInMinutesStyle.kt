/*
 * Groups three Compose colors (border, background, icon) and two text types (label, duration) into
 * one value, which is visible only inside this file.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable

import androidx.compose.ui.graphics.Color
import com.garneren.mobile.android.ui.base.compose.components.text.TextType

private data class DurationInMinutesStyle(
    val borderColor: Color,
    val bkgColor: Color,
    val iconColor: Color,
    val labelTextType: TextType,
    val durationTextType: TextType,
)
