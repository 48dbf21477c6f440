/*
 * Shows a user's chat message in a colored card and lets long messages be expanded or collapsed.
 * The card holds the expand state and reads the layout reports from UserMessageText. Those reports
 * decide whether ShowMoreButton appears, and the button flips the state, which changes the line
 * limit and fade of the text. A message shows at most eight lines until it is expanded.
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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.ai_assistant.model.ConversationUiItem

import kotlin.math.min

/**
 * UserMessageCard
 *
 * Composable that displays the user's input message inside a card.
 *
 * Features:
 * - Displays the processed user input text.
 * - Accessible with automation labels.
 *
 * @param modifier Outer [Modifier] applied to the card
 * @param item ConversationUiItem containing the user input text
 */
@Composable
fun UserMessageCard(
    modifier: Modifier = Modifier,
    item: ConversationUiItem?
) {
    // Drives the line limit and fade in UserMessageText and the label and icon of ShowMoreButton,
    // and starts out collapsed.
    val isExpanded = remember { mutableStateOf(false) }
    // Starts true so the button stays hidden until the first text layout reports overflow; despite
    // the name, false here means the text overflowed and the button is shown.
    val isCollapsed = remember { mutableStateOf(true) }
    val inputText = remember { mutableStateOf("") }
    // Keyed on item so a new item resets the text, with the detail message taking priority over
    // the raw user input and an empty string when both are null.
    val itemText = remember(item) {
        mutableStateOf(
            item?.conversationDetail?.message ?: item?.userInput?.text ?: ""
        )
    }
    AnimatedVisibility(
        visible = true,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // Only the bottom-end corner uses the small radius, so the bubble has one sharp corner
        // against three rounded ones.
        AppCard(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight(align = Alignment.CenterVertically)
                .automationTag("user_message_card"),
            type = AppCardType.COLORED,
            elevationDp = AeroElevations.elevation0,
            shape = RoundedCornerShape(
                topStart = AeroRadius.radius16,
                topEnd = AeroRadius.radius16,
                bottomEnd = AeroRadius.radius2,
                bottomStart = AeroRadius.radius16
            ),
            backgroundColor = TrinityTheme.aeroColors.background.highlight
        ) {
            Column(
                modifier = Modifier.padding(AeroPaddings.padding16),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The layout callback updates the flag only while not expanded, so after expansion
                // the last result (overflow) is kept and the button stays available to collapse
                // again.
                UserMessageText(
                    text = itemText.value,
                    isExpanded = isExpanded.value,
                    onTextLayout = { isCollapsedValue, lineEnd ->
                        if (!isExpanded.value) isCollapsed.value = !isCollapsedValue
                        // Keep the text shown before expansion, cut at the end of the last visible line
                        if (!isExpanded.value && inputText.value.isEmpty() && isCollapsedValue) {
                            val input = itemText.value
                            val cut = input.take(lineEnd)
                            inputText.value = cut.trim()
                        }
                    }
                )
                // Shown only after a collapsed layout overflowed eight lines; text of eight lines
                // or fewer never shows the button.
                if (!isCollapsed.value) {
                    ShowMoreButton(
                        isExpanded = isExpanded.value,
                        onClick = { isExpanded.value = !isExpanded.value }
                    )
                }
            }
        }
    }
}

/**
 * UserMessageText
 *
 * Displays the processed user input message.
 *
 * Features:
 * - Only displayed if the text is not null or empty.
 * - Accessible with automation label `user_message_text`.
 *
 * @param text The user input text to display.
 */
@Composable
private fun UserMessageText(
    text: String,
    isExpanded: Boolean,
    onTextLayout: (Boolean, lastVisibleCharIndex: Int) -> Unit
) {
    // For empty text nothing is composed, so onTextLayout never fires and the card keeps its
    // button hidden.
    if (text.isNotNullOrEmpty()) {
        // The layout reports overflow from didOverflowHeight, which is true when the eight-line
        // limit cut text. It reports the index of the last visible line as min(7, lineCount - 1).
        // For example, three lines give index 2, and a limited layout of a long text gives index
        // 7. getLineEnd with visibleEnd excludes trailing whitespace from that line's end offset.
        AppText(
            modifier = Modifier
                .background(TrinityTheme.aeroColors.background.highlight)
                .animateContentSize(
                    animationSpec = spring(
                        dampingRatio = 0.75f,
                        stiffness = 200f
                    )
                )
                .graphicsLayer {
                    // A slightly faded look marks the collapsed state, and full opacity marks the
                    // expanded one.
                    alpha = if (!isExpanded) 0.9f else 1f
                }
                .automationTag("user_message_text"),
            text = text,
            type = AeroTextType.Body.SM.Regular,
            maxLines = if (!isExpanded) 8 else Int.MAX_VALUE,
            onTextLayout = { result ->
                val isOverflow = result.didOverflowHeight
                val lastLineVisible = min(7, result.lineCount - 1)
                val lastCharIndex = result.getLineEnd(lastLineVisible, visibleEnd = true)
                onTextLayout(isOverflow, lastCharIndex)
            }
        )
    }
}

/**
 * ShowMoreButton
 *
 * Button to expand or collapse long messages.
 *
 * @param isExpanded Whether the message is currently expanded.
 * @param onClick Lambda invoked when button is clicked.
 */
@Composable
private fun ShowMoreButton(
    isExpanded: Boolean,
    onClick: () -> Unit
) {
    // The label and chevron follow the state: "show more" with a down chevron while collapsed,
    // "show less" with an up chevron once expanded. The click only reports back, and the card
    // flips the flag.
    AiAssistantShowMoreButton(
        modifier = Modifier
            .padding(top = AeroSpacings.spacing4),
        buttonText = if (!isExpanded) {
            stringResource(R.string.contact_chatbot_assistant_message_show_more)
        } else {
            stringResource(R.string.contact_chatbot_assistant_message_show_less)
        },
        icon = if (!isExpanded) R.drawable.icon_chevron_down else R.drawable.icon_chevron_up,
        automationTag = "user_message_show_more_button",
        onClick = onClick
    )
}
