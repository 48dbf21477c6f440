package com.garneren.mobile.android.ui.base.compose.components.text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Text in one of the app's [TextType] styles (TextStyles.kt), colored by the type's theme color
 * (TextColors.kt) unless [color] is given.
 */
@Composable
fun AppText(
    text: String,
    textType: TextType,
    modifier: Modifier = Modifier,
    color: Color? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign = TextAlign.Start,
    strikethrough: Boolean = false,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null
) {
    val style = textType.getTextStyle(TrinityTheme.typography).let {
        if (strikethrough) it.copy(textDecoration = TextDecoration.LineThrough) else it
    }
    Text(
        text = text,
        modifier = modifier,
        color = color ?: textType.getColor(TrinityTheme.colors),
        style = style,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        onTextLayout = onTextLayout
    )
}

/**
 * [AppText] in a [TextType] style, for the screens that pass the style as `type`.
 */
@Composable
fun AppText(
    text: String,
    type: TextType,
    modifier: Modifier = Modifier,
    color: Color? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign = TextAlign.Start,
) = AppText(
    text = text,
    textType = type,
    modifier = modifier,
    color = color,
    maxLines = maxLines,
    overflow = overflow,
    textAlign = textAlign
)

/**
 * [AppText] in an [AeroTextType] style, for the screens that pass the Aero style as `textType`.
 */
@Composable
fun AppText(
    text: String,
    textType: AeroTextType,
    modifier: Modifier = Modifier,
    color: Color? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign = TextAlign.Start,
) = AppText(
    modifier = modifier,
    type = textType,
    text = text,
    color = color,
    maxLines = maxLines,
    overflow = overflow,
    textAlign = textAlign
)
