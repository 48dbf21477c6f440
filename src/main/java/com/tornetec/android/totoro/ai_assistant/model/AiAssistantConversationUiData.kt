/*
 * Groups one conversation's user and conversation identifiers with its messages; by default the
 * list is empty, the toast is off and there is no disclaimer.
 */
package com.tornetec.android.totoro.ai_assistant.model

data class AiAssistantConversationUiData(
    val userId: String,
    val userType: String,
    val conversationId: String,
    val displayName: String,
    val conversationList: List<ConversationUiItem> = emptyList(),
    val showFeedbackToast: Boolean = false,
    val disclaimer: String? = null,
)
