/*
 * Converts the public AI assistant conversation request model into the internal request DTOs, with
 * one extension function per model type. toAiAssistantConversationDto is the entry point: it
 * copies the timestamp and hands each user, each metadata entry, the conversation and each message
 * to the smaller converters below. Lists are mapped element by element, so their order and size
 * are kept. The functions hold no state and can be called in any order, and the user and metadata
 * converters are also used by the initialization conversion.
 */
package com.garneren.mobile.android.travelapi.aiassistant.util

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.aiassistant.internal.request.RequestAiAssistantConversationDto
import com.garneren.mobile.android.travelapi.aiassistant.internal.request.RequestButtonDto
import com.garneren.mobile.android.travelapi.aiassistant.internal.request.RequestConversationDto
import com.garneren.mobile.android.travelapi.aiassistant.internal.request.RequestFeedbackDto
import com.garneren.mobile.android.travelapi.aiassistant.internal.request.RequestMessagesItemDto
import com.garneren.mobile.android.travelapi.aiassistant.internal.request.RequestMetadataDto
import com.garneren.mobile.android.travelapi.aiassistant.internal.request.RequestUserDto
import com.garneren.mobile.android.travelapi.aiassistant.model.request.AiAssistantConversationRequest
import com.garneren.mobile.android.travelapi.aiassistant.model.request.AiAssistantMetadataRequest
import com.garneren.mobile.android.travelapi.aiassistant.model.request.AiAssistantUserRequest
import com.garneren.mobile.android.travelapi.aiassistant.model.request.ButtonRequest
import com.garneren.mobile.android.travelapi.aiassistant.model.request.ConversationRequest
import com.garneren.mobile.android.travelapi.aiassistant.model.request.FeedbackRequest
import com.garneren.mobile.android.travelapi.aiassistant.model.request.MessagesItemRequest

/**
 * Creates a [RequestAiAssistantConversationDto] from a [AiAssistantConversationRequest]
 * @return [RequestAiAssistantConversationDto]
 */
internal fun AiAssistantConversationRequest.toAiAssistantConversationDto(): RequestAiAssistantConversationDto {
    // Each list is mapped one to one, so an empty list in the request gives an empty list in the
    // DTO. The conversation is not nullable here and is always converted.
    return RequestAiAssistantConversationDto(
        timestamp = timestamp,
        user = userList.map { user -> user.toRequestUserDto() },
        metadata = metadataList.map { metadata -> metadata.toRequestMetadataDto() },
        conversation = conversation.toRequestConversationDto(),
        messages = messages.map { messagesItem -> messagesItem.toRequestMessagesItemDto() }
    )
}

/**
 * Creates a [RequestConversationDto] from a [ConversationRequest]
 * @return [RequestConversationDto]
 */
internal fun ConversationRequest.toRequestConversationDto(): RequestConversationDto {
    return RequestConversationDto(
        id = id
    )
}

/**
 * Creates a [RequestMessagesItemDto] from a [MessagesItemRequest]
 * @return [RequestMessagesItemDto]
 */
internal fun MessagesItemRequest.toRequestMessagesItemDto(): RequestMessagesItemDto {
    // Optional parts stay optional: a missing button or feedback becomes null rather than an empty
    // DTO.
    return RequestMessagesItemDto(
        content = if (content.isNotNullOrEmpty()) {
            // Content is forwarded only when isNotNullOrEmpty holds for it, so an empty string is
            // sent as null rather than as an empty value.
            content
        } else {
            null
        },
        button = button?.let {
            // The button is copied field for field, keeping payload and title exactly as given.
            RequestButtonDto(
                payload = it.payload,
                title = it.title
            )
        },
        feedback = feedback?.let {
            // The payload is dropped when isSelected is true, so selected feedback sends only its
            // reference, while unselected feedback sends both payload and reference.
            RequestFeedbackDto(
                payload = if (it.isSelected.not()) it.payload else null,
                reference = it.reference
            )
        }
    )
}

/**
 * Creates a [RequestMetadataDto] from a [AiAssistantMetadataRequest]
 * @return [RequestMetadataDto]
 */
internal fun AiAssistantMetadataRequest.toRequestMetadataDto(): RequestMetadataDto {
    // Key and value pass through unchanged; no filtering of empty keys or values happens here.
    return RequestMetadataDto(
        key = key,
        value = value
    )
}

/**
 * Creates a [RequestUserDto] from a [AiAssistantUserRequest]
 * @return [RequestUserDto]
 */
internal fun AiAssistantUserRequest.toRequestUserDto(): RequestUserDto {
    // Used by both the conversation and initialization conversions, so any change here alters both
    // requests.
    return RequestUserDto(
        id = id,
        type = type
    )
}
