/*
 * Drives the assistant chat screen. One state flow holds the conversation returned by the
 * repository and another holds the screen's loading, success, empty or error state.
 * conversationUiDataFlow joins the conversation with the feedback-toast flag. Construction starts
 * a conversation at once. Later messages, button presses and feedback all go through send, which
 * needs that conversation to exist and replaces it with the repository's reply. Network work runs
 * on the IO dispatcher in viewModelScope, and failures become the Error state. The track methods
 * only forward to the analytics tracker.
 */
package com.tornetec.android.totoro.ai_assistant.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.cul.aiassistant.IAiAssistantRepository
import com.garneren.mobile.android.travelapi.aiassistant.model.chat.AiAssistantConversation
import com.garneren.mobile.android.travelapi.aiassistant.model.request.AiAssistantConversationRequest
import com.garneren.mobile.android.travelapi.aiassistant.model.request.AiAssistantInitializationRequest
import com.garneren.mobile.android.travelapi.aiassistant.model.request.AiAssistantUserRequest
import com.garneren.mobile.android.travelapi.aiassistant.model.request.ButtonRequest
import com.garneren.mobile.android.travelapi.aiassistant.model.request.ConversationRequest
import com.garneren.mobile.android.travelapi.aiassistant.model.request.FeedbackRequest
import com.garneren.mobile.android.travelapi.aiassistant.model.request.MessagesItemRequest
import com.tornetec.android.totoro.ai_assistant.analytics.AiAssistantGTMEventTracking
import com.tornetec.android.totoro.ai_assistant.extensions.toConversationUiData
import com.tornetec.android.totoro.ai_assistant.model.AiAssistantConversationUiData
import com.tornetec.android.totoro.ai_assistant.model.FeedbackOptionUiData
import com.tornetec.android.totoro.ai_assistant.state.AiAssistantInitializationState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import java.time.Instant

/**
 * The assistant chat: starts (or resumes from the component's cache) a conversation for this
 * device's channel, sends the user's messages, button choices and feedback, and tracks the
 * screen's events.
 */
