/*
 * Renders themed text in Compose. AppAnnotatedText draws an AnnotatedString with a style and
 * default color taken from an AeroTextType. AppHtmlClickableText turns markdown into HTML, parses
 * it with HtmlCompat and converts the resulting spans through toAnnotatedString, which calls
 * ApplySpanStyle on each segment. addType and withType apply a type's span style to a range, or to
 * the text appended inside a block. Every function here is @Composable because each one reads
 * TrinityTheme, so all of them can only be called during composition.
 */
package com.garneren.mobile.android.ui.base.compose.components.text

import android.graphics.Typeface
import android.text.Spannable
import android.text.Spanned
import android.text.style.BulletSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.core.text.HtmlCompat
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun AppAnnotatedText(
    modifier: Modifier = Modifier,
    type: AeroTextType = AeroTextType.Body.MD.Regular,
    text: AnnotatedString,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    lineThrough: Boolean = false,
    color: Color? = null,
    textAlign: TextAlign = TextAlign.Unspecified,
    includeFontPadding: Boolean = true,
    onTextLayout: (TextLayoutResult) -> Unit = {},
) {
    val baseStyle = type.toTextStyle(TrinityTheme.aeroTypography)
    // When lineThrough is set, it replaces any decoration the type's style already carries, such
    // as an underline.
    val finalStyle = if (lineThrough) {
        baseStyle.copy(textDecoration = TextDecoration.LineThrough)
    } else {
        baseStyle
    }
    // The explicit includeFontPadding and textAlign values always override whatever the type's
    // style defines for them.
    val finalStyleWithFontPadding = finalStyle.copy(
        platformStyle = PlatformTextStyle(
            includeFontPadding = includeFontPadding
        )
    ).copy(textAlign = textAlign)
    // A non-null color argument wins; null falls back to the type's own text color from the theme
    // palette.
    Text(
        modifier = modifier,
        style = finalStyleWithFontPadding,
        text = text,
        color = color ?: type.textColor(TrinityTheme.aeroColors),
        maxLines = maxLines,
        overflow = overflow,
        onTextLayout = onTextLayout,
    )
}

@Composable
fun AppHtmlClickableText(
    modifier: Modifier = Modifier,
    type: AeroTextType = AeroTextType.Body.MD.Regular,
    color: Color? = null,
    htmlText: String,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    maxLines: Int = Int.MAX_VALUE,
) {
    // Legacy HTML mode is used and no onUrlClick is passed, so every URLSpan becomes a plain
    // LinkAnnotation.Url handled by Compose's default link behaviour.
    AppAnnotatedText(
        modifier = modifier,
        text = (HtmlCompat.fromHtml(
            htmlText.markdownToHtml(),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        ) as Spannable).toAnnotatedString(),
        type = type,
        maxLines = maxLines,
        overflow = overflow,
        lineThrough = false,
        color = color,
    )
}

// --- Apply the style of a Spanned span to a range of an AnnotatedString ---

@Composable
fun AnnotatedString.Builder.ApplySpanStyle(
    onUrlClick: ((String) -> Unit)? = null,
    span: Any,
    start: Int,
    end: Int,
    underlineDecoration: TextDecoration? = TextDecoration.Underline,
) {
    // Spans not listed here, including BulletSpan and StyleSpan with Typeface.NORMAL, add no
    // style; bullets are handled as text by toAnnotatedString.
    when (span) {
        is StyleSpan -> when (span.style) {
            Typeface.BOLD -> addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, end)
            Typeface.ITALIC -> addStyle(SpanStyle(fontStyle = FontStyle.Italic), start, end)
            Typeface.BOLD_ITALIC -> addStyle(
                SpanStyle(
                    fontWeight = FontWeight.Bold,
                    fontStyle = FontStyle.Italic
                ),
                start,
                end
            )
        }

        is UnderlineSpan -> addStyle(SpanStyle(textDecoration = underlineDecoration), start, end)

        is ForegroundColorSpan -> addStyle(
            SpanStyle(color = Color(span.foregroundColor)),
            start,
            end
        )

        is URLSpan -> {
            val url = span.url
            // With a callback, the link is a Clickable whose tag is the URL and whose listener
            // receives that URL. Without one, a Url annotation is added instead. In both cases the
            // link color and underline are layered on top.
            if (onUrlClick != null) {
                addLink(
                    clickable = LinkAnnotation.Clickable(
                        tag = url,
                        linkInteractionListener = { onUrlClick(span.url) }
                    ),
                    start = start,
                    end = end
                )
            } else {
                addLink(LinkAnnotation.Url(url = url), start = start, end = end)
            }
            // Link style
            addStyle(
                style = SpanStyle(
                    color = TrinityTheme.aeroColors.text.link,
                    textDecoration = TextDecoration.Underline,
                ),
                start = start,
                end = end,
            )
        }
    }
}

