/*
 * Sends AI assistant conversation and initialization requests through AiAssistantClient and turns
 * the replies into AiAssistantConversation. Both methods map the request to its DTO, read the body
 * on success or the error body otherwise, parse either with Gson as
 * AiAssistantInitializationResponseDto and convert it with toConversation. A failure along that
 * path yields a placeholder conversation instead of an exception, built from the first user in the
 * request.
 */
package com.garneren.mobile.android.travelapi.aiassistant.internal.callable

import com.garneren.mobile.android.travelapi.aiassistant.internal.factory.toConversation
import com.garneren.mobile.android.travelapi.aiassistant.internal.model.initialization.AiAssistantInitializationResponseDto
import com.garneren.mobile.android.travelapi.aiassistant.internal.service.AiAssistantClient
import com.garneren.mobile.android.travelapi.aiassistant.model.chat.AiAssistantConversation
import com.garneren.mobile.android.travelapi.aiassistant.model.request.AiAssistantConversationRequest
import com.garneren.mobile.android.travelapi.aiassistant.model.request.AiAssistantInitializationRequest
import com.garneren.mobile.android.travelapi.aiassistant.util.toAiAssistantConversationDto
import com.garneren.mobile.android.travelapi.aiassistant.util.toRequestAiAssistantInitializationDto
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.google.gson.Gson

class AiAssistantCallable(
    travelApiConfigProvider: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider
) {

    /**
     * The client is built once per callable and reused for every call.
     */
    private val client = AiAssistantClient(travelApiConfigProvider, authorizationProvider)

    suspend fun callAiAssistantConversationService(request: AiAssistantConversationRequest): AiAssistantConversation {
        val response =
            client.service.callAiAssistantConversationService(
                request.toAiAssistantConversationDto()
            )

        val gson = Gson()
        val responseDto: AiAssistantInitializationResponseDto? = try {
            if (response.isSuccessful) {
                gson.fromJson(
                    response.body()?.string(),
                    AiAssistantInitializationResponseDto::class.java
                )
            } else {
                // An error body is parsed with the same DTO type, so an error reply in that shape
                // still produces a conversation.
                gson.fromJson(
                    response.errorBody()?.string(),
                    AiAssistantInitializationResponseDto::class.java
                )
            }
        } catch (e: Exception) {
            // An exception while reading or parsing, such as malformed JSON, is swallowed and
            // leads to the placeholder below.
            null
        }

        val parsed = responseDto?.toConversation()

        if (parsed != null) {
            return parsed
        }

        // Fallback: keeps the request's conversation id and takes id and type from the first user,
        // using empty strings when userList is empty or a field is null.
        val user = request.userList.firstOrNull()
        return AiAssistantConversation(
            userId = user?.id ?: "",
            userType = user?.type ?: "",
            conversationId = request.conversation.id,
            displayName = ""
        )
    }

    suspend fun callInitializeAiAssistantService(request: AiAssistantInitializationRequest): AiAssistantConversation {
        val response =
            client.service.initializeAiAssistant(
                request.toRequestAiAssistantInitializationDto()
            )

        val gson = Gson()
        val responseDto: AiAssistantInitializationResponseDto? = try {
            if (response.isSuccessful) {
                gson.fromJson(
                    response.body()?.string(),
                    AiAssistantInitializationResponseDto::class.java
                )
            } else {
                gson.fromJson(
                    response.errorBody()?.string(),
                    AiAssistantInitializationResponseDto::class.java
                )
            }
        } catch (e: Exception) {
            null
        }

        val parsed = responseDto?.toConversation()

        if (parsed != null) {
            return parsed
        }
        // Same fallback as the conversation call, but conversationId is left empty rather than
        // taken from the request.
        val user = request.userList.firstOrNull()
        return AiAssistantConversation(
            userId = user?.id ?: "",
            userType = user?.type ?: "",
            conversationId = "",
            displayName = ""
        )
    }
}
