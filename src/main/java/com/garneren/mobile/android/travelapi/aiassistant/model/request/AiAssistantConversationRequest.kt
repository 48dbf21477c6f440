package com.garneren.mobile.android.travelapi.aiassistant.model.request

/**
 * DTO used to request a new message to the AI agent.
 */
data class AiAssistantConversationRequest(
    /** Time when the request is made */
    val timestamp: String,

    /** List of participants in the conversation */
    val userList: List<AiAssistantUserRequest>,

    /** List of metadata items associated with the conversation */
    val metadataList: List<AiAssistantMetadataRequest>,

    /** Conversation object */
    val conversation: ConversationRequest,

    /** List of messages in the conversation */
    val messages: List<MessagesItemRequest>
)