@Composable
fun AnnotatedString.Builder.addType(
    type: AeroTextType,
    start: Int,
    end: Int,
    color: Color = Color.Unspecified,
    lineThrough: Boolean = false,
) {
    // The type's span color is kept unless a specified color is passed.
    val style = type.toSpanStyle(TrinityTheme.aeroTypography)
    // textDecoration is always set, so lineThrough = false clears any decoration from the type to
    // None instead of keeping it.
    addStyle(
        style = style.copy(
            color = if (color == Color.Unspecified) style.color else color,
            textDecoration = if (lineThrough) TextDecoration.LineThrough
            else TextDecoration.None
        ),
        start, end)
}

@Composable
fun Spanned.toAnnotatedString(
    onUrlClick: ((String) -> Unit)? = null,
): AnnotatedString = buildAnnotatedString {
    // Each loop step covers the range up to the next point where any span begins or ends, so the
    // span set is the same across the whole segment. For example, "abc" with bold on 0..2 gives
    // the segments [0,2) and [2,3).
    var nextTransition: Int
    var cursor = 0
    while (cursor < this@toAnnotatedString.length) {
        nextTransition = nextSpanTransition(
            cursor, this@toAnnotatedString.length,
            Any::class.java
        )
        // Insert text and apply all spans manually
        val text = subSequence(cursor, nextTransition).toString()
        // These are the spans overlapping this segment; each one is reapplied to the copied text,
        // so a long span is added once per segment it crosses.
        val spansInSegment = getSpans(cursor, nextTransition, Any::class.java)

        // Check for BulletSpan handling
        val bullets = spansInSegment.filterIsInstance<BulletSpan>()
            .filter { this@toAnnotatedString.getSpanStart(it) == cursor }
        // One "• " for each BulletSpan over this segment, so nested bullets give "• • ". This is
        // added only at the segment where a bullet span starts.
        val bulletPrefix = bullets.joinToString(separator = "") { "• " }
        append(bulletPrefix + text)

        // Apply spans to the newly appended text
        for (span in spansInSegment) {
            // The start offset is where this append began, so the bullet prefix gets the same
            // styles as the text. For example, if length is 10 after appending "• " and "abc",
            // start is 5.
            ApplySpanStyle(
                span = span,
                start = length - bulletPrefix.length - text.length,
                end = length,
                onUrlClick = onUrlClick
            )
        }

        cursor = nextTransition
    }
}

// --- Public extension: apply an AeroTextType to the text appended in block ---

@Composable
fun <R> AnnotatedString.Builder.withType(
    type: AeroTextType?,
    color: Color = Color.Unspecified,
    block: AnnotatedString.Builder.() -> R,
): R {
    // A null type (markup text given no style for that kind) keeps the surrounding style.
    val style = type?.toSpanStyle(TrinityTheme.aeroTypography) ?: SpanStyle()
    // pushStyle returns the stack index, and pop(start) unwinds back to it. Any styles the block
    // pushed and left open are removed too, even if the block throws.
    val start = pushStyle(
        style.copy(color = if (color == Color.Unspecified) style.color else color)
    )
    return try {
        // The block's result is passed through as the return value of withType.
        this.block()
    } finally {
        pop(start)
    }
}
