/*
 * Renders one assistant conversation entry: a display name, then either a warning card for an
 * errored reply or a text bubble, then optional action buttons and feedback icons. The card owns
 * three pieces of state that drive collapsing. The text layout callback records whether the text
 * overflowed and keeps a snapshot of the first eight lines. The show-more button flips the
 * expanded flag. Link taps, button taps, feedback picks, the error banner view and a quick-reply
 * call on feedback entry are all forwarded to the optional AiAssistantCallback.
 */
package com.tornetec.android.totoro.ai_assistant.ui.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.lifecycle.Lifecycle
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonIconPosition
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppAnnotatedText
import com.garneren.mobile.android.ui.base.compose.components.text.toAnnotatedStringFromMarkupText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.ai_assistant.model.ButtonUiData
import com.tornetec.android.totoro.ai_assistant.model.ConversationUiItem
import com.tornetec.android.totoro.ai_assistant.model.FeedbackOptionUiData
import com.tornetec.android.totoro.ai_assistant.ui.interface_.AiAssistantCallback

/**
 * A null item gives an empty message and empty lists, so only the display name is drawn. The
 * modifier parameter is applied to the message AppCard, not to the outer Column.
 */
@Composable
fun AiAssistantMessageCard(
    modifier: Modifier = Modifier,
    item: ConversationUiItem?,
    displayName: String,
    isDisabled: Boolean = false,
    callback: AiAssistantCallback? = null,
) {
    // These three states are not keyed on item, so they keep their values when a new item is
    // passed to the same call site.
    var isExpanded by remember { mutableStateOf(false) }
    // Starts true and is only ever set to false, by the layout callback on overflow. The show-more
    // button appears only while it is false.
    var isTextTruncated by remember { mutableStateOf(true) }
    // Stays empty until the text overflows while collapsed. It then holds the text of the first
    // eight lines, and is only written once.
    var collapsedText by remember { mutableStateOf("") }
    // The assistant message wins over the user's input text. For example, a detail message "Hi"
    // with user text "Hello" yields "Hi", and both missing yields "".
    val messageText by remember(item) {
        mutableStateOf(item?.conversationDetail?.message ?: item?.userInput?.text ?: "")
    }
    // May be null even when the error branch is taken; it is the visible body of the warning card.
    val sWarning by remember(item) {
        mutableStateOf(item?.conversationDetail?.errorMessage)
    }
    val feedbackOptions by remember(item) {
        mutableStateOf(item?.conversationDetail?.feedbackOptionList ?: emptyList())
    }
    val buttons by remember(item) {
        mutableStateOf(item?.conversationDetail?.buttonList ?: emptyList())
    }

    // Despite the name, true means the accessibility description reads the full messageText. It is
    // false only while collapsed after a snapshot exists, and then collapsedText is read instead.
    val shouldShowCollapsedText by remember(isExpanded, collapsedText) {
        derivedStateOf {
            isExpanded || collapsedText.isEmpty()
        }
    }

    // Sends a banner view event only for an errored detail when a callback exists, passing "" when
    // statusCode is null.
    val onMessageCardCreated = remember(item, callback) {
        {
            val conversationDetail = item?.conversationDetail
            if (conversationDetail != null && conversationDetail.hasError && callback != null) {
                callback.sendViewBannerEvent(conversationDetail.errorMessage, conversationDetail.statusCode ?: "")
            }
        }
    }
    // The lambda is handed over together with Lifecycle.Event.ON_CREATE.
    ComposeAnalytics.userLandsOnScreen(
        landOnScreenCallback = onMessageCardCreated, event = Lifecycle.Event.ON_CREATE
    )

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
        horizontalAlignment = Alignment.Start
    ) {
        AiAssistantDisplayName(
            displayName = displayName
        )

        // An errored detail takes precedence, so its message text is never shown in the bubble
        // even when present.
        val errorDetail = item?.conversationDetail?.takeIf { it.hasError }
        if (errorDetail != null) {
            // The spoken description falls back to a generic error string when the error has no
            // message. Both it and the visible body use errorMessage.
            val warningMessage =
                errorDetail.errorMessage ?: stringResource(R.string.contact_chatbot_error_generic)
            // The error text is wrapped in the same "assistant wrote" phrasing used for normal
            // messages.
            val wroteErrorByAssistant = stringResource(
                R.string.a11y_contact_chatbot_assistant_wrote,
                warningMessage
            )
            notificationCard(
                severity = Severity.Warning,
                text = sWarning,
                description = wroteErrorByAssistant,
            )
        } else if (messageText.isNotNullOrEmpty()) {
            AnimatedVisibility(
                visible = true,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // The bottom-start corner uses radius2 while the others use radius16, giving the
                // bubble one sharper corner.
                AppCard(
                    modifier = modifier
                        .wrapContentWidth()
                        .automationTag("ai_assistant_message_card"),
                    type = AppCardType.COLORED,
                    elevationDp = AeroElevations.elevation0,
                    shape = RoundedCornerShape(
                        topStart = AeroRadius.radius16,
                        topEnd = AeroRadius.radius16,
                        bottomStart = AeroRadius.radius2,
                        bottomEnd = AeroRadius.radius16,
                    ),
                    backgroundColor = TrinityTheme.aeroColors.surface.background,
                    clickable = false,
                    content = {
                        Column(
                            modifier = Modifier
                                .padding(AeroPaddings.padding16),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // While collapsed after overflow, only the first eight lines are
                            // announced, so the spoken text matches what is visible.
                            val assistantWroteDescription = stringResource(
                                R.string.a11y_contact_chatbot_assistant_wrote,
                                if (shouldShowCollapsedText) messageText else collapsedText
                            )
                            // Remembered per callback so the markup parser gets a stable lambda;
                            // taps are dropped when callback is null.
                            val onLinkClick: (String) -> Unit = remember(callback) {
                                { url -> callback?.onLinkOpened(url) }
                            }
                            // Not remembered, so the markup is parsed again on every recomposition
                            // of this block.
                            val annotatedText: AnnotatedString =
                                messageText.toAnnotatedStringFromMarkupText(
                                    onLinkClick = onLinkClick,
                                )
                            // animateContentSize springs the height change between eight lines and
                            // full length. The alpha dims the collapsed text to 0.9.
                            AppAnnotatedText(
                                modifier = Modifier
                                    .background(TrinityTheme.aeroColors.surface.background)
                                    .animateContentSize(
                                        animationSpec = spring(
                                            dampingRatio = 0.75f,
                                            stiffness = 200f
                                        )
                                    )
                                    .graphicsLayer { alpha = if (isExpanded) 1.0f else 0.9f }
                                    .automationTag("ai_assistant_message_text")
                                    .semantics(mergeDescendants = true) {
                                        contentDescription = assistantWroteDescription
                                    },
                                type = AeroTextType.Body.SM.Regular,
                                text = annotatedText,
                                maxLines = if (isExpanded) Int.MAX_VALUE else 8, // TODO move to a const
                                onTextLayout = remember(messageText) {
                                    { textLayoutResult: TextLayoutResult ->
                                        if (textLayoutResult.didOverflowHeight) {
                                            // Overflow proves the text exceeds eight lines, which
                                            // enables the toggle. Because nothing resets this
                                            // flag, the button stays after expanding, when the
                                            // layout no longer overflows, so "show less" remains
                                            // reachable.
                                            isTextTruncated = false
                                            // isExpanded and collapsedText are delegated states,
                                            // so this lambda reads their current values even
                                            // though it is only re-created when messageText
                                            // changes.
                                            if (!isExpanded && collapsedText.isEmpty()) {
                                                // Line index 7 is the eighth line, the last one
                                                // maxLines allows. The coercion keeps the index
                                                // within lineCount when fewer lines are reported.
                                                // The end offset skips trailing whitespace, and take
                                                // uses it as a character count on messageText.
                                                collapsedText = messageText
                                                    .take(
                                                        textLayoutResult.getLineEnd(
                                                            (7).coerceAtMost(
                                                                textLayoutResult.lineCount - 1
                                                            ), true
                                                        )
                                                    )
                                                    .trim()
                                            }
                                        }
                                    }
                                })
                            // Shown only after an overflow has been seen.
                            if (!isTextTruncated) {
                                AiAssistantShowMoreButton(
                                    modifier = Modifier
                                        .padding(top = AeroSpacings.spacing4),
                                    buttonText = stringResource(
                                        id = if (!isExpanded) {
                                            R.string.contact_chatbot_assistant_message_show_more
                                        } else {
                                            R.string.contact_chatbot_assistant_message_show_less
                                        }
                                    ),
                                    icon = if (!isExpanded) {
                                        R.drawable.icon_chevron_down
                                    } else {
                                        R.drawable.icon_chevron_up
                                    },
                                    automationTag = "ai_assistant_message_show_more_button",
                                    onClick = {
                                        isExpanded = !isExpanded
                                    }
                                )
                            }
                        }
                    }
                )
            }
        }

        // Action buttons render in both branches, including beside an error card.
        buttons.takeIf { it.isNotEmpty() }?.let {
            AiAssistantActionButton(
                buttonList = it,
                isDisabled = isDisabled,
                callback = callback
            )
        }

        // The reference falls back to "" when the detail or its reference is null.
        feedbackOptions.takeIf { it.isNotEmpty() }?.let {
            AiAssistantFeedbackButton(
                feedbackOptions = feedbackOptions,
                feedbackReference = item?.conversationDetail?.feedbackReference ?: "",
                callback = callback
            )
        }
    }
}

