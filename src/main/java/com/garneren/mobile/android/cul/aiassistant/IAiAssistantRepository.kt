/*
 * Defines the suspend contract for AI assistant conversations: starting or resetting one, sending
 * and continuing messages, each returning an AiAssistantConversation, and checking availability by
 * conversation id.
 */
package com.garneren.mobile.android.cul.aiassistant

import com.garneren.mobile.android.travelapi.aiassistant.model.chat.AiAssistantConversation
import com.garneren.mobile.android.travelapi.aiassistant.model.request.AiAssistantConversationRequest
import com.garneren.mobile.android.travelapi.aiassistant.model.request.AiAssistantInitializationRequest

interface IAiAssistantRepository {
    suspend fun sendMessage(request: AiAssistantConversationRequest): AiAssistantConversation

    suspend fun initializeConversation(
        request: AiAssistantInitializationRequest,
        forceReset: Boolean
    ): AiAssistantConversation

    suspend fun continueConversation(request: AiAssistantConversationRequest): AiAssistantConversation
    /**
     * The result is nullable, so callers must handle null as well as true and false.
     */
    suspend fun checkAvailability(conversationId: String): Boolean?
}
