/*
 * Draws a notification card whose colors, default icon and default accessibility label all come
 * from a Severity, with an optional title, expandable body text and up to two outlined buttons.
 * The public entry points differ only in how the body arrives: one parses an HTML string into an
 * AnnotatedString whose links go to onLinkClick, one takes an AnnotatedString as is, and
 * notificationCard forwards the first non-null of text, message and description to the HTML one.
 * Each path meets in CreateNotificationCard, which resolves palette colors and hands off to
 * NotificationCardContent for the animated container, icon and title row. That container then
 * hosts NotificationTextAndActionButtons as its content, so the body and buttons always use the
 * same content color as the title.
 */
package com.garneren.mobile.android.ui.base.compose.components.widget

import android.text.Spannable
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.core.text.HtmlCompat
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.toAnnotatedString
import com.garneren.mobile.android.ui.base.compose.components.text.AppAnnotatedExpandableText
import com.garneren.mobile.android.ui.base.compose.components.text.AppAnnotatedText
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroPalette
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.garneren.mobile.android.ui.base.util.enums.NotificationActionType
import com.garneren.mobile.android.ui.base.util.extensions.underlineLinks

/**
 * Renders a single action button of the notification card.
 *
 * @param isLoading Boolean showing a shimmer over the button content.
 * @param text [String] representing the text of the action.
 * @param color [Color] of the text and the border.
 * @param iconRes [Int?] string resource used as the click label for accessibility.
 * @param isDismiss Boolean to differentiate the dismiss button from the action button.
 * @param onClick [() -> Unit] invoked when the button is clicked.
 */
@Composable
private fun NotificationAction(
    isLoading: Boolean,
    text: String,
    color: Color,
    @StringRes iconRes: Int? = null,
    isDismiss: Boolean = false,
    onClick: () -> Unit
) {
    // Despite its name, iconRes holds a string resource, not a drawable; it is resolved here,
    // outside the semantics block, because stringResource can only be called from composable
    // scope. It stays null for the action button, which passes no resource.
    val label = iconRes?.let { stringResource(it) }

    // The clip uses the same rounded shape as the Surface, so the pressed area of
    // clickableDebounce matches the drawn outline. Only the Surface is clickable; the text inside
    // carries no click handler of its own.
    Surface(
        modifier = Modifier
            .clip(RoundedCornerShape(AeroRadius.radius8))
            .clickableDebounce(onClick = { onClick() })
            .semantics(mergeDescendants = true) {
                // The test tag tells the two button kinds apart, because both are otherwise built
                // from the same code and the same color.
                testTag = if (isDismiss) "NotificationCardDismiss" else "NotificationCardAction"
                role = Role.Button
                // When a label resource was given, it is attached as the click label that
                // accessibility services can announce for this merged button node.
                label?.let {
                    onClick(label = it, action = null)
                }
            },
        shape = RoundedCornerShape(AeroRadius.radius8),
        color = Color.Transparent,
        border = BorderStroke(AeroBorders.borderThin, color)
    ) {
        // The shimmer wraps only the text column, so while isLoading is true the border stays
        // drawn and only the label area animates.
        Column(modifier = Modifier.shimmer(isLoading)) {
            // The automation tag ends in "close" for the dismiss button and "action" otherwise,
            // parallel to the semantics test tags above.
            AppText(
                modifier = Modifier
                    .automationTag("notification_cta_" + if (isDismiss) "close" else "action")
                    .padding(AeroPaddings.padding8),
                type = AeroTextType.Label.MD.Medium,
                text = text,
                color = color
            )
        }
    }
}

/**
 * Renders the notification card container with its icon, title and content.
 */
