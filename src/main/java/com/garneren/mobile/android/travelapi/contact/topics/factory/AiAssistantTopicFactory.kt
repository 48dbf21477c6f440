/*
 * Turns AI assistant topic DTOs into AiAssistantTopic entities, one per DTO, in the same order.
 */
package com.garneren.mobile.android.travelapi.contact.topics.factory

import com.garneren.mobile.android.travelapi.contact.entity.aiassistantopic.AiAssistantTopic
import com.garneren.mobile.android.travelapi.contact.topics.model.aiassistantopic.AiAssistantTopicResponseDto

/**
 * downloadDate is read from System.currentTimeMillis() separately for each element at mapping
 * time.
 */
fun List<AiAssistantTopicResponseDto>.toAiAssistantTopics() = this.map { aiAssistantTopicResponseDto ->
    AiAssistantTopic(
        code = aiAssistantTopicResponseDto.code,
        enabled = aiAssistantTopicResponseDto.enabled,
        downloadDate = System.currentTimeMillis()
    )
}
