/*
 * Supplies preview data for a notification card. A fixed base NotificationCardData is copied with
 * changed fields to cover every Severity constant, a full-option card with and without a loading
 * action, closability, a missing title or text, title truncation, long text and a text with
 * several links. The string and AnnotatedString fields are built once per provider instance and
 * passed into the copies. values joins three sequences in a fixed order.
 */
package com.garneren.mobile.android.ui.base.compose.util

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.common.util.extension.Severity

/**
 * As a Compose PreviewParameterProvider, its values sequence supplies the instances that a preview
 * using this provider renders.
 */
class NotificationCardDataProvider : PreviewParameterProvider<NotificationCardData> {

    /**
     * Puts an HTML anchor inside plain text. This becomes the base notification's text, so every
     * copy that doesn't override text carries it.
     */
    private val descriptionWithLink = "Lorem ipsum dolor sit amet, " +
        "<a href=\"http://northwind.example\" target=\"_blank\">NW Link</a> consectetur adipiscing elit, " +
        "sed do eiusmod tempor incididunt ut labore et dolore magna."

    /**
     * Long paragraph used against line limits: the base allows three lines, and one copy pairs it
     * with Int.MAX_VALUE instead.
     */
    private val longDescription = "Lorem ipsum dolor sit amet, " +
        "consectetur adipiscing elit. " +
        "Donec eget libero mi. Phasellus cursus tellus sit amet consectetur vestibulum. " +
        "Ut at pellentesque augue, quis interdum tellus. Aliquam tincidunt congue mauris, " +
        "a luctus mi facilisis non. Etiam vitae purus vulputate, sollicitudin purus sed, " +
        "ultrices felis. Etiam eget neque ac nisl varius fermentum. Nullam eu elit libero. " +
        "Integer sit amet odio elit. Donec non consequat est. Curabitur faucibus bibendum congue. " +
        "Suspendisse iaculis ac dui ut placerat. Nulla gravida et orci et aliquet. Mauris congue, " +
        "sapien id tempus congue, odio tortor euismod justo, sit amet blandit lorem lacus nec eros. " +
        "Suspendisse varius vestibulum laoreet."

    private val actionText = "Go to action"

    /**
     * Prefix of both annotated lines. Its length, 24 characters counting the trailing space, is
     * the start offset of each airline link.
     */
    private val annotatedText = "this is an annoted text "
    private val firstAirlineName = "northwind"
    private val secondAirlineName = "bluejet"
    /**
     * Shared by every link style below, so all links show in the same underlined colour.
     */
    private val accentColor = Color(0xFF0045B6)

    // Two separately built parts; the second part's offsets are relative to its own text
    private val annotatedLinks = buildAnnotatedString {
        // The airline name follows the prefix directly, so the northwind span runs from 24 to 33
        // (24 plus the 9 letters of northwind).
        append("$annotatedText$firstAirlineName click on link to open the browser")

        // The style and the link take identical ranges, so the underline marks exactly the
        // clickable text.
        addStyle(
            style = SpanStyle(color = accentColor, textDecoration = TextDecoration.Underline),
            start = annotatedText.length,
            end = annotatedText.length + firstAirlineName.length,
        )

        addLink(
            url = LinkAnnotation.Url(
                "http://northwind.example",
            ),
            start = annotatedText.length,
            end = annotatedText.length + firstAirlineName.length,
        )

        // The newline ends the first part. After plus joins the two parts, the second line starts
        // on its own row, and its spans are shifted by this part's full length.
        append("\n")
    } + buildAnnotatedString {
        append("$annotatedText$secondAirlineName or go to google")

        addStyle(
            style = SpanStyle(color = accentColor, textDecoration = TextDecoration.Underline),
            start = annotatedText.length,
            end = annotatedText.length + secondAirlineName.length,
        )

        addLink(
            url = LinkAnnotation.Url(
                "http://bluejet.example",
            ),
            start = annotatedText.length,
            end = annotatedText.length + secondAirlineName.length,
        )

        // Worked offsets: 24 + 7 for bluejet gives 31, so the range 41 to 47 skips " or go to "
        // and covers exactly "google" at the end of the line.
        addStyle(
            style = SpanStyle(color = accentColor, textDecoration = TextDecoration.Underline),
            start = annotatedText.length + secondAirlineName.length + 10,
            end = annotatedText.length + secondAirlineName.length + 16,
        )

        // These ranges are fixed numbers, not derived from the text. If the appended sentence
        // changes, both google ranges must be recomputed together.
        addLink(
            url = LinkAnnotation.Url(
                "http://google.com",
            ),
            start = annotatedText.length + secondAirlineName.length + 10,
            end = annotatedText.length + secondAirlineName.length + 16,
        )
    }

    // Base notification the preview variants are copied from
    private val baseNotification = NotificationCardData(
        severity = Severity.Error,
        text = descriptionWithLink,
        title = "Title",
        isTitleTruncated = true,
        textMaxLines = 3,
        isClosable = true,
    )

    /**
     * Order: one card per Severity constant, then two full-option cards per constant (loading
     * first), then nine fixed variants at the base Error severity. With N constants, that makes 3N
     * + 9 previews.
     */
    override val values: Sequence<NotificationCardData> =
        Severity.entries.asSequence().flatMap { severity ->
            sequenceOf(
                baseNotification.copy(
                    severity = severity,
                    title = "Notification with ${severity.name.lowercase()} severity",
                ),
            )
        } + Severity.entries.asSequence().flatMap { severity ->
            val list = mutableListOf<NotificationCardData>()
            // When isLoading is false, the title interpolates an empty string, so the two titles
            // differ only by the loading suffix.
            listOf(true, false).forEach { isLoading ->
                list += sequenceOf(
                    baseNotification.copy(
                        severity = severity,
                        text = longDescription,
                        title = "Notification full option ${if (isLoading) "loading" else ""}",
                        isClosable = true,
                        actionText = actionText,
                        ctaIsLoading = isLoading,
                        closeText = "Dismiss",
                    ),
                )
            }
            // Returning the list works because Sequence.flatMap accepts an Iterable result, and
            // both copies keep their insertion order.
            list
        } + sequenceOf(
            baseNotification.copy(
                title = "Notification not closable",
                isClosable = false,
            ),
            baseNotification.copy(
                title = "Notification not closable with action",
                isClosable = false,
                actionText = actionText,
            ),
            baseNotification.copy(
                title = "Notification closable with action",
                actionText = actionText,
            ),
            baseNotification.copy(
                title = null,
            ),
            baseNotification.copy(
                text = null,
                title = "Notification with no text",
            ),
            baseNotification.copy(
                title = "Notification with full title Lorem ipsum dolor sit amet, consectetur adipiscing elit.",
                isTitleTruncated = false,
            ),
            baseNotification.copy(
                title = "Long description text",
                text = longDescription,
            ),
            baseNotification.copy(
                title = "Long description text with no truncated",
                textMaxLines = Int.MAX_VALUE,
                text = longDescription,
            ),
            baseNotification.copy(
                title = "Annotated text notification",
                text = null,
                annotatedText = annotatedLinks,
            )
        )
}
