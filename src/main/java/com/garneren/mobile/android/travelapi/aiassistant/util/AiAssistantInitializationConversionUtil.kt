/*
 * Converts the AI assistant initialization request model into its internal DTO. It reuses the user
 * and metadata converters from the conversation conversion, so both requests carry those entries
 * in the same shape. The entry point copies the timestamp and converts the optional event through
 * toRequestEventDto.
 */
package com.garneren.mobile.android.travelapi.aiassistant.util

import com.garneren.mobile.android.travelapi.aiassistant.internal.request.RequestAiAssistantInitializationDto
import com.garneren.mobile.android.travelapi.aiassistant.internal.request.RequestEventDto
import com.garneren.mobile.android.travelapi.aiassistant.model.request.AiAssistantInitializationRequest
import com.garneren.mobile.android.travelapi.aiassistant.model.request.EventRequest

/**
 * Creates a [RequestAiAssistantInitializationDto] from a [AiAssistantInitializationRequest]
 * @return [RequestAiAssistantInitializationDto]
 */
internal fun AiAssistantInitializationRequest.toRequestAiAssistantInitializationDto(): RequestAiAssistantInitializationDto {
    // A null event stays null instead of producing an empty event DTO, and both lists map element
    // by element.
    return RequestAiAssistantInitializationDto(
        timestamp = timestamp,
        event = event?.toRequestEventDto(),
        userList = userList.map { it.toRequestUserDto() },
        metadataList = metadataList.map { it.toRequestMetadataDto() }
    )
}

/**
 * Creates a [RequestEventDto] from a [EventRequest]
 * @return [RequestEventDto]
 */
internal fun EventRequest.toRequestEventDto(): RequestEventDto {
    // Reference and action are copied as given, with no checks on their values.
    return RequestEventDto(
        reference = reference,
        action = action
    )
}
