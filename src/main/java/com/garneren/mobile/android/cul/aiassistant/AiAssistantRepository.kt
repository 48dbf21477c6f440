/*
 * Implements IAiAssistantRepository by passing each call straight to the injected
 * AiAssistantComponent, with no caching, mapping or error handling of its own. sendMessage and
 * continueConversation take the same request type but reach different component services: the
 * conversation service and the feedback service.
 */
package com.garneren.mobile.android.cul.aiassistant

import com.garneren.mobile.android.travelapi.aiassistant.AiAssistantComponent
import com.garneren.mobile.android.travelapi.aiassistant.model.request.AiAssistantConversationRequest
import com.garneren.mobile.android.travelapi.aiassistant.model.request.AiAssistantInitializationRequest

class AiAssistantRepository(
    private val aiAssistantComponent: AiAssistantComponent
) : IAiAssistantRepository {
    override suspend fun sendMessage(request: AiAssistantConversationRequest) =
        aiAssistantComponent.callAiAssistantConversationService(request)

    override suspend fun initializeConversation(
        request: AiAssistantInitializationRequest,
        forceReset: Boolean
    ) =
        aiAssistantComponent.initializeAiAssistantService(request, forceReset)

    override suspend fun continueConversation(request: AiAssistantConversationRequest) =
        aiAssistantComponent.callAiAssistantFeedbackService(
            request
        )

    /**
     * Returns the component's isConversationEmpty result unchanged, null included.
     */
    override suspend fun checkAvailability(conversationId: String): Boolean? =
        aiAssistantComponent.isConversationEmpty(conversationId)
}