@Composable
private fun NotificationCardContent(
    modifier: Modifier = Modifier,
    borderColor: Color?,
    backgroundColor: Color,
    contentColor: Color,
    severity: Severity,
    title: String? = null,
    isTitleSingleLine: Boolean = true,
    iconRes: Int? = null,
    isVisible: Boolean = true,
    contentDescription: String? = null,
    isIconDisplayed: Boolean = true,
    content: @Composable () -> Unit
) {
    // The severity label is resolved once up front and is only used when the caller passes no
    // contentDescription, for example a Warning card with none given announces the Warning title
    // resource.
    val severityLabel = stringResource(severityTitleRes(severity))

    // Toggling isVisible fades the whole card in or out instead of removing it at once; once the
    // fade-out ends, the card leaves the layout.
    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // Merging descendants makes the whole card one accessibility node, and showBorder follows
        // borderColor, so a null color (hasBorder false upstream) draws no border at all.
        AppCard(
            modifier = modifier.semantics(mergeDescendants = true) {
                testTag = "NotificationCardMainContent"
                this.contentDescription = contentDescription ?: severityLabel
            },
            type = AppCardType.COLORED,
            elevationDp = AeroElevations.elevation2,
            backgroundColor = backgroundColor,
            color = borderColor,
            showBorder = borderColor != null
        ) {
            Column(modifier = Modifier.padding(AeroPaddings.padding16).fillMaxWidth()) {
                // Without a custom iconRes the severity icon is used and tinted with contentColor;
                // with one, the tint falls back to Color.Unspecified.
                val icon = iconRes ?: severityIconRes(severity)
                // A custom icon keeps its own colors
                val tint = contentColor.takeIf { iconRes == null } ?: Color.Unspecified

                // With a non-empty title, the icon sits beside the title and content() goes below
                // the row at full width. Without one, the icon sits beside content() itself.
                if (title.isNotNullOrEmpty()) {
                    Row(verticalAlignment = Alignment.Top) {
                        if (isIconDisplayed) {
                            // The icon and the title both join baseline alignment, so the icon is
                            // placed against the first line of the title, not its top edge.
                            AppIcon(icon, Modifier.alignByBaseline(), tint)
                            Spacer(Modifier.size(AeroDimensions.dimension8))
                        }
                        AppText(
                            modifier = Modifier
                                .weight(1f)
                                .alignBy(FirstBaseline)
                                .semantics {
                                    // The title is only marked as a heading when a non-empty
                                    // contentDescription was passed; with the severity-label
                                    // fallback it gets no heading role.
                                    if (contentDescription.isNotNullOrEmpty()) {
                                        heading()
                                    }
                                },
                            type = AeroTextType.Body.MD.Bold,
                            text = title,
                            color = contentColor,
                            maxLines = if (isTitleSingleLine) 1 else Int.MAX_VALUE,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    content()
                } else {
                    // In the title-less layout the Row gives content() the remaining width next to
                    // the icon, so body text and buttons wrap beside the icon.
                    Row {
                        if (isIconDisplayed) {
                            AppIcon(icon, color = tint)
                            Spacer(Modifier.size(AeroDimensions.dimension8))
                        }
                        content()
                    }
                }
            }
        }
    }
}

/**
 * Renders the expandable text of the notification and its action and dismiss buttons.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun NotificationTextAndActionButtons(
    hasTitle: Boolean,
    annotatedText: AnnotatedString?,
    maxLines: Int,
    color: Color,
    actionText: String?,
    isDismissible: Boolean,
    dismissText: String?,
    isLoading: Boolean,
    onActionClick: () -> Unit,
    onDismissClick: () -> Unit,
    onActionTypeClick: (NotificationActionType) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The dismiss button counts only when isDismissible is true and dismissText is non-empty,
        // for example isDismissible true with dismissText null and actionText "Retry" still yields
        // hasActions true through the action button alone.
        val hasActions = actionText.isNotNullOrEmpty() || (isDismissible && dismissText.isNotNullOrEmpty())

        if (annotatedText.isNotNullOrEmpty()) {
            // The gap above the body is 8 under a title and 4 when the body stands next to the
            // icon with no title.
            Spacer(Modifier.height(if (hasTitle) AeroPaddings.padding8 else AeroPaddings.padding4))
            // Each expand or collapse is reported to the caller as an action type: becoming
            // expanded sends READ_MORE and collapsing sends SHOW_LESS.
            AppAnnotatedExpandableText(
                text = annotatedText,
                maxLines = maxLines,
                color = color,
                onExpandedChange = { isExpanded ->
                    onActionTypeClick(
                        if (isExpanded) NotificationActionType.READ_MORE else NotificationActionType.SHOW_LESS
                    )
                }
            )
        }

        if (hasActions) {
            Spacer(Modifier.height(AeroDimensions.dimension16))
            // FlowRow moves the dismiss button onto a new line when both labels do not fit side by
            // side, with 8 between buttons and 12 between lines.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding8),
                verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding12)
            ) {
                if (actionText.isNotNullOrEmpty()) {
                    // The action button gets no click-label resource and isDismiss false, so it is
                    // tagged as the action variant.
                    NotificationAction(isLoading, actionText, color, onClick = { onActionClick() })
                }
                if (isDismissible && dismissText.isNotNullOrEmpty()) {
                    // The dismiss button passes a click-label resource and isDismiss true, which
                    // switches its test and automation tags to the dismiss variants.
                    NotificationAction(isLoading, dismissText, color, R.string.b, true, { onDismissClick() })
                }
            }
        }
    }
}

/**
 * Resolves the severity's text, border and background colors from the current theme palette and
 * builds the card. The same contentColor is passed to the container, the icon tint, the body text
 * and both buttons. Title presence is passed down as a Boolean so the body spacing can depend on
 * it.
 */
@Composable
private fun CreateNotificationCard(
    modifier: Modifier = Modifier,
    severity: Severity,
    title: String?,
    isTitleSingleLine: Boolean,
    annotatedText: AnnotatedString?,
    maxLines: Int,
    iconRes: Int?,
    isDismissible: Boolean,
    actionText: String?,
    isLoading: Boolean,
    onActionClick: () -> Unit,
    isVisible: Boolean,
    onDismissClick: () -> Unit,
    dismissText: String?,
    contentDescription: String? = null,
    isIconDisplayed: Boolean = true,
    hasBorder: Boolean = true,
    onActionTypeClick: (NotificationActionType) -> Unit,
) {
    val contentColor = severityContentColor(severity, TrinityTheme.aeroColors)
    // With hasBorder false the border color becomes null, which the container reads as "draw no
    // border".
    val borderColor = severityBorderColor(severity, TrinityTheme.aeroColors).takeIf { hasBorder }
    val backgroundColor = severityBackgroundColor(severity, TrinityTheme.aeroColors)

    NotificationCardContent(
        modifier,
        borderColor,
        backgroundColor,
        contentColor,
        severity,
        title,
        isTitleSingleLine,
        iconRes,
        isVisible,
        contentDescription,
        isIconDisplayed
    ) {
        NotificationTextAndActionButtons(
            title.isNotNullOrEmpty(),
            annotatedText,
            maxLines,
            contentColor,
            actionText,
            isDismissible,
            dismissText,
            isLoading,
            onActionClick,
            onDismissClick,
            onActionTypeClick
        )
    }
}

/**
 * Renders a notification card with a specific [severity] and an HTML formatted [text].
 *
 * @param severity [Severity] representing the component's severity
 * @param modifier [Modifier] The modifier to apply to this layout.
 * @param text HTML formatted text of the notification.
 * @param onLinkClick Lambda invoked when a link in the text is clicked.
 */
@Composable
fun NotificationCard(
    severity: Severity,
    modifier: Modifier = Modifier,
    text: String? = null,
    title: String? = null,
    isTitleSingleLine: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    iconRes: Int? = null,
    isDismissible: Boolean = true,
    actionText: String? = null,
    isLoading: Boolean = false,
    onActionClick: () -> Unit = {},
    isVisible: Boolean = true,
    onDismissClick: () -> Unit = {},
    dismissText: String? = null,
    contentDescription: String? = null,
    isIconDisplayed: Boolean = true,
    hasBorder: Boolean = true,
    onActionTypeClick: (NotificationActionType) -> Unit = {},
    onLinkClick: ((url: String) -> Unit)? = null,
) {
    // A null text yields a null spannable and so a null annotatedText, which leaves the card
    // without body text; links in the parsed HTML are underlined before conversion.
    val spannable = text.htmlToSpannable()
    // The link callback is handed to the conversion, so clicks on links inside the body reach
    // onLinkClick.
    val annotatedText = spannable?.let {
        it.toAnnotatedString(onLinkClick)
    }

    CreateNotificationCard(
        modifier,
        severity,
        title,
        isTitleSingleLine,
        annotatedText,
        maxLines,
        iconRes,
        isDismissible,
        actionText,
        isLoading,
        onActionClick,
        isVisible,
        onDismissClick,
        dismissText,
        contentDescription,
        isIconDisplayed,
        hasBorder,
        onActionTypeClick
    )
}

/**
 * Renders a notification card with a specific [severity] and an already annotated [annotatedText].
 *
 * @param severity [Severity] representing the component's severity
 * @param annotatedText [AnnotatedString?] text of the notification.
 * @param modifier [Modifier] The modifier to apply to this layout.
 */
@Composable
fun NotificationCard(
    severity: Severity,
    annotatedText: AnnotatedString?,
    modifier: Modifier = Modifier,
    title: String? = null,
    isTitleSingleLine: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    iconRes: Int? = null,
    isDismissible: Boolean = true,
    actionText: String? = null,
    isLoading: Boolean = false,
    onActionClick: () -> Unit = {},
    isVisible: Boolean = true,
    onDismissClick: () -> Unit = {},
    dismissText: String? = null,
    contentDescription: String? = null,
    isIconDisplayed: Boolean = true,
    hasBorder: Boolean = true,
    onActionTypeClick: (NotificationActionType) -> Unit = {}
) {
    // This overload skips HTML parsing and has no link callback, so any link handling must already
    // be in the given AnnotatedString.
    CreateNotificationCard(
        modifier,
        severity,
        title,
        isTitleSingleLine,
        annotatedText,
        maxLines,
        iconRes,
        isDismissible,
        actionText,
        isLoading,
        onActionClick,
        isVisible,
        onDismissClick,
        dismissText,
        contentDescription,
        isIconDisplayed,
        hasBorder,
        onActionTypeClick
    )
}

/**
 * Converts an HTML-formatted [String] into a [Spannable] with underlined links.
 *
 * @return A [Spannable] with HTML styling applied, or `null` if [this] is `null`.
 */
private fun String?.htmlToSpannable(): Spannable? =
    this?.let {
        (HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) as Spannable).underlineLinks()
    }

