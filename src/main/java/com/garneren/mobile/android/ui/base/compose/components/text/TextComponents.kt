/*
 * Text composables for the app's design system, plus a small markdown-to-HTML converter.
 * AppHTMLText hosts a platform TextView through AndroidView. It sizes line height once, when the
 * view is created, and reapplies appearance, link color, converted HTML and any color override on
 * each update. AppText and VerticallyRotatedAppText turn an AeroTextType into a TextStyle from the
 * theme typography, add decoration and font padding, and fall back to the type's theme color when
 * no color is given. VerticallyRotatedAppText measures a rotated Text in a subcomposition, then
 * swaps its width and height in its own layout.
 */
package com.garneren.mobile.android.ui.base.compose.components.text

import android.os.Build
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.widget.TextViewCompat
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.util.extensions.setHtmlText
import java.util.Locale
import kotlin.math.roundToInt

/** Converts markdown-*ish* strings into HTML */
fun String.markdownToHtml(): String {
    // Bold runs first so that a double marker such as "**a**" is not taken by the single-marker
    // italic pattern. The lookarounds skip markers that touch word characters, so "a_b_c" stays as
    // it is. For example, "**a** _b_\tc\n" becomes "<b>a</b>
    // <i>b</i>&nbsp;&nbsp;&nbsp;&nbsp;c<br>".
    return replace("(?:__|\\*\\*)(.+?)(?:__|\\*\\*)".toRegex(), ::wrapBold)
        .replace("(?<!\\w)(?:_|\\*)(.+?)(?:_|\\*)(?!\\w)".toRegex(), ::wrapItalic)
        .replace("\t", "&nbsp;&nbsp;&nbsp;&nbsp;").replace("\n", "<br>")
}

/**
 * Group 1 is the lazily matched text between the markers, and the markers themselves are dropped.
 */
private fun wrapBold(matchResult: MatchResult) = "<b>${matchResult.groupValues[1]}</b>"
private fun wrapItalic(matchResult: MatchResult) = "<i>${matchResult.groupValues[1]}</i>"

/**
 * Displays HTML formatted text in composables.
 *
 * Warning: Instead of this, you should probably use the simple [AppText] composable
 * or [AnnotatedString] if you have no reason to change the text runtime.
 *
 * @param modifier The modifier to apply to the composable.
 * @param style The style to apply to the text.
 * @param html The HTML text to display.
 * @param color The color of the text.
 * @param onClick The callback to be called when the text is clicked.
 */
@Composable
fun AppHTMLText(
    modifier: Modifier = Modifier,
    @StyleRes style: Int = R.style.DefaultHtmlTextAppearance,
    html: String,
    color: Color? = null,
    onClick: (() -> Unit)? = null
) {
    val context = LocalContext.current
    // The link color is read during composition, so a theme change reaches the view through
    // update.
    val linkColor = TrinityTheme.aeroColors.text.link.toArgb()
    // In update, the text appearance is set before the colors. setTextAppearance can reset the
    // text color, so an explicit color must come after it to win.
    AndroidView(
        factory = { viewContext ->
            TextView(viewContext).apply {
                // The listener is always installed, so a null onClick still makes the view
                // clickable, but a click then does nothing.
                setOnClickListener { onClick?.invoke() }

                // The styled-attribute array is recycled right after the read, and the value
                // defaults to 0 when the style lacks the attribute.
                val lineSize = context.obtainStyledAttributes(
                    style, intArrayOf(android.R.attr.lineSpacingExtra)
                ).let { ta ->
                    ta.getDimension(0, 0f).also { ta.recycle() }
                }
                val extendedLineSize = context.obtainStyledAttributes(
                    style, R.styleable.HtmlTextLineHeight
                ).let { ta ->
                    ta.getDimension(R.styleable.HtmlTextLineHeight_extraLineHeight, 0f).also { ta.recycle() }
                }

                // TextView.setLineHeight exists only from API 28. Below that, the style's own
                // spacing is used. Example: lineSpacingExtra of 4.0 plus extraLineHeight of 20.7
                // gives a lineHeight of 24, because toInt truncates.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    lineHeight = (lineSize + extendedLineSize).toInt()
                }
            }
        }, modifier = modifier, update = { textView ->
            TextViewCompat.setTextAppearance(textView, style)
            textView.setLinkTextColor(linkColor)

            textView.setHtmlText(html.markdownToHtml())
            color?.let { textView.setTextColor(it.toArgb()) }
        })
}

/**
 * Renders a plain string through Material3 Text, with the style and color taken from an
 * AeroTextType.
 */
