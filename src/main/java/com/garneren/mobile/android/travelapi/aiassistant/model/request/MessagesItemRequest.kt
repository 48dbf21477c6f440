package com.garneren.mobile.android.travelapi.aiassistant.model.request

/**
 * DTO representing a message in the conversation.
 */
data class MessagesItemRequest(
    /** Content of the message (optional) */
    val content: String? = null,

    /** Button associated with the message (optional) */
    val button: ButtonRequest? = null,

    /** Feedback on the message (optional) */
    val feedback: FeedbackRequest? = null
)
