package com.garneren.mobile.android.ui.base.compose.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Generates the Outlines palette.
 */
fun createOutlinesPalette(): OutlinesPalette =
    OutlinesPalette(
        Color(0xFFF6F7F8),
        Color(0xFFF6F7F8),
    )
