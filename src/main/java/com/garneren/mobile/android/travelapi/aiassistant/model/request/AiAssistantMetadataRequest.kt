package com.garneren.mobile.android.travelapi.aiassistant.model.request

/**
 * DTO representing metadata associated with a conversation.
 */
data class AiAssistantMetadataRequest(
    /** Key for the metadata item, requested parameter */
    val key: String,

    /** Value for the metadata item, requested parameter */
    val value: String
)
