package com.garneren.mobile.android.travelapi.aiassistant.model.chat

/**
 * Model for the AI Assistant Conversation detail
 * Details of the message from the assistant
 *
 * The ID of the message
 * The message coming from the assistant
 * The origin of the message
 * The modal title of the feedback
 * The reference of the feedbackTitle
 * The feedback Option list to show to the user [List<FeedbackOption>]
 * The quick reply list to show to the user [List<String>]
 * The button list to show to the user [List<AiAssistantButton>]
 * The boolean used to know if an error occurred
 * The Error message to show to the user
 */
data class ConversationDetail(
    val messageId: String? = null,
    val message: String? = null,
    val originType: String? = null,
    val feedbackTitle: String? = null,
    val feedbackReference: String? = null,
    val feedbackOptionList: List<FeedbackOption> = emptyList(),
    val quickReplyList: List<String> = emptyList(),
    val aiAssistantButtonList: List<AiAssistantButton> = emptyList(),
    val hasError: Boolean = false,
    val errorMessage: String? = null,
)
