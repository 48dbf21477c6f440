package com.garneren.mobile.android.travelapi.customer

import android.content.Context
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet
import com.garneren.mobile.android.travelapi.customer.entity.response.deletemyaccount.DeleteMeCheck
import com.garneren.mobile.android.travelapi.customer.internal.db.CustomerCacheDatabase
import com.garneren.mobile.android.travelapi.customer.internal.db.CustomerGamificationCacheDatabase
import com.garneren.mobile.android.travelapi.customer.internal.factory.toCountryValueSets
import com.garneren.mobile.android.travelapi.customer.internal.factory.toDeleteMeCheck
import com.garneren.mobile.android.travelapi.customer.internal.service.CustomerClient
import java.io.Serializable
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.HttpUrl

object CustomerComponent {

    /**
     * One week in milliseconds: 7 × 24 × 3600 × 1000 = 604,800,000. Multiplying by the Long 1000
     * makes the whole product a Long.
     */
    private const val COUNTRY_CACHE_EXPIRATION = 7* 24 * 3600 * 1000.toLong()

    private val initialized = AtomicBoolean()

    private lateinit var configProvider: ITravelApiConfigProvider

    private lateinit var customerClient: CustomerClient

    private lateinit var databaseCustomer: CustomerCacheDatabase
    private lateinit var gamificationCacheDatabase: CustomerGamificationCacheDatabase
    /**
     * Delete me existence check
     *
     * @return DeleteMeCheck
     */
    suspend fun fetchDeleteMeCheck(): DeleteMeCheck? {
        // The token is read outside the try block, so any exception it throws reaches the caller
        // without being mapped.
        val authorizationToken = getAuthorizationToken()

        return try {
            val response = customerClient.customerService.deleteMeCheck(authorizationToken = authorizationToken)
            // A response with no body gives null rather than an exception.
            response.body()?.toDeleteMeCheck()
        } catch (e: Exception) {
            // Errors here are only mapped and rethrown. This method writes no log lines.
            throw e.mapHttpException()
        }
    }

    /**
     * Dissociate device from notification
     *
     * @param registrationToken [String] device registration token
     */
    suspend fun dissociateDeviceFromNotifications(registrationToken: String) {
        val authorizationToken = getAuthorizationToken()

        val methodName = "dissociateDeviceFromNotifications"

        log("CUSTOMER_COMPONENT $methodName call start")

        var url: HttpUrl? = null

        try {
            val response = customerClient.customerService.dissociateDeviceFromNotifications(
                registrationToken = registrationToken,
                authorizationToken = authorizationToken
            )

            url = response.raw().request.url

            response.parseResponse(Any::class.java)

            val responseData = Any()

            log("CUSTOMER_COMPONENT $methodName success.\nurl : $url\nresponse: $responseData")
        } catch (e: Exception) {
            log("CUSTOMER_COMPONENT $methodName call failed.\nurl : $url\nexception: $e")
            throw e.mapException()
        }
    }

    /**
     * Get customer country Value set from the cache
     *
     * @return list of country ValueSet
     */
    suspend fun getCountryValueSets(): List<ValueSet.CountryValueSet>? =
        databaseCustomer.valueSetDao().getCountryValueSets()

    /**
     * Get document type Value set
     *
     * @return list of document type ValueSet
     */
    suspend fun getDocumentTypeValueSets(): List<ValueSet.DocumentTypeValueSet>? =
        databaseCustomer.valueSetDao().getDocumentTypeValueSets()

    /**
     * Get customer gender Value set
     *
     * @return list of gender ValueSet
     */
    suspend fun getGenderValueSets(): List<ValueSet.GenderValueSet>? =
        databaseCustomer.valueSetDao().getGenderValueSets()

    /**
     * Get loyalty program Value set
     *
     * @return list of loyalty program ValueSet
     */
    suspend fun getLoyaltyProgramValueSets(): List<ValueSet.LoyaltyProgramValueSet>? =
        databaseCustomer.valueSetDao().getLoyaltyProgramValueSets()

    /**
     * Get customer salutation Value set
     *
     * @return list of salutation ValueSet
     */
    suspend fun getSalutationValueSets(): List<ValueSet.SalutationValueSet>? =
        databaseCustomer.valueSetDao().getSalutationValueSets()

    /**
     * Get the cached state Value set of a country
     *
     * @return list of state ValueSet
     */
    suspend fun getStateValueSets(countryCode: String): List<ValueSet.StateValueSet>? =
        databaseCustomer.valueSetDao().getStateValueSets(countryCode)

    /**
     * Get customer country Value set, the request key being completed with the device language
     */
    suspend fun getCountryValueSetsForLocale(languageCode: String, context: Context): List<ValueSet.CountryValueSet>? =
        getCountryValueSet("$languageCode${context.getString(R.string.value_set_language_separator)}${Locale.getDefault().language}")

    /**
     * Get customer country Value set, from the cache when it is present and not expired
     *
     * @return list of country ValueSet
     */
    suspend fun getCountryValueSet(languageCode: String): List<ValueSet.CountryValueSet>? {
        val storeCountryValueSets: suspend (List<ValueSet.CountryValueSet>) -> Unit = { valueSets ->
            databaseCustomer.valueSetDao().insertCountryValueSets(valueSets)
        }
        val loadCachedCountryValueSets: suspend () -> List<ValueSet.CountryValueSet>? = {
            databaseCustomer.valueSetDao().getCountryValueSets()
        }

        val cachedCountryValueSet = loadCachedCountryValueSets()

        // Check if data is missing or expired
        val shouldRefresh = cachedCountryValueSet.isNullOrEmpty() ||
                cachedCountryValueSet.any { valueSet ->
                    valueSet.order.isExpired(COUNTRY_CACHE_EXPIRATION)
                }

        // On a cache hit the method returns here, with no network call and no log line.
        if (!shouldRefresh) return cachedCountryValueSet

        val methodName = "getCountryValueSet"

        log("CUSTOMER_COMPONENT $methodName call start")

        // The URL stays null if the call throws before a response arrives, and the failure log
        // then shows null.
        var url: HttpUrl? = null

        try {
            val response =
                customerClient.customerService.getCountryValueSet(languageCode = languageCode)

            url = response.raw().request.url

            val responseData =
                response.parseResponse(List::class.java).toCountryValueSets()

            log("CUSTOMER_COMPONENT $methodName success.\nurl : $url\nresponse: $responseData")

            // The new list must be stored before the cache is read again on the next line.
            storeCountryValueSets(responseData)

            // The list comes back from the cache after the insert, so callers get what was stored.
            // The parsed network list is used only when that read returns null.
            return loadCachedCountryValueSets() ?: responseData
        } catch (e: Exception) {
            log("CUSTOMER_COMPONENT $methodName call failed.\nurl : $url\nexception: $e")
            // Every failure, including a failed parse or store, is logged and then rethrown
            // mapped, so callers never get partial data.
            throw e.mapException()
        }
    }

    /**
     * Error body shape. Callers can read code and name, but description stays private.
     */
    class APIError : Serializable {
        val code: String? = null
        val name: String? = null
        private val description: String? = null
    }

    class APIErrorWrapper : Serializable {
        val errors: List<APIError>? = null
    }

}