/**
 * Lays out one secondary button per usable entry. Each button gets its own title or a numbered
 * generic label.
 */
@Composable
private fun AiAssistantActionButton(
    buttonList: List<ButtonUiData>,
    isDisabled: Boolean = false,
    callback: AiAssistantCallback? = null,
) {
    // Numbers untitled buttons from 1 on every composition
    var index = 0
    Column(
        modifier = Modifier
            .padding(top = AeroPaddings.padding8)
            .automationTag("ai_assistant_message_action_buttons"),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
        horizontalAlignment = Alignment.Start,
    ) {
        // buttonIndex is the position in the full list, while index counts only untitled entries.
        // For [titled A, untitled, untitled] the labels are A, generic 1 and generic 2, and the
        // callbacks receive indices 0, 1 and 2.
        buttonList.forEachIndexed { buttonIndex, button ->
            val label = if (button.title.isNotNullOrEmpty()) {
                button.title
            } else {
                // The counter advances before the url/payload check below, so a skipped untitled
                // entry still consumes a number.
                stringResource(
                    id = R.string.contact_chatbot_assistant_button_generic_label,
                    ++index
                )
            }
            // An entry with neither url nor payload is not drawn, but later entries keep their
            // original buttonIndex.
            if ((button.url.isNotNullOrEmpty() || button.payload.isNotNullOrEmpty()) && label.isNotNullOrEmpty()) {
                AppButton(
                    modifier = Modifier
                        .defaultMinSize(minHeight = AeroDimensions.dimension48)
                        .automationTag("ai_assistant_message_${button.title ?: ""}"),
                    text = label,
                    style = AppButtonStyle.SECONDARY,
                    iconUrl = button.icon,
                    iconPosition = AppButtonIconPosition.START,
                    onClick = remember(isDisabled, callback, button, buttonIndex) {
                        {
                            // Clicks are ignored while disabled; the button itself is still drawn
                            // and tappable.
                            if (!isDisabled) {
                                callback?.onButtonClicked(button, buttonIndex)
                            }
                        }
                    }
                )
            }
        }
    }
}

