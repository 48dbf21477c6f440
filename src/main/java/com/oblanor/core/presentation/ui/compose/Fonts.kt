package com.oblanor.core.presentation.ui.compose

import androidx.compose.ui.text.font.FontFamily

/**
 * The font families of the form's Compose items: the icon font draws the glyph codes that
 * FontAwesomeProvider gives (the icon font is not bundled, so the system font stands in), and the
 * text font draws the labels.
 */
fun iconFontFamily(): FontFamily = FontFamily.Default

fun textFontFamily(): FontFamily = FontFamily.Default
