package com.garneren.mobile.android.travelapi.aiassistant.internal.model.initialization

import com.google.gson.annotations.SerializedName

/**
 * Data Transfer Object (DTO) representing the full initialization response.
 *
 * @property messageList A list of messages in the current conversation, if available.
 * @property sourceList A list of sources, if available.
 * @property userList A list of users associated with the response.
 * @property conversation Metadata of the current conversation.
 * @property timestamp The timestamp of the response, if provided.
 * @property status The status code of the response.
 * @property disclaimer The disclaimer text associated with the AI Assistant.
 */
data class AiAssistantInitializationResponseDto(
    @SerializedName("messages") val messageList: List<MessagesItemDto>? = null,
    @SerializedName("sources") val sourceList: List<SourceItemDto>? = null,
    @SerializedName("user") val userList: List<UserDto>? = null,
    @SerializedName("conversation") val conversation: ConversationDto? = null,
    @SerializedName("timestamp") val timestamp: String? = null,
    @SerializedName("status") val status: StatusCodeDto? = null,
    @SerializedName("disclaimer") val disclaimer: String? = null
)
