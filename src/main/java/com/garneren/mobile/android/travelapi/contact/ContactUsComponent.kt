package com.garneren.mobile.android.travelapi.contact

import android.content.Context
import androidx.room.Room
import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.contact.db.AiAssistantDatabase
import com.garneren.mobile.android.travelapi.contact.entity.aiassistantopic.AiAssistantTopic
import com.garneren.mobile.android.travelapi.contact.entity.banners.BannersResponse
import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.SubTopicsDetailResponse
import com.garneren.mobile.android.travelapi.contact.topics.entity.ContactUsResponse
import com.garneren.mobile.android.travelapi.contact.topics.factory.toAiAssistantTopics
import com.garneren.mobile.android.travelapi.contact.topics.factory.toBannersResponse
import com.garneren.mobile.android.travelapi.contact.topics.factory.toContactUsResponse
import com.garneren.mobile.android.travelapi.contact.topics.factory.toSubTopicsDetailResponse
import com.garneren.mobile.android.travelapi.contact.topics.model.banners.BannersResponseDto
import com.garneren.mobile.android.travelapi.contact.topics.model.subtopicdetail.SubTopicDetailDto
import com.garneren.mobile.android.travelapi.contact.topics.model.topics.ContactUsTopicsListDto
import com.garneren.mobile.android.travelapi.contact.topics.service.ContactUsBannerClient
import com.garneren.mobile.android.travelapi.contact.topics.service.ContactUsClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.sync.Mutex
import retrofit2.Response

/**
 * Fixed at one day, which is 24 hours. It is read only through getCacheDuration.
 */
private val cacheDuration = 1.days

internal fun getCacheDuration() = cacheDuration

/**
 * Wraps the two service clients and a Room cache. Each fetch treats 204 and 404 as an empty
 * payload, and a 422 error body as a normal payload. Any other non-2xx status is thrown as a
 * TravelApiException.
 */
