package com.oblanor.core.presentation.ui.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/** Text styles of the form's Compose items. */
object Typography {
    /** Body text of a link question in [color]. */
    fun textStyle(color: Color): TextStyle = TextStyle(color = color, fontSize = 14.sp, fontFamily = textFontFamily())
}