/**
 * The when has no else branch and covers Success, Information, Warning and Error, so each severity
 * maps to its own title resource.
 */
private fun severityTitleRes(severity: Severity): Int {
    return when (severity) {
        Severity.Success -> R.string.g
        Severity.Information -> R.string.f
        Severity.Warning -> R.string.h
        Severity.Error -> R.string.e
    }
}

/**
 * Background color for the card body, chosen per severity from the palette's background group.
 */
private fun severityBackgroundColor(severity: Severity, palette: AeroPalette): Color {
    return when (severity) {
        Severity.Success -> palette.background.success
        Severity.Information -> palette.background.information
        Severity.Warning -> palette.background.warning
        Severity.Error -> palette.background.error
    }
}

/**
 * Border color per severity from the palette's border group; the caller may discard it when
 * hasBorder is false.
 */
private fun severityBorderColor(severity: Severity, palette: AeroPalette): Color {
    return when (severity) {
        Severity.Success -> palette.border.success
        Severity.Information -> palette.border.information
        Severity.Warning -> palette.border.warning
        Severity.Error -> palette.border.error
    }
}

/**
 * Only Success and Information get their own drawables; every other severity, Warning and Error
 * included, falls to the else branch and shares one drawable.
 */
private fun severityIconRes(severity: Severity): Int {
    return when (severity) {
        Severity.Success -> R.drawable.r1
        Severity.Information -> R.drawable.C1
        else -> R.drawable.A1
    }
}

