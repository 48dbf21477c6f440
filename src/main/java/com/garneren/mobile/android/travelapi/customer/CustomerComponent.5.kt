package com.garneren.mobile.android.travelapi.customer

import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanions
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.customer.internal.db.CustomerCacheDatabase
import com.garneren.mobile.android.travelapi.customer.internal.db.CustomerGamificationCacheDatabase
import com.garneren.mobile.android.travelapi.customer.internal.factory.toStateValueSets
import com.garneren.mobile.android.travelapi.customer.internal.factory.toTravelCompanions
import com.garneren.mobile.android.travelapi.customer.internal.model.travelcompanions.TravelCompanionsDto
import com.garneren.mobile.android.travelapi.customer.internal.service.CustomerClient
import okhttp3.HttpUrl
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration.Companion.days

/**
 * The lateinit members must be set before any request is made, or reading them throws
 * UninitializedPropertyAccessException.
 */
object CustomerComponent {

    private lateinit var customerGamificationCacheDatabase: CustomerGamificationCacheDatabase
    private lateinit var customerCacheDatabase: CustomerCacheDatabase
    private lateinit var customerClient: CustomerClient
    private lateinit var configProvider: ITravelApiConfigProvider
    private val isInitialized = AtomicBoolean()

    suspend fun getStateValueSet(
        requestURL: String,
        countryCode: String
    ): List<ValueSet.StateValueSet>? {
        val countryCodeParamName = "country="
        // The match ignores case, and the URL's own spelling of the name is kept because the
        // prefix is taken from requestURL.
        val requestURLIndex = requestURL.indexOf(countryCodeParamName, ignoreCase = true)

        // Replace the value of the country parameter, or append the parameter when missing
        val url = if (requestURLIndex == -1) {
            "$requestURL&$countryCodeParamName$countryCode"
        } else {
            // The search starts past the match so that the rest of the query after the old value
            // is kept.
            val indexOfNext = requestURL.indexOf("&", requestURLIndex + 1)
            val indexOfLast = if (indexOfNext != -1) requestURL.substring(indexOfNext) else ""

            // Keeps everything up to and including the 8-character "country=", so the old value is
            // dropped. For "a?country=FR&b=1" with "DE", the prefix "a?country=" plus "DE" plus
            // the tail "&b=1" gives "a?country=DE&b=1".
            val hrefUpdated = requestURL.take(requestURLIndex + 8)
            "${hrefUpdated}$countryCode$indexOfLast"
        }

        // State value sets are cached per country code.
        val saveInCache: suspend (List<ValueSet.StateValueSet>) -> Unit = { storeStateValueSets(countryCode, it) }
        val getFromCache: suspend () -> List<ValueSet.StateValueSet>? = { cachedStateValueSets(countryCode) }

        val cached = getFromCache()
        // Refresh when nothing is cached or any cached entry is older than 7 days
        val shouldRefresh = cached.isNullOrEmpty() ||
            cached.any { isExpired(it.order, 7.days.inWholeMilliseconds) }
        if (!shouldRefresh) {
            return cached
        }

        log("CUSTOMER_COMPONENT getStateValueSet call start")
        // Stays null in the log when the call fails before a response exists.
        var calledUrl: HttpUrl? = null
        try {
            val response = customerClient.customerService.getStateValueSet(url)
            calledUrl = response.raw().request.url
            val result = parseResponse(response, List::class.java).toStateValueSets(countryCode)
            log("CUSTOMER_COMPONENT getStateValueSet success.\nurl : $calledUrl\nresponse: $result")
            saveInCache(result)
            // Returns the cached copy when it can be read back, and falls back to the parsed
            // result otherwise.
            return getFromCache() ?: result
        } catch (e: Exception) {
            log("CUSTOMER_COMPONENT getStateValueSet call failed.\nurl : $calledUrl\nexception: $e")
            throw parseException(e)
        }
    }

    @Throws(TravelApiException::class)
    suspend fun getTravelCompanions(isForceRefresh: Boolean?): TravelCompanions? {
        val auth = getAuthorizationToken()

        val saveInCache: suspend (TravelCompanions) -> Unit = { storeTravelCompanions(it) }
        // Cached companions are looked up by the authorization token.
        val getFromCache: suspend () -> TravelCompanions? = { cachedTravelCompanions(auth) }

        val cached = getFromCache()
        // An explicit refresh flag wins over the cache expiry
        val shouldRefresh = isForceRefresh ?: (cached == null || isExpired(cached.timestamp))
        if (!shouldRefresh) {
            return cached
        }

        log("CUSTOMER_COMPONENT getTravelDocuments call start")
        var calledUrl: HttpUrl? = null
        try {
            val response = customerClient.customerService.getTravelCompanions(auth)
            calledUrl = response.raw().request.url
            val result = parseResponse(response, TravelCompanionsDto::class.java).toTravelCompanions(auth)
            log("CUSTOMER_COMPONENT getTravelDocuments success.\nurl : $calledUrl\nresponse: $result")
            saveInCache(result)
            return getFromCache() ?: result
        } catch (e: Exception) {
            log("CUSTOMER_COMPONENT getTravelDocuments call failed.\nurl : $calledUrl\nexception: $e")
            throw parseException(e)
        }
    }
}
