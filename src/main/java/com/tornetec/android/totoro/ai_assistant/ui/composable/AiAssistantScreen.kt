/*
 * Draws the AI assistant chat in Compose: a name header with an optional writing indicator, and a
 * scaffold with a top bar, quick replies, an input field, a snackbar host and a new-chat
 * confirmation dialog. AiAssistantScreen collects the initialization state and the conversation
 * data from the view model in a lifecycle-aware way, derives loading flags from them and hands
 * them to AiAssistantMessageScreen, which draws the conversation body. User actions go back as
 * view model calls or through the optional callback. The selected quick reply, quick reply
 * visibility and dialog visibility are remembered local state, reset by the dialog's start button
 * and the message screen's clear callback.
 */
package com.tornetec.android.totoro.ai_assistant.ui.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.snackbar.AppSnackbarHost
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroOpacities
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.ai_assistant.enums.AiAssistantMessageFromEnum
import com.tornetec.android.totoro.ai_assistant.state.AiAssistantInitializationState
import com.tornetec.android.totoro.ai_assistant.ui.interface_.AiAssistantCallback
import com.tornetec.android.totoro.ai_assistant.viewmodel.AiAssistantViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shows the assistant icon and name, plus the loading dots while the assistant is writing; it
 * renders nothing at all when isLoaderVisible is false.
 */
@Composable
fun AiAssistantDisplayName(
    displayName: String, isWriting: Boolean = false, isLoaderVisible: Boolean = true,
    isLoadingDotsVisible: Boolean = false,
    dotCount: Int = 1,
) {
    // Screen readers hear the writing announcement while isWriting is true and the plain display
    // name otherwise.
    val loadingContentDescription = if (isWriting) {
        stringResource(R.string.a11y_contact_chatbot_assistant_writing)
    } else {
        displayName
    }

    // Clearing this flag removes the whole block, including its live region, so nothing is
    // announced either.
    if (isLoaderVisible) {
        Column(
            modifier = Modifier
                .automationTag("ai_assistant_name_loader_container")
                .semantics(mergeDescendants = true) {
                    // A polite live region announces description changes, such as the switch to
                    // writing, without cutting off current speech; merging descendants makes the
                    // column read as one node with this description.
                    liveRegion = LiveRegionMode.Polite
                    contentDescription = loadingContentDescription
                },
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8)
        ) {
            // An empty name hides the icon and name row, leaving only the loading indicator when
            // writing.
            if (displayName.isNotEmpty()) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing4)
                ) {
                    AppIconSquare(
                        resId = R.drawable.icon_ai_search,
                        modifier = Modifier
                            .automationTag("ai_assistant_icon"),
                        color = TrinityTheme.aeroColors.text.primary
                    )
                    // The weight gives the text the width left after the icon, so a long name
                    // wraps instead of pushing the icon out.
                    AppText(
                        modifier = Modifier
                            .weight(1f)
                            .automationTag("ai_assistant_name"),
                        type = AeroTextType.Body.MD.Bold,
                        text = displayName
                    )
                }
            }

            // isLoadingDotsVisible and dotCount go to the loader only here, so they have no effect
            // unless isWriting is true.
            if (isWriting) {
                AiAssistantLoading(extended = isLoadingDotsVisible, extraLoadingStep = dotCount)
            }
        }
    }
}

/**
 * Main AI Assistant screen that displays the chat interface.
 *
 * This screen manages the chat UI, including the message list, input field, quick replies and new chat
 * confirmation dialog.
 *
 * @param aiAssistantViewModel The AI Assistant ViewModel for managing state and handling user interactions
 * @param callback Callback for screen events such as navigation and starting a new chat
 */
