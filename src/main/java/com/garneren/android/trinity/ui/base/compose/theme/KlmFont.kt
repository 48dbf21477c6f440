package com.garneren.android.trinity.ui.base.compose.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily

import com.garneren.android.trinity.ui.base.compose.R

/**
 * Famille de polices régulière.
 */
val regularFontFamily = FontFamily(
    Font(R.font.regular)
)

/**
 * Famille de polices grasse (Bold).
 */
val boldFontFamily = FontFamily(
    Font(R.font.bold)
)

/**
 * Famille de polices intermédiaire (Medium).
 */
val mediumFontFamily = FontFamily(
    Font(R.font.medium)
)

/**
 * Famille de polices claire (Light).
 */
val lightFontFamily = FontFamily(
    Font(R.font.light)
)
