/*
 * Renders a text label in which the first case-insensitive occurrence of a search query is drawn
 * in the theme's highlight colour, falling back to plain text when there is no usable match. Both
 * branches keep the caller's modifier and alignment, but they get different automation tags.
 */
package com.garneren.mobile.android.ui.base.compose.components.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppAnnotatedText
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.withType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
public fun GetTextWithHighlightedQuery(
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Center,
    automationTagPrefix: String,
    text: String,
    query: String,
    originalTextType: AeroTextType,
    color: Color? = null,
) {
    // The query length serves both as the highlight width and as the threshold for highlighting.
    val start = query.length
    // The non-highlighted pieces use Color.Unspecified when no colour is given; the plain branch
    // passes the null colour through instead.
    val highlightColor = color ?: Color.Unspecified
    // Only queries longer than one character are highlighted
    if (start > 1 && text.contains(query, true)) {
        // Only the first match is highlighted: for text "Berlin" and query "er", the index is 1,
        // giving the pieces "B", "er" and "lin".
        val textToHighlightIndex = text.indexOf(query, 0, true)
        val textWithHighlighting = buildAnnotatedString {
            withType(originalTextType, highlightColor) {
                append(text.substring(0, textToHighlightIndex))
            }
            withType(originalTextType, TrinityTheme.aeroColors.text.highlight) {
                append(text.substring(textToHighlightIndex, textToHighlightIndex + start))
            }
            withType(originalTextType, highlightColor) {
                append(text.substring(textToHighlightIndex + start, text.length))
            }
        }
        // The suffixed tag lets automation tell a highlighted match from plain text.
        AppAnnotatedText(
            modifier = modifier
                .then(Modifier.automationTag("${automationTagPrefix}_matching")),
            text = textWithHighlighting,
            textAlign = textAlign,
        )
    } else {
        AppText(
            modifier = modifier
                .then(Modifier.automationTag(automationTagPrefix)),
            type = originalTextType,
            text = text,
            color = color,
            textAlign = textAlign,
        )
    }
}