/**
 * Text color per severity, reused for the icon tint, title, body and buttons of the card.
 */
private fun severityContentColor(severity: Severity, palette: AeroPalette): Color {
    return when (severity) {
        Severity.Success -> palette.text.success
        Severity.Information -> palette.text.information
        Severity.Warning -> palette.text.warning
        Severity.Error -> palette.text.error
    }
}

/**
 * [NotificationCard] under the lower-case name many screens call. Those screens name the card's
 * body [text], [message] or [description]; the first one given is shown.
 */
@Composable
fun notificationCard(
    severity: Severity,
    modifier: Modifier = Modifier,
    title: String? = null,
    text: String? = null,
    message: String? = null,
    description: String? = null,
    maxLines: Int = Int.MAX_VALUE,
    iconRes: Int? = null,
    isDismissible: Boolean = true,
    actionText: String? = null,
    onActionClick: () -> Unit = {},
    onDismissClick: () -> Unit = {},
    onLinkClick: ((url: String) -> Unit)? = null,
) = NotificationCard(
    severity = severity,
    modifier = modifier,
    text = text ?: message ?: description,
    title = title,
    maxLines = maxLines,
    iconRes = iconRes,
    isDismissible = isDismissible,
    actionText = actionText,
    onActionClick = onActionClick,
    onDismissClick = onDismissClick,
    onLinkClick = onLinkClick,
)
