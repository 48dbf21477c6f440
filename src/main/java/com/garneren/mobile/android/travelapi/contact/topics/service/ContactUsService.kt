/*
 * Declares the contact endpoints as suspend Retrofit calls. Each returns a Response wrapper, so a
 * non-2xx status comes back to the caller to inspect instead of being thrown. Two methods hit the
 * same contacts path and differ only in their last query parameter, device versus country. The
 * nullable gin is left out of the query string when it is null.
 */
package com.garneren.mobile.android.travelapi.contact.topics.service

import com.garneren.mobile.android.travelapi.contact.topics.model.aiassistantopic.AiAssistantTopicResponseDto
import com.garneren.mobile.android.travelapi.contact.topics.model.banners.BannersResponseDto
import com.garneren.mobile.android.travelapi.contact.topics.model.subtopicdetail.SubTopicDetailDto
import com.garneren.mobile.android.travelapi.contact.topics.model.topics.ContactUsTopicsListDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ContactUsService {
    /**
     * The only call without a gin, and its body is a bare JSON array.
     */
    @GET("/mobile/conversations/mobile/topics")
    suspend fun getContactUsAiAssistantTopic(): Response<List<AiAssistantTopicResponseDto>>

    @GET("/travel/contact/contacts/filters")
    suspend fun getTopicsSubTopicsService(
        @Query("gin") gin: String?
    ): Response<ContactUsTopicsListDto>

    /**
     * Every filter except gin is non-null, so each one is always sent.
     */
    @GET("/travel/contact/contacts")
    suspend fun getSubTopicDetailService(
        @Query("gin") gin: String?,
        @Query("topics") topic: String,
        @Query("subtopics") subTopic: String,
        @Query("channels") channel: String,
        @Query("device") device: String
    ): Response<SubTopicDetailDto>

    @GET("/travel/contact/contacts")
    suspend fun getPhoneNumberForBaggageService(
        @Query("gin") gin: String?,
        @Query("topics") topic: String,
        @Query("subtopics") subTopic: String,
        @Query("channels") channel: String,
        @Query("country") country: String
    ): Response<SubTopicDetailDto>

    @GET("/travel/contact/banners")
    suspend fun getContactUsBannersService(
        @Query("gin") gin: String?
    ): Response<BannersResponseDto>
}