class ContactUsComponent(
    applicationContext: Context,
    travelApiConfigProvider: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider
) {
    /**
     * Context
     */
    private val context: Context = applicationContext

    /**
     * Hold a mutex to serialize db requests
     */
    private val mutex = Mutex()

    /**
     * Contact us Client
     */
    private val contactUsClient = ContactUsClient(travelApiConfigProvider, authorizationProvider)

    /**
     * Contact us Banner Client
     */
    private val bannerClient = ContactUsBannerClient(travelApiConfigProvider, authorizationProvider)

    /**
     * Initialize a local [AiAssistantDatabase] for caching data locally
     */
    private val database = createDatabase(applicationContext)

    /**
     * Create [AiAssistantDatabase] instance using Room
     */
    private fun createDatabase(context: Context) = run {
        Room.databaseBuilder(
            context,
            AiAssistantDatabase::class.java,
            "database-ai-assistant"
        ).fallbackToDestructiveMigration().build()
    }

    /**
     * Method to get the [ContactUsResponse] from the API
     *
     * @param channelName channel name passed to the service.
     * @return [ContactUsResponse]
     */
    suspend fun getTopicsSubTopics(
        channelName: String?
    ): ContactUsResponse {
        val response = contactUsClient.contactUsService.getTopicsSubTopicsService(channelName)
        val contactUsTopicsListDto = when {
            // The empty DTO is built by reflection, so ContactUsTopicsListDto must keep a no-arg
            // constructor or this branch throws at runtime.
            response.code() == 204 || response.code() == 404 -> ContactUsTopicsListDto::class.java.getDeclaredConstructor().newInstance()
            // On 422 the error body is read as if it were the success payload.
            response.code() == 422 -> Gson().fromJson(response.errorBody()?.charStream(), ContactUsTopicsListDto::class.java)
            // Only non-2xx statuses other than 404 and 422 reach this branch.
            !response.isSuccessful -> throw toApiException(response)
            else -> response.body() ?: ContactUsTopicsListDto::class.java.getDeclaredConstructor().newInstance()
        }

        return contactUsTopicsListDto.toContactUsResponse()
    }

    /**
     * Get the AI assistant topics, from the local cache while it is still valid, else from the API.
     *
     * @return list of [AiAssistantTopic]
     */
    suspend fun getAiAssistantTopics(): List<AiAssistantTopic> {
        /**
         * Serialize callers
         */
        mutex.lock()

        // The lock is taken before the try, so the finally block only unlocks a mutex this call
        // actually holds. Any exception below, including one thrown for an error status, is
        // swallowed. The stored topics are returned instead, and they may be expired or empty.
        return try {
            /**
             * Get all previous data topics
             */
            val aiAssistantTopics = database.getAiAssistantDao().getAll()

            /**
             * If local data are expired or empty call the API
             */
            if (!isCacheValid(aiAssistantTopics)) {

                /**
                 * Fetch topics from the API and add them to database
                 */
                val response = bannerClient.contactUsService.getContactUsAiAssistantTopic()
                val contactUsAiAssistantTopicsListDto = when {
                    response.code() == 204 || response.code() == 404 -> emptyList<Any>()
                    response.code() == 422 -> response.errorBodyAs()
                    !response.isSuccessful -> throw toApiException(response)
                    else -> response.body() ?: emptyList<Any>()
                }

                // The cast is unchecked, so element types are not verified here.
                @Suppress("UNCHECKED_CAST")
                val contactUsAiAssistantTopics = (contactUsAiAssistantTopicsListDto as List<Nothing>).toAiAssistantTopics()

                // The fresh topics are written before being returned, so the next call within the
                // cache window reads them back.
                database.getAiAssistantDao().apply {
                    saveAiAssistantTopics(contactUsAiAssistantTopics)
                }

                /**
                 * Return newly fetch data
                 */
                contactUsAiAssistantTopics
            } else {
                /**
                 * If data are still valid return the previous one
                 */
                aiAssistantTopics
            }
        } catch (e: Exception) {
            /**
             * If call fail return the previous data
             */
            database.getAiAssistantDao().getAll()
        } finally {
            /**
             * Release the mutex lock
             */
            mutex.unlock()
        }
    }

    /**
     * Method to get the [BannersResponse] from the API
     *
     * @return [BannersResponse]
     */
    suspend fun getBanners(locale: String?): BannersResponse {
        val response = bannerClient.contactUsService.getContactUsBannersService(locale)
        val bannersResponseDto = when {
            // The no-arg constructor requirement applies to BannersResponseDto here.
            response.code() == 204 || response.code() == 404 -> BannersResponseDto::class.java.getDeclaredConstructor().newInstance()
            response.code() == 422 -> Gson().fromJson(response.errorBody()?.charStream(), BannersResponseDto::class.java)
            !response.isSuccessful -> throw toApiException(response)
            else -> response.body() ?: BannersResponseDto::class.java.getDeclaredConstructor().newInstance()
        }

        return bannersResponseDto.toBannersResponse()
    }

    /**
     * Method to get the [SubTopicsDetailResponse] from the API
     *
     * @return [SubTopicsDetailResponse]
     */
    suspend fun getSubTopicDetail(
        channelName: String?,
        topicCode: String,
        subTopicCode: String,
        language: String,
        market: String
    ): SubTopicsDetailResponse {
        val response = contactUsClient.contactUsService.getSubTopicDetailService(
            channelName, topicCode, subTopicCode, language, market
        )

        val subTopicsDetailResponse = when {
            // The no-arg constructor requirement applies to SubTopicDetailDto here. The next
            // method uses the same mapping.
            response.code() == 204 || response.code() == 404 -> SubTopicDetailDto::class.java.getDeclaredConstructor().newInstance()
            response.code() == 422 -> Gson().fromJson(response.errorBody()?.charStream(), SubTopicDetailDto::class.java)
            !response.isSuccessful -> throw toApiException(response)
            else -> response.body() ?: SubTopicDetailDto::class.java.getDeclaredConstructor().newInstance()
        }

        return subTopicsDetailResponse.toSubTopicsDetailResponse()
    }

    /**
     * Method to get the [SubTopicsDetailResponse] of a given topic for baggage.
     *
     * @return [SubTopicsDetailResponse]
     */
    suspend fun getPhoneNumberForBaggage(
        channelName: String?,
        topicCode: String,
        subTopicCode: String,
        language: String,
        market: String
    ): SubTopicsDetailResponse {
        val response = contactUsClient.contactUsService.getPhoneNumberForBaggageService(
            channelName, topicCode, subTopicCode, language, market
        )

        val subTopicsDetailResponse = when {
            response.code() == 204 || response.code() == 404 -> SubTopicDetailDto::class.java.getDeclaredConstructor().newInstance()
            response.code() == 422 -> Gson().fromJson(response.errorBody()?.charStream(), SubTopicDetailDto::class.java)
            !response.isSuccessful -> throw toApiException(response)
            else -> response.body() ?: SubTopicDetailDto::class.java.getDeclaredConstructor().newInstance()
        }

        return subTopicsDetailResponse.toSubTopicsDetailResponse()
    }

    private inline fun <reified T> Response<T>.errorBodyAs(): T =
        Gson().fromJson(errorBody()?.charStream(), object : TypeToken<T>() {}.type)

    /**
     * Create human readable api exception form http error response that could be found.
     *
     * Return a generic [TravelApiException] if no errors has been found or if an error occurs during
     * the serialization process of found errors.
     *
     * @param response
     * @return [TravelApiException]
     */
    private fun toApiException(response: Response<*>): Exception {
        // Without an error body, the HTTP status message is the only text available.
        val body = response.errorBody()
            ?: return TravelApiException(0, httpErrorCode = response.code(), message = response.message())

        // Message precedence is the first error's message, then the HTTP status message. Only
        // IOException is caught, so other converter failures propagate to the caller.
        return try {
            /**
             * Try to get the error message out of the body
             *
             * Return a [TravelApiException] without a message if an [IOException] was launch during the serialization process.
             */
            val errorMessage = (contactUsClient.retrofit.responseBodyConverter<APIErrorWrapper>(
                APIErrorWrapper::class.java,
                arrayOf()
            ).convert(body) as APIErrorWrapper).errors?.firstOrNull()?.message
                ?: response.message()

            TravelApiException(0, httpErrorCode = response.code(), message = errorMessage)
        } catch (e: IOException) {
            // The IOException is logged because the resulting exception carries no message or
            // cause.
            Log.logErrorWithCause(ContactUsComponent::class.java.simpleName, "ERROR", e)

            TravelApiException(0, httpErrorCode = response.code())
        }
    }

    /**
     * Check if the cached [AiAssistantTopic] list is not empty and none of its items is expired.
     *
     * @param aiAssistantTopics
     * @return [Boolean]
     */
    private fun isCacheValid(aiAssistantTopics: List<AiAssistantTopic>): Boolean {
        // An empty cache is never valid, so an empty table always triggers a fetch.
        return if (aiAssistantTopics.isEmpty()) {
            false
        } else {
            // A single expired item invalidates the whole list, and every topic is refetched.
            aiAssistantTopics.none { isExpired(it.downloadDate, cacheDuration) }
        }
    }

    /**
     * Check if more time than [duration] has passed since [timestamp] (in milliseconds).
     */
    private fun isExpired(timestamp: Long, duration: Duration): Boolean {
        // The comparison is strict. With a one-hour duration (3,600,000 ms), an item stored
        // exactly 3,600,000 ms ago is still valid, and one stored 3,600,001 ms ago is expired. A
        // timestamp in the future gives a negative difference and never expires.
        return System.currentTimeMillis() - timestamp > duration.inWholeMilliseconds
    }

    /**
     * Map default class for gson serialization.
     *
     */
    class APIErrorWrapper {
        /**
         * Nullable with a null default, so a body without "errors" leaves this null and the status
         * message is used.
         */
        var errors: List<APIError>? = null
    }

    /**
     * Map default error class for gson serialization.
     *
     */
    class APIError {
        /**
         * Null when the error entry has no "message" field, which also falls back to the status
         * message.
         */
        var message: String? = null
    }
}
