package com.garneren.mobile.android.travelapi.aiassistant.model.request

/**
 * DTO used to request initializing a new conversation in an AI assistant.
 */
data class AiAssistantInitializationRequest(
    /** Time when the request is made */
    val timestamp: String,

    /** Event that triggered the initialization (optional) */
    val event: EventRequest?,

    /** List of participants in the conversation */
    val userList: List<AiAssistantUserRequest>,

    /** List of metadata items associated with the conversation */
    val metadataList: List<AiAssistantMetadataRequest>
)
