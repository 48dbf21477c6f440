package com.garneren.mobile.android.travelapi.aiassistant.model.request

/**
 * DTO representing a conversation.
 */
data class ConversationRequest(
    /** Conversation ID */
    val id: String
)
