package com.oblanor.core.presentation.ui.viewcomponents.custom

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration
import com.oblanor.core.presentation.ui.compose.Typography

/**
 * A link question's text, with the part marked by slash-star and star-slash shown as an underlined link that
 * calls onClick (LinkAsButton shows that part as a button). Without a marker the text is plain.
 */
@Composable
fun Link(
    text: String,
    color: Color,
    onClick: () -> Unit
) {
    val matchResult = "/\\*(.*?)\\*/".toRegex().find(text)
    if (matchResult != null) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = text.substring(0, matchResult.range.first), style = Typography.textStyle(color))
            Text(
                text = matchResult.groupValues[1],
                style = Typography.textStyle(Color.Blue).copy(textDecoration = TextDecoration.Underline),
                modifier = Modifier.clickable(onClick = onClick)
            )
            Text(text = text.substring(matchResult.range.last + 1), style = Typography.textStyle(color))
        }
    } else {
        Text(text = text, style = Typography.textStyle(color))
    }
}
