package com.garneren.mobile.android.travelapi.customer

import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet
import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PersonalInformation
import com.garneren.mobile.android.travelapi.customer.internal.db.CustomerCacheDatabase
import com.garneren.mobile.android.travelapi.customer.internal.db.CustomerGamificationCacheDatabase
import com.garneren.mobile.android.travelapi.customer.internal.factory.toLoyaltyProgramValueSets
import com.garneren.mobile.android.travelapi.customer.internal.factory.toPersonalInformation
import com.garneren.mobile.android.travelapi.customer.internal.model.personalinformation.PersonalInformationResponseDto
import com.garneren.mobile.android.travelapi.customer.internal.service.CustomerClient
import java.util.concurrent.atomic.AtomicBoolean

object CustomerComponent {

    /* Caching */
    private var cacheDatabase: CustomerCacheDatabase? = null
    private var gamificationCacheDatabase: CustomerGamificationCacheDatabase? = null

    /* Network */
    private lateinit var customerClient: CustomerClient

    /**
     * lateinit, so reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var configProvider: ITravelApiConfigProvider
    private var dynatraceRepository: IDynatraceRepository? = null
    private val isInitialized = AtomicBoolean()

    /* Getters */
    /**
     * Gets loyalty program values set
     *
     * Checks in cache if values set are cached or cache value expired (cache value older than 7 days) then calls the API otherwise.
     *
     * @param language: the language to retrieve loyalty value sets labels.
     *
     * @throws [TravelApiException]:
     */
    @Throws(TravelApiException::class)
    suspend fun getLoyaltyProgramValueSet(
        language: String
    ) : List<ValueSet.LoyaltyProgramValueSet>? {
        // Refreshes from the API when the cache is null, empty, or any entry is older than
        // 604800000 ms (7 × 24 × 60 × 60 × 1000, so 7 days). Each entry's order is what gets
        // passed as its cache date.
        getLoyaltyProgramValueSetsFromCache().let {
            if(it.isNullOrEmpty() || it.any { current ->
                    isExpired(
                        cacheDate = current.order,
                        604800000L
                    )
                }) log("CUSTOMER_COMPONENT getLoyaltyProgramValueSet call start")
            else return it
        }
        // Declared outside the try so the failure log can include it. It stays null if the call
        // throws before the raw request is read.
        var url: Any? = null
        return try {
            customerClient.customerService.getLoyaltyProgramValueSet(language).run {
                // Captured before parsing, so a parse failure is still logged with the URL.
                url = raw().C().n()
                // Saved before returning, and the cached copy is then re-read. The freshly parsed
                // list is returned only when the cache gives back null.
                parseResponse(this, List::class.java).toLoyaltyProgramValueSets().also {
                    log("CUSTOMER_COMPONENT getLoyaltyProgramValueSet success.\nurl : $url\nresponse: $it")
                    saveLoyaltyProgramValueSets(it)
                }
            }.let { getLoyaltyProgramValueSetsFromCache() ?: it }
        }
        catch (e: Exception){
            log("CUSTOMER_COMPONENT getLoyaltyProgramValueSet call failed.\nurl : $url\nexception: $e")
            // Every failure, including parsing, is rethrown after mapping. Nothing falls back to a
            // stale cache.
            throw e.mapException()
        }
    }

    /**
     * Gets current customer personal information
     *
     * Checks if the current customer personal information is cached or cache value expired then calls the api in all other cases.
     *
     * OR you can force the retrieving from api by setting ForcedUpdate param to true.
     *
     * @param ForcedUpdate [ForcedUpdate]:
     * If set to true : Customer personal information is retrieved from API only.
     * If set to false : Customer personal information is retrieved from cache only.
     * If not set : Customer personal information can be retrieved form cache if cache exists and the value is not expired.
     *
     * @throws [TravelApiException]
     */
    @Throws(TravelApiException::class)
    suspend fun getCurrentPersonalInformation(
        ForcedUpdate: Boolean? = null
    ): PersonalInformation? {
        // The authorization token serves as the identifier, so this path reads and writes the
        // cache under the token.
        return getPersonalInformation(getAuthorizationToken(), ForcedUpdate)
    }


    /**
     * Gets personal information
     *
     * Checks if corresponding personal information is cached or cache value expired then calls the api in all other cases.
     *
     * OR you can force the retrieving from api by setting ForcedUpdate param to true.
     *
     * @param tokenOrGin the customer identifier used for the API call and the cache lookup.
     *
     * @param ForcedUpdate [ForcedUpdate]:
     * If set to true : Customer personal information is retrieved from API only.
     * If set to false : Customer personal information is retrieved from cache only.
     * If not set : Customer personal information can be retrieved form cache if cache exists and the value is not expired.
     *
     * @throws [TravelApiException]
     */
    @Throws(TravelApiException::class)
    suspend fun getPersonalInformation(
        tokenOrGin: String,
        ForcedUpdate: Boolean? = null
    ): PersonalInformation? {
        val cache = getPersonalInformationFromCache(tokenOrGin)
        // ForcedUpdate wins when set. When it is null, the cached entry's age decides. When there
        // is no cache, a refresh is always made.
        val allowRefresh = ForcedUpdate ?: cache?.let { isExpired(it.cacheDate) } ?: run {
            true
        }

        // With ForcedUpdate false and nothing cached, this returns null without calling the API.
        if (!allowRefresh) {
            return cache
        }
        log("CUSTOMER_COMPONENT getPersonalInformation call start")
        var url: Any? = null
        return try {
            customerClient.customerService.getPersonalInformation(tokenOrGin).run {
                url = raw().C().n()
                // The identifier is passed in so the saved entry can be found by the cache lookup
                // that follows, under the same key.
                parseResponse(this, PersonalInformationResponseDto::class.java).toPersonalInformation(tokenOrGin).also {
                    log("CUSTOMER_COMPONENT getPersonalInformation success.\nurl : $url\nresponse: $it")
                    savePersonalInformation(it)
                }
            }.let { getPersonalInformationFromCache(tokenOrGin) ?: it }
        }catch (e: Exception){
            log("CUSTOMER_COMPONENT getPersonalInformation call failed.\nurl : $url\nexception: $e")
            throw e.mapException()
        }
    }

    /** Local cache methods **/

    private suspend fun getLoyaltyProgramValueSetsFromCache(): List<ValueSet.LoyaltyProgramValueSet>? {
        return null
    }

    private suspend fun saveLoyaltyProgramValueSets(@Suppress("UNUSED_PARAMETER") values: List<ValueSet.LoyaltyProgramValueSet>?) {
    }

    private suspend fun getPersonalInformationFromCache(@Suppress("UNUSED_PARAMETER") gin: String): PersonalInformation? {
        return null
    }

    private suspend fun savePersonalInformation(@Suppress("UNUSED_PARAMETER") personalInformation: PersonalInformation?) {
    }
}
