/*
 * Conversation request body, mapped to JSON by Gson: a timestamp string and a required
 * conversation object, with optional user, metadata and message lists.
 */
package com.garneren.mobile.android.travelapi.aiassistant.internal.request

import com.google.gson.annotations.SerializedName

data class RequestAiAssistantConversationDto(
    @SerializedName("timestamp")
    val timestamp: String,
    @SerializedName("user")
    val user: List<RequestUserDto>?,
    @SerializedName("metadata")
    val metadata: List<RequestMetadataDto>?,
    @SerializedName("conversation")
    val conversation: RequestConversationDto,
    @SerializedName("messages")
    val messages: List<RequestMessagesItemDto>?,
)
