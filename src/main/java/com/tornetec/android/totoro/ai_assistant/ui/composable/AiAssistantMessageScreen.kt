package com.tornetec.android.totoro.ai_assistant.ui.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.ai_assistant.enums.AiAssistantMessageFromEnum
import com.tornetec.android.totoro.ai_assistant.model.AiAssistantConversationUiData
import com.tornetec.android.totoro.ai_assistant.ui.interface_.AiAssistantCallback
import kotlinx.coroutines.delay

/**
 * Main screen that displays the AI assistant conversation.
 *
 * @param isLoading Whether the assistant is currently responding
 * @param showTitle Whether to show the assistant title during loading
 * @param aiAssistantConversationUiData The complete conversation data containing all messages
 * @param lazyListState Compose state holder for the lazy column
 * @param quickReplyAnimatingText Text sent from chip that triggers user animation
 * @param callback Callback interface for user interactions
 * @param onChipAnimationComplete Callback to reset animation state after completion
 * @param showExtraAnimation Whether the loading item shows its extra animation
 * @param variant Variant passed to the loading item
 */
@Composable
fun AiAssistantMessageScreen(
    isLoading: Boolean = false,
    showTitle: Boolean = false,
    aiAssistantConversationUiData: AiAssistantConversationUiData?,
    lazyListState: () -> LazyListState,
    quickReplyAnimatingText: String? = null,
    callback: AiAssistantCallback? = null,
    onChipAnimationComplete: () -> Unit = {},
    showExtraAnimation: Boolean = false,
    variant: Int = 1
) {
    // Cached quick reply text - extracted once from data
    val quickReplyText by remember(aiAssistantConversationUiData, isLoading) {
        // Falls back to an empty name while there is no data.
        derivedStateOf { aiAssistantConversationUiData?.displayName ?: "" }
    }

    // Conversation items, empty when there is no data
    val conversationList by remember(aiAssistantConversationUiData, isLoading) {
        derivedStateOf {
            aiAssistantConversationUiData?.conversationList ?: emptyList()
        }
    }

    /**
     * Side effect that handles auto-scroll and quick reply animation.
     * Runs whenever conversation changes, loading state changes, or new messages arrive.
     */
    LaunchedEffect(conversationList.size, isLoading, showExtraAnimation) {
        // Trigger the quick reply animation if needed
        if (quickReplyAnimatingText.isNotNullOrEmpty()) {
            // The effect restarts whenever the list size, isLoading or showExtraAnimation changes,
            // which cancels a pending delay. The reset then only runs in the newest pass, and only
            // once a message exists to animate.
            if (conversationList.isNotEmpty()) {
                // Clearing quickReplyAnimatingText removes the condition that gives the last user
                // message its slide-in, so the reset must wait until that message has been placed.
                delay(500) // Wait for user message to appear
                onChipAnimationComplete()
            }
        }

        // Auto-scroll to bottom when there's content
        if (conversationList.isNotEmpty()) {
            // The disclaimer item, when present, sits at index 0 and shifts every message down by
            // one, so the last message is at conversationList.size. Without a disclaimer, the
            // loading item comes right after the messages and is also at conversationList.size.
            // For example, with 3 messages and a disclaimer the target is index 3; with no
            // disclaimer and no extra animation it is index 2.
            lazyListState().animateScrollToItem(
                if (aiAssistantConversationUiData?.disclaimer.isNotNullOrEmpty() || (isLoading && showExtraAnimation))
                    conversationList.size
                else
                    conversationList.size - 1
            )
        }
    }

    // LazyColumn for scrollable chat display
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(TrinityTheme.aeroColors.background.primary),
        state = lazyListState(),
        contentPadding = PaddingValues(AeroPaddings.padding16),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8)
    ) {
        // Disclaimer - shown when present
        aiAssistantConversationUiData?.disclaimer?.let { disclaimer ->
            if (disclaimer.isNotNullOrEmpty()) {
                // This item takes index 0, which the auto-scroll index above accounts for.
                item {
                    AiAssistantDisclaimer(
                        disclaimer = disclaimer,
                        callback = callback
                    )
                }
            }
        }

        // All conversation messages
        items(
            count = conversationList.size,
            key = { index ->
                val item = conversationList[index]
                if (item.messageFrom == AiAssistantMessageFromEnum.ASSISTANT) {
                    "${item.conversationDetail?.messageId}_$index"
                } else {
                    "${item.timestamp}_$index"
                }
            }
        ) { index ->
            val item = conversationList[index]

            // Fade and slide in the last user message sent from a chip, otherwise appear instantly
            val enterTransitionState: EnterTransition =
                if (index == conversationList.lastIndex &&
                    quickReplyAnimatingText.isNotNullOrEmpty() &&
                    item.messageFrom == AiAssistantMessageFromEnum.USER
                ) {
                    // Starts half a screen width to the right and fades in, both after a 100 ms
                    // delay over 500 ms.
                    fadeIn(
                        animationSpec = tween(
                            durationMillis = 500,
                            delayMillis = 100
                        )
                    ) + slideInHorizontally(
                        initialOffsetX = { fullWidth -> fullWidth / 2 },
                        animationSpec = tween(
                            durationMillis = 500,
                            delayMillis = 100
                        )
                    )
                } else {
                    // A zero-length fade keeps every item inside AnimatedVisibility while making
                    // it appear at once.
                    fadeIn(
                        animationSpec = tween(0)
                    )
                }
            // With visible fixed at true, only the enter transition plays, when the item first
            // enters composition.
            AnimatedVisibility(
                visible = true,
                enter = enterTransitionState
            ) {
                // The end padding on assistant cards and the start padding on user cards push the
                // two speakers toward opposite sides.
                if (item.messageFrom == AiAssistantMessageFromEnum.ASSISTANT) {
                    AiAssistantMessageCard(
                        modifier = Modifier
                            .padding(end = AeroPaddings.padding24),
                        item = item,
                        displayName = quickReplyText,
                        isDisabled = isLoading,
                        callback = callback
                    )
                } else {
                    UserMessageCard(
                        modifier = Modifier
                            .padding(start = AeroPaddings.padding24),
                        item = item,
                    )
                }
            }
        }

        // Placed after all messages, so it is the last item while a response is pending.
        if (isLoading) {
            item {
                AiAssistantDisplayName(
                    displayName = quickReplyText,
                    isWriting = isLoading,
                    isLoaderVisible = showTitle,
                    isLoadingDotsVisible = showExtraAnimation,
                    dotCount = variant,
                )
            }
        }
    }
}
