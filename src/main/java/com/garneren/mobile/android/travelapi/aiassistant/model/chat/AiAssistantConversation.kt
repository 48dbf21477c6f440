package com.garneren.mobile.android.travelapi.aiassistant.model.chat

/**
 * Object used to store the AI Assistant conversation
 *
 * [userId] The user Identifier
 * [userType] The user type
 * [conversationList] The list of the conversation items
 * [statusCode] The status code if a request fails
 */
data class AiAssistantConversation(
    val userId: String,
    val userType: String,
    val conversationId: String,
    val displayName: String,
    val conversationList: List<AiAssistantConversationItem> = emptyList(),
    val statusCode: String? = null,
    val disclaimer: String? = null,
)
