package com.oblanor.core.presentation.ui.compose

import androidx.compose.ui.graphics.Color

/** Colours of the rating scales when the form's theme gives none. */
val DefaultSelectedColor = Color(0xFF1E88E5)
val DefaultTextColor = Color(0xFF424242)
