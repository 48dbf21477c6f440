/*
 * Declares the Retrofit endpoints for the AI assistant. Both suspend calls POST to the same
 * webhook and differ only in the body DTO that the client's Gson converter serializes.
 */
package com.garneren.mobile.android.travelapi.aiassistant.internal.service

import com.garneren.mobile.android.travelapi.aiassistant.internal.request.RequestAiAssistantConversationDto
import com.garneren.mobile.android.travelapi.aiassistant.internal.request.RequestAiAssistantInitializationDto
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

internal interface AiAssistantService {

    /**
     * Because the return type is the raw Response<ResponseBody>, non-2xx replies come back without
     * throwing, and the caller checks the status and parses the body.
     */
    @POST("/mobile/conversations/mobile/webhook")
    suspend fun initializeAiAssistant(@Body initializationDto: RequestAiAssistantInitializationDto): Response<ResponseBody>

    @POST("/mobile/conversations/mobile/webhook")
    suspend fun callAiAssistantConversationService(@Body conversationDto: RequestAiAssistantConversationDto): Response<ResponseBody>

}