/**
 * Shows feedback icons and reports the feedback reference as a quick reply when it appears.
 */
@Composable
private fun AiAssistantFeedbackButton(
    feedbackOptions: List<FeedbackOptionUiData>,
    feedbackReference: String,
    callback: AiAssistantCallback? = null,
) {
    // Runs once on entry and again whenever feedbackReference changes, including when it is "". A
    // new callback with the same reference does not rerun it.
    LaunchedEffect(feedbackReference) {
        callback?.onQuickReply(feedbackReference)
    }

    // Once any option is selected, only the selected option stays visible. For example, with three
    // options and the second selected, only the second is drawn.
    val isFeedbackGiven = feedbackOptions.any { it.isSelected }
    val spacedBy = AeroSpacings.spacing24
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.spacedBy(spacedBy),
        verticalAlignment = Alignment.Top
    ) {
        // align overrides the Row's Top alignment for each icon.
        feedbackOptions.forEach { option ->
            if (!isFeedbackGiven || option.isSelected) {
                val contentDescription = stringResource(id = option.accessibilityLabel)
                AppIconSquare(
                    resId = option.iconId,
                    modifier = Modifier
                        .padding(top = AeroPaddings.padding16, bottom = AeroPaddings.padding8)
                        .padding(horizontal = AeroPaddings.padding8)
                        .align(Alignment.CenterVertically)
                        .automationTag(option.automationTag)
                        .semantics {
                            // The local val shadows the semantics property, so the receiver must
                            // be named explicitly.
                            this.contentDescription = contentDescription
                        },
                    color = TrinityTheme.aeroColors.icon.primary,
                    onClick = remember(feedbackReference, callback, option) {
                        {
                            // Selection is dropped without a reference or callback. Tapping the
                            // remaining selected icon again calls onFeedbackSelected again, since
                            // nothing checks isFeedbackGiven here.
                            if (feedbackReference.isNotNullOrEmpty() && callback != null) {
                                callback.onFeedbackSelected(option, feedbackReference)
                            }
                        }
                    }
                )
            }
        }
    }
}
