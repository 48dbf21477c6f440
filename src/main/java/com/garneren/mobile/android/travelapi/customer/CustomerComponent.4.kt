package com.garneren.mobile.android.travelapi.customer

import android.content.Context
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet
import com.garneren.mobile.android.travelapi.customer.internal.db.CustomerCacheDatabase
import com.garneren.mobile.android.travelapi.customer.internal.db.CustomerGamificationCacheDatabase
import com.garneren.mobile.android.travelapi.customer.internal.factory.createSalutationValueSets
import com.garneren.mobile.android.travelapi.customer.internal.service.CustomerClient
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

object CustomerComponent {

    /**
     * [AtomicBoolean] flag of the component.
     */
    private val initialized: AtomicBoolean = AtomicBoolean()

    /**
     * [ITravelApiConfigProvider] of the component.
     */
    private var configProvider: ITravelApiConfigProvider? = null

    /**
     * [CustomerClient] to access Customer API's services
     */
    private lateinit var customerClient: CustomerClient

    /**
     * [CustomerCacheDatabase] used as cache for Customer module
     */
    private var cacheDatabase: CustomerCacheDatabase? = null

    /**
     * [CustomerGamificationCacheDatabase] of the Customer module
     */
    private var gamificationCacheDatabase: CustomerGamificationCacheDatabase? = null

    /**
     * Get a list of [ValueSet.SalutationValueSet], served from the cache as long as none of its entries
     * is older than one week.
     */
    suspend fun getSalutationValueSet(csOrigin: String): List<ValueSet.SalutationValueSet>? {
        // Both lambdas do nothing and yield null while cacheDatabase is null.
        val saveCache: suspend (List<ValueSet.SalutationValueSet>) -> Unit = { salutationValueSets ->
            cacheDatabase?.salutationValueSetDao()?.insertAll(salutationValueSets)
        }
        val getCache: suspend () -> List<ValueSet.SalutationValueSet>? = {
            cacheDatabase?.salutationValueSetDao()?.getAll()
        }

        // This is null when no cache database is set, which counts as expired, so every call then
        // goes to the network.
        val salutationValueSetsFromCache = getCache()

        // if cache is empty or null or one of its entries is older than a week (604800000 ms)
        val isSalutationValueSetsExpired = salutationValueSetsFromCache.isNullOrEmpty() ||
            salutationValueSetsFromCache.any { isExpired(it.timestamp, 604800000L) }

        // A single entry older than a week makes the whole list be fetched again.
        if (!isSalutationValueSetsExpired) {
            return salutationValueSetsFromCache
        }

        log("CUSTOMER_COMPONENT getSalutationValueSet call start")
        // Declared outside the try so the failure log can include it; it stays null if the request
        // fails before a response arrives.
        var urlCalled: Any? = null
        try {
            val response = customerClient.getCustomerService().getSalutationValueSet(csOrigin)

            urlCalled = response.raw().C().n()

            val salutationValueSets = createSalutationValueSets(parseResponse(response, List::class.java))

            log("CUSTOMER_COMPONENT getSalutationValueSet success.\nurl : $urlCalled\nresponse: $salutationValueSets")

            saveCache(salutationValueSets)
            // Re-reading returns exactly what the cache now holds; the parsed list is the fallback
            // only when there is no cache database.
            return getCache() ?: salutationValueSets
        } catch (e: Exception) {
            log("CUSTOMER_COMPONENT getSalutationValueSet call failed.\nurl : $urlCalled\nexception: $e")
            // A failed fetch is rethrown as the mapped exception rather than falling back to stale
            // cache entries.
            throw mapException(e)
        }
    }

    /**
     * Get the list of [ValueSet.StateValueSet] for the given country in the current language
     *
     * @param country the country whose states are requested
     * @param context the [Context] used to retrieve the string resource placed between country and language
     */
    suspend fun getStateValueSetsWithContext(
        country: String,
        context: Context,
        csOrigin: String,
    ): List<ValueSet.StateValueSet>? = getStateValueSets(country + context.getString(R.string.b) + Locale.getDefault().language, csOrigin)
}