@Composable
@Stable
fun AppText(
    modifier: Modifier = Modifier,
    uppercase: Boolean = false,
    type: AeroTextType = AeroTextType.Body.MD.Regular,
    text: String,
    color: Color? = null,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    underline: Boolean = false,
    strikethrough: Boolean = false,
    textAlign: TextAlign = TextAlign.Start,
    includeFontPadding: Boolean = true,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    softWrap: Boolean = true
) {
    // Locale.ROOT keeps the case mapping the same whatever the device locale is.
    val text = if (uppercase) text.uppercase(Locale.ROOT) else text
    val typography = TrinityTheme.aeroTypography

    val textStyle = type.toTextStyle(typography).run {
        // Only one decoration is applied. If both underline and strikethrough are true, underline
        // wins.
        when {
            underline -> copy(textDecoration = TextDecoration.Underline)
            strikethrough -> copy(textDecoration = TextDecoration.LineThrough)
            else -> this
        }
    }.copy(platformStyle = PlatformTextStyle(includeFontPadding = includeFontPadding))

    // An explicit color overrides the default color of the text type.
    val textColor: Color = color ?: type.textColor(TrinityTheme.aeroColors)

    Text(
        text = text,
        modifier = modifier,
        color = textColor,
        style = textStyle,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        minLines = minLines,
        onTextLayout = onTextLayout,
        softWrap = softWrap
    )
}

/**
 * Draws text turned 90 degrees counterclockwise and always uppercased. The layout takes the
 * swapped dimensions of the unrotated text.
 */
@Composable
fun VerticallyRotatedAppText(
    modifier: Modifier = Modifier,
    type: AeroTextType = AeroTextType.Body.MD.Regular,
    text: String? = null,
    color: Color? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    underline: Boolean = false,
    textAlign: TextAlign = TextAlign.Start,
    includeFontPadding: Boolean = true
) {
    val typography = TrinityTheme.aeroTypography

    // Both branches set the same font padding, and underline only adds the decoration.
    val textStyle = type.toTextStyle(typography).run {
        if (underline) {
            copy(
                textDecoration = TextDecoration.Underline,
                platformStyle = PlatformTextStyle(includeFontPadding = includeFontPadding)
            )
        } else {
            copy(platformStyle = PlatformTextStyle(includeFontPadding = includeFontPadding))
        }
    }

    // A null text emits no layout, so the composable takes no space.
    text?.let {
        // clipToBounds clips drawing to the swapped bounds, because the rotated text is drawn
        // outside its measured box.
        SubcomposeLayout(
            modifier = modifier.clipToBounds()
        ) { constraints ->
            var extraHeightForRasterizedCharacters = 0

            // Subcompose text with rotation and keep reference to get the size
            val subcompose =
                subcompose(slotId = null) {
                    // rotate only changes drawing, not measurement, so the measured width and
                    // height are still those of the unrotated text. That is why they are swapped
                    // below.
                    Text(
                        modifier = modifier.rotate(-90f),
                        text = it.uppercase(Locale.ROOT),
                        style = textStyle,
                        textAlign = textAlign,
                        overflow = overflow,
                        maxLines = maxLines,
                        color = color ?: type.textColor(TrinityTheme.aeroColors),
                        onTextLayout = { textLayoutResult ->
                            val afterMaxLineIndex = textLayoutResult.lineCount - maxLines
                            if (afterMaxLineIndex > 0) {
                                // onTextLayout runs while the subcomposed text is measured, so
                                // this value is set before the layout width is computed. Example:
                                // with 3 lines and maxLines 1, the bottom of line index 2 is
                                // added.
                                val bottomAfterOverflow = textLayoutResult.getLineBottom(
                                    afterMaxLineIndex
                                )
                                extraHeightForRasterizedCharacters = bottomAfterOverflow.roundToInt()
                            }
                        }
                    )
                }

            // Measure height of the vertically rotated text. Rotated measured width will be it's height
            val measuredText = subcompose.firstOrNull()?.measure(
                    constraints.copy(maxWidth = constraints.maxWidth, maxHeight = Int.MAX_VALUE)
                )

            // Measure width for the rotated text.
            // Height of the rotated text will be it's width, but need to extend some space
            // to accommodate potential descender parts
            val rotatedTextWidth: Int = (measuredText?.height ?: 0) + extraHeightForRasterizedCharacters
            // The width of the unrotated text becomes the height of the rotated box.
            val rotatedTextHeight: Int = (measuredText?.width ?: 0)

            // If nothing was measured, the layout is 0 by 0 and nothing is placed.
            layout(width = rotatedTextWidth, height = rotatedTextHeight) {
                measuredText?.run {
                    // For width 100, height 20 and no extra height, the text is placed at x = -40,
                    // y = 40.
                    this.placeRelative(
                        x = -((this.width / 2) - ((this.height + extraHeightForRasterizedCharacters) / 2)),
                        y = -((this.height / 2) - (this.width / 2))
                    )
                }
            }
        }
    }
}
