/*
 * Pairs a paragraph-level TextStyle with a SpanStyle for inline text spans.
 */
package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle

data class TextSpanStyle(
    val textStyle: TextStyle,
    val spanStyle: SpanStyle,
)
