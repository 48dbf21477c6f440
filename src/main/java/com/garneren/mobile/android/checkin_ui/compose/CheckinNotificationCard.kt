/*
 * Shows a check-in error as a notification card, in either plain or rich form. When the error has
 * no rjfSections, the card gets error.text and forwards link clicks to onLinkClick. Otherwise the
 * paragraph sections become one annotated string with styled URL links, and onLinkClick is not
 * passed, so those links use the annotation's own URL handling.
 */
package com.garneren.mobile.android.checkin_ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinApiErrorDescriptionRjfSection
import com.garneren.mobile.android.checkin_ui.state.CheckinError
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
internal fun CheckinNotificationCard(
    modifier: Modifier = Modifier,
    automationPrefix: String? = null,
    expanded: Boolean = true,
    dismissible: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    error: CheckinError,
    title: String? = null,
    onLinkClick: (String) -> Unit = {},
) {
    if (error.rjfSections.isEmpty()) {
        NotificationCard(
            severity = error.severity,
            text = error.text,
            title = title,
            modifier = modifier,
            maxLines = maxLines,
            onLinkClick = onLinkClick,
            isDismissible = dismissible,
        )
    } else {
        NotificationCard(
            severity = error.severity,
            annotatedText = error.rjfSections.toAnnotatedText(),
            title = title,
            modifier = modifier,
            maxLines = maxLines,
            isDismissible = dismissible,
        )
    }
}

@Composable
private fun List<CheckinApiErrorDescriptionRjfSection>.toAnnotatedText(): AnnotatedString =
    filter { it.isParagraph() }
        .map { section ->
            buildAnnotatedString {
                append(section.text.orEmpty())

                // A null rjfLinks list adds no links, and entries whose isLink is false are
                // skipped. Each range is end-exclusive: start 4 with length 6 covers characters 4
                // through 9.
                section.rjfLinks?.filter { it.isLink }?.forEach { link ->
                    val end = link.start + link.length
                    // The same range gets both the theme link colour with an underline and a Url
                    // link annotation, so the text that looks like a link is also the part that
                    // can be tapped.
                    addStyle(
                        style =
                            SpanStyle(
                                color = TrinityTheme.aeroColors.content.link,
                                textDecoration = TextDecoration.Underline,
                            ),
                        start = link.start,
                        end = end,
                    )
                    addLink(
                        url = LinkAnnotation.Url(url = link.url),
                        start = link.start,
                        end = end,
                    )
                }
            }
        }.reduceOrNull { acc, next -> acc + AnnotatedString("\n\n") + next } ?: AnnotatedString("") // a double newline between sections