class AiAssistantViewModel(
    private val aiAssistantRepository: IAiAssistantRepository,
    private val aiAssistantGTMEventTracking: AiAssistantGTMEventTracking,
    private val channelIdProvider: ChannelIdProvider,
    private val dispatcher: DispatcherProvider,
) : ViewModel() {

    /**
     * Starts in Loading, so the screen shows a loading state before the first request even begins.
     */
    private val mutableInitializationState =
        MutableStateFlow<AiAssistantInitializationState>(AiAssistantInitializationState.Loading())
    val initializationStateFlow: StateFlow<AiAssistantInitializationState> =
        mutableInitializationState.asStateFlow()

    /**
     * Null until the first initialization succeeds; send does nothing while it is null.
     */
    private val conversation = MutableStateFlow<AiAssistantConversation?>(null)
    private val showFeedbackToast = MutableStateFlow(false)

    /**
     * Emits null while there is no conversation. It emits again whenever either flow changes, so
     * setting or clearing the toast flag updates the UI without a new request.
     */
    val conversationUiDataFlow: Flow<AiAssistantConversationUiData?> =
        combine(conversation, showFeedbackToast) { current, toast ->
            current?.toConversationUiData()?.copy(showFeedbackToast = toast)
        }

    /**
     * Uses forceReset false, so the repository may return the conversation it already holds
     * instead of starting over.
     */
    init {
        initializeConversation(forceReset = false)
    }

    /**
     * A missing channel id is sent as an empty string; the type is always USER_TYPE.
     */
    private fun user() = AiAssistantUserRequest(id = channelIdProvider.getChannelId().orEmpty(), type = USER_TYPE)

    /**
     * Instant.toString gives ISO-8601 text in UTC.
     */
    private fun timestamp() = Instant.now().toString()

    private fun initializeConversation(forceReset: Boolean) {
        // Loading is set synchronously before the coroutine starts, so its start time marks when
        // the call was made.
        mutableInitializationState.value =
            AiAssistantInitializationState.Loading(apiCallStartTimeInMillis = System.currentTimeMillis())
        viewModelScope.launch(dispatcher.ioDispatcher) {
            try {
                val result = aiAssistantRepository.initializeConversation(
                    AiAssistantInitializationRequest(
                        timestamp = timestamp(),
                        event = null,
                        userList = listOf(user()),
                        metadataList = emptyList()
                    ),
                    forceReset
                )
                conversation.value = result
                // A reply with no messages shows the Empty state instead of an empty Success.
                mutableInitializationState.value = if (result.conversationList.isEmpty()) {
                    AiAssistantInitializationState.Empty
                } else {
                    AiAssistantInitializationState.Success(result.toConversationUiData())
                }
            } catch (e: Exception) {
                // Any exception turns into Error, and the conversation keeps its previous value.
                mutableInitializationState.value = AiAssistantInitializationState.Error
            }
        }
    }

    private fun send(message: MessagesItemRequest, isFeedback: Boolean = false) {
        // The conversation is captured before launching, and the request uses this conversationId
        // even if the flow changes meanwhile.
        val current = conversation.value ?: return
        // Feedback does not switch to Loading, so the chat stays on screen while feedback is sent.
        // Success or Error still replaces the state afterwards.
        if (!isFeedback) {
            mutableInitializationState.value =
                AiAssistantInitializationState.Loading(apiCallStartTimeInMillis = System.currentTimeMillis())
        }
        viewModelScope.launch(dispatcher.ioDispatcher) {
            val request = AiAssistantConversationRequest(
                timestamp = timestamp(),
                userList = listOf(user()),
                metadataList = emptyList(),
                conversation = ConversationRequest(current.conversationId),
                messages = listOf(message)
            )
            try {
                // Feedback goes through continueConversation and everything else through
                // sendMessage. Either reply replaces the whole conversation.
                val result = if (isFeedback) {
                    aiAssistantRepository.continueConversation(request)
                } else {
                    aiAssistantRepository.sendMessage(request)
                }
                conversation.value = result
                mutableInitializationState.value =
                    AiAssistantInitializationState.Success(result.toConversationUiData())
            } catch (e: Exception) {
                mutableInitializationState.value = AiAssistantInitializationState.Error
            }
        }
    }

    /**
     * Each public sender sets one field of MessagesItemRequest: text, a button or feedback.
     */
    fun sendMessage(text: String) = send(MessagesItemRequest(content = text))

    fun buildUserConversationRequest(buttonRequest: ButtonRequest) = send(MessagesItemRequest(button = buttonRequest))

    fun sendAssistantMessageFeedback(feedbackRequest: FeedbackRequest) =
        send(MessagesItemRequest(feedback = feedbackRequest), isFeedback = true)

    /**
     * Starts a new chat when the cached conversation has expired or holds nothing.
     */
    fun checkExpiryAndReinitializeChat() {
        // The user id is read on the caller's thread before the check is launched.
        val userId = user().id
        viewModelScope.launch(dispatcher.ioDispatcher) {
            // Resets only when a conversation is held and checkAvailability returns exactly true;
            // false or null leaves the chat as it is.
            if (conversation.value != null && aiAssistantRepository.checkAvailability(userId) == true) {
                initializeConversation(forceReset = true)
            }
        }
    }

    /**
     * forceReset true asks the repository for a new conversation, and the screen goes to Loading.
     */
    fun resetConversation() = initializeConversation(forceReset = true)

    /**
     * Choosing an option (not taking it back) shows the thank-you message.
     */
    fun markFeedbackSelected(feedbackOption: FeedbackOptionUiData) {
        // isSelected is the option's state before the tap, so only selecting an unselected option
        // sets the flag, until resetFeedbackState clears it.
        if (!feedbackOption.isSelected) {
            showFeedbackToast.value = true
        }
    }

    fun resetFeedbackState() {
        showFeedbackToast.value = false
    }

    fun trackReferenceShown(reference: String) {
        // Index of the first message whose feedback reference matches, or -1 when there is none or
        // no conversation. The tracked value adds one, so the third message reports 3 and a
        // missing reference reports 0.
        val index = conversation.value?.conversationList
            ?.indexOfFirst { it.conversationDetail?.feedbackReference == reference } ?: -1
        aiAssistantGTMEventTracking.trackFeedbackComponentView(index + 1)
    }

    fun trackMessageView(gtmId: String?, position: Int) {
        // A null id is sent as an empty string, and the total is the message count, or 0 without a
        // conversation.
        aiAssistantGTMEventTracking.trackLiveChatClick(
            gtmId.orEmpty(),
            position,
            conversation.value?.conversationList?.size ?: 0
        )
    }

    /**
     * Each of these track methods forwards to the tracker method it calls and keeps no state of
     * its own.
     */
    fun trackAssistantView() = aiAssistantGTMEventTracking.trackAdditionalInformation()

    fun trackAssistantEvent(eventName: String?, eventValue: String?) =
        aiAssistantGTMEventTracking.trackWarningBannerView(eventName, eventValue)

    fun trackOptionSelected(option: String) = aiAssistantGTMEventTracking.trackStartNewChatOverlaySelection(option)

    fun trackAssistantClosed() = aiAssistantGTMEventTracking.trackContactPageView()

    fun trackAssistantOpened() = aiAssistantGTMEventTracking.trackStartNewChatOverlayView()

    private companion object {
        // Sent as the user type in every initialization and conversation request.
        const val USER_TYPE = "channel"
    }
}
