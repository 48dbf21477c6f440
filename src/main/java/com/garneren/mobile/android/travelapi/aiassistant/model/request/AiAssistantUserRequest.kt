package com.garneren.mobile.android.travelapi.aiassistant.model.request

/**
 * DTO representing a user in the conversation.
 */
data class AiAssistantUserRequest(
    /** ID of the user */
    val id: String,

    /** Type of the user */
    val type: String
)