@Composable
fun AiAssistantScreen(aiAssistantViewModel: AiAssistantViewModel, callback: AiAssistantCallback? = null) {
    // Reading the configuration ties the font check below to configuration changes, such as the
    // user changing the system font size.
    val configuration = LocalConfiguration.current
    // Recomputed per configuration; a fontScale of 1.3 gives true and hides quick replies, while
    // exactly 1.2 still counts as normal size.
    val isLargeFontScale: Boolean by remember(configuration) {
        derivedStateOf {
            val scale = configuration.fontScale
            scale > 1.2f
        }
    }
    // Starts in a Loading state so the screen shows loading until the flow first emits.
    val initializationState by aiAssistantViewModel.initializationStateFlow.collectAsStateWithLifecycle(
        initialValue = AiAssistantInitializationState.Loading(true)
    )
    // Kept as a State that is null until the first emission, which is why every read below goes
    // through safe calls.
    val aiAssistantConversationData =
        aiAssistantViewModel.conversationUiDataFlow.collectAsStateWithLifecycle(initialValue = null)
    // Any state other than Loading gives no extra animation and a dot count of 1.
    val isLoadingAnimating = (initializationState as? AiAssistantInitializationState.Loading)?.showExtraAnimation ?: false
    val animatedDotCount = (initializationState as? AiAssistantInitializationState.Loading)?.currentExtraAnimationStep ?: 1

    // True for any Loading state; it drives both the input field and the message screen.
    val isLoading by remember(initializationState) {
        derivedStateOf { initializationState is AiAssistantInitializationState.Loading }
    }
    // Null when the state is not Loading, which is why it is compared with true when passed on
    // below.
    val showLoadingMessage by remember(initializationState) {
        derivedStateOf {
            (initializationState as? AiAssistantInitializationState.Loading)?.showLoader
        }
    }
    // Drives the isShown flag of the confirmation dialog; every dialog action sets it back to
    // false.
    var showNewChatConfirmationDialog by remember { mutableStateOf(false) }
    // Holds the quick reply just tapped so it animates out; AiAssistantMessageScreen gets a lambda
    // that sets it back to null.
    var currentQuickReplySelected by remember { mutableStateOf<String?>(null) }
    val a11yNewChat = stringResource(R.string.a11y_contact_chatbot_assistant_new_chat)
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // Set to false the first time the input gains focus and back to true only by the dialog's
    // start button.
    var showQuickReplies by remember { mutableStateOf(true) }
    //Feedback  trigger snackbar
    val snackBarLabel = stringResource(R.string.contact_chatbot_assistant_message_thumbs_thankyou_label)
    // Remembered so the same host survives recomposition and the effect below can show a snackbar
    // on it.
    val snackBarHostState = remember { SnackbarHostState() }
    // The effect restarts only when the flag changes, so a true that stays true shows one
    // snackbar; showSnackbar suspends until the snackbar is gone, and only then is the feedback
    // state reset.
    LaunchedEffect(aiAssistantConversationData.value?.showFeedbackToast) {
        if (aiAssistantConversationData.value?.showFeedbackToast == true) {
            snackBarHostState.showSnackbar(snackBarLabel)
            aiAssistantViewModel.resetFeedbackState()
        }
    }

    ComposeAnalytics.userLandsOnScreen(
        event = Lifecycle.Event.ON_CREATE,
        landOnScreenCallback = {
            aiAssistantViewModel.trackAssistantClosed()
        }
    )

    val newChatWindowTitle =
        stringResource(R.string.contact_chatbot_assistant_new_chat_window_title)
    val newChatWindowDescription =
        stringResource(R.string.contact_chatbot_assistant_new_chat_window_description)

    AppScaffold(
        topBar = {
            Column(
                modifier = Modifier.background(TrinityTheme.aeroColors.surface.base)
            ) {
                TrinityAppBar(
                    title = stringResource(R.string.contact_chatbot_title),
                    onNavigationClick = {
                        callback?.onRetry()
                    },
                    actions = {
                        val firstUserThread = aiAssistantConversationData.value?.conversationList
                            ?.firstOrNull { it.messageFrom == AiAssistantMessageFromEnum.USER }
                        if (firstUserThread != null) {
                            // The new-chat button appears only once the conversation holds at
                            // least one message from the user; tapping it just opens the
                            // confirmation dialog.
                            IconButton(
                                modifier = Modifier
                                    .automationTag("ai_assistant_reset_chat_button")
                                    .semantics {
                                        contentDescription = a11yNewChat
                                    },
                                onClick = { showNewChatConfirmationDialog = true }) {
                                // Uses the shared composable lambda from the AiAssistantScreen
                                // object for the icon.
                                AiAssistantScreen.iconLambda()
                            }
                        }
                    },
                    backgroundAlpha = AeroOpacities.opacity32Pct
                )
            }
        },
        bottomBar = {
            // Quick replies of the last message, only when it comes from the assistant
            val quickReplyList = aiAssistantConversationData.value?.conversationList?.lastOrNull()
                ?.takeIf { it.messageFrom == AiAssistantMessageFromEnum.ASSISTANT }
                ?.conversationDetail?.quickReplyList

            Column {
                // Quick replies section
                if (quickReplyList.isNotEmptyCollection() && !isLargeFontScale && showQuickReplies) {
                    // Reached only when the last message comes from the assistant, has quick
                    // replies, the font scale is at most 1.2 and the input has not been focused
                    // since the last new chat.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(TrinityTheme.aeroColors.surface.base)
                            .padding(AeroPaddings.padding16)
                    ) {

                        Column(
                            modifier = Modifier.align(Alignment.BottomEnd),
                            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
                            horizontalAlignment = Alignment.End
                        ) {
                            // The explicit null check gives quickReplyList the non-null type that
                            // forEach below needs.
                            if (quickReplyList != null && quickReplyList.isNotEmptyCollection()) {
                                AppText(
                                    type = AeroTextType.Body.SM.Regular,
                                    color = TrinityTheme.aeroColors.text.primary,
                                    text = stringResource(R.string.contact_chatbot_quickreply_title),
                                )

                                // A reply stays visible while it differs from
                                // currentQuickReplySelected; once tapped it fades out over 300 ms
                                // and slides up by its own height over 400 ms.
                                quickReplyList.forEach { quickReplyText ->
                                    AnimatedVisibility(
                                        visible = (quickReplyText != currentQuickReplySelected),
                                        exit = fadeOut(animationSpec = tween(300)) +
                                            slideOutVertically(animationSpec = tween(400)) { -it }
                                    ) {
                                        // Each reply's spoken label is built from the reply text,
                                        // so buttons are told apart by screen readers.
                                        val promptAccessibility = stringResource(
                                            id = R.string.a11y_contact_chatbot_quickreply_button,
                                            quickReplyText
                                        )
                                        AppText(
                                            modifier = Modifier
                                                .background(
                                                    TrinityTheme.aeroColors.surface.container
                                                )
                                                .border(
                                                    AeroBorders.borderThin,
                                                    TrinityTheme.aeroColors.border.primary,
                                                    RoundedCornerShape(AeroRadius.radius8)
                                                )
                                                .clickable {
                                                    // Selecting the reply starts its exit animation at
                                                    // the next recomposition.
                                                    currentQuickReplySelected = quickReplyText

                                                    coroutineScope.launch {
                                                        // Waiting 400 ms lets the longest part of the exit
                                                        // animation finish before the message is sent.
                                                        delay(400)
                                                        aiAssistantViewModel.sendMessage(quickReplyText)
                                                    }
                                                }
                                                .padding(vertical = AeroPaddings.padding8)
                                                .padding(horizontal = AeroPaddings.padding16)
                                                .automationTag("ai_assistant_quick_reply_$quickReplyText")
                                                .semantics {
                                                    contentDescription = promptAccessibility
                                                },
                                            type = AeroTextType.Body.SM.Regular,
                                            color = TrinityTheme.aeroColors.text.primary,
                                            text = quickReplyText,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                //Bottom bar
                AppBottomActionWrapperComposable {
                    Column(
                        modifier = Modifier.navigationBarsPadding()
                    ) {
                        // Empty or null input is dropped, so sendMessage only receives non-empty
                        // text; the isLoading flag is passed on to the field.
                        AiAssistantChatInputField(
                            isLoading,
                            callback = callback, onMessageSent = { message ->
                                val value = if (message.isNotNullOrEmpty()) {
                                    message
                                } else {
                                    null
                                }
                                value?.let { aiAssistantViewModel.sendMessage(it) }
                            }, onFocused = { isFocused ->
                                if (isFocused && showQuickReplies) {
                                    // Hiding quick replies on first focus frees space while
                                    // typing; the check avoids writing state again on later focus
                                    // changes.
                                    showQuickReplies = false
                                }
                            })
                    }
                }
            }
        },
        snackbarHost = {
            AppSnackbarHost(
                hostState = snackBarHostState,
                modifier = Modifier
                    .padding(AeroPaddings.padding8),
            )
        },
    ) {
        // Arguments are positional: loading flag, loader visibility (null becomes false),
        // conversation data, a list state provider, the selected quick reply, the callback, a
        // clearing lambda for the selection, and the dot animation values.
        AiAssistantMessageScreen(
            isLoading,
            showLoadingMessage == true,
            aiAssistantConversationData.value,
            { listState },
            currentQuickReplySelected,
            callback,
            { currentQuickReplySelected = null },
            isLoadingAnimating,
            animatedDotCount
        )
        // The dialog is always composed and only shown while showNewChatConfirmationDialog is
        // true; the start button also brings quick replies back before calling the callback.
        showDialog(
            title = newChatWindowTitle,
            text = newChatWindowDescription,
            buttons = listOf(
                DialogButton(
                    buttonText = stringResource(R.string.contact_chatbot_assistant_new_chat_window_start_button),
                    onClick = {
                        showQuickReplies = true
                        callback?.onBack()
                        showNewChatConfirmationDialog = false
                    }
                ),
                DialogButton(
                    buttonText = stringResource(R.string.contact_chatbot_assistant_new_chat_window_cancel_button),
                    buttonStyle = AppButtonStyle.TERTIARY,
                    onClick = {
                        aiAssistantViewModel.trackOptionSelected("cancel")
                        showNewChatConfirmationDialog = false
                    }
                )
            ),
            titleDescription = newChatWindowTitle,
            messageDescription = newChatWindowDescription,
            dismissOnBackPress = true,
            isShown = showNewChatConfirmationDialog,
            onDismiss = {
                aiAssistantViewModel.trackAssistantOpened()
                showNewChatConfirmationDialog = false
            }
        )
    }
}

/**
 * Holds the reset-chat icon as a stored composable lambda, so every use shares the same instance.
 */
internal object AiAssistantScreen {
    /**
     * Draws the rewrite icon tinted with the theme's primary content color.
     */
    val iconLambda: @Composable () -> Unit = {
        AppIconSquare(
            resId = R.drawable.icon_rewrite,
            color = TrinityTheme.aeroColors.content.primary,
        )
    }
}
