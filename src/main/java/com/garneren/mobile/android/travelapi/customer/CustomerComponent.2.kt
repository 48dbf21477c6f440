package com.garneren.mobile.android.travelapi.customer

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet
import com.garneren.mobile.android.travelapi.customer.entity.response.emergencycontacts.EmergencyContacts
import com.garneren.mobile.android.travelapi.customer.internal.db.CustomerCacheDatabase
import com.garneren.mobile.android.travelapi.customer.internal.db.CustomerGamificationCacheDatabase
import com.garneren.mobile.android.travelapi.customer.internal.factory.toEmergencyContacts
import com.garneren.mobile.android.travelapi.customer.internal.factory.toGenderValueSets
import com.garneren.mobile.android.travelapi.customer.internal.model.emergencycontacts.EmergencyContactsDto
import com.garneren.mobile.android.travelapi.customer.internal.service.CustomerClient
import java.util.concurrent.atomic.AtomicBoolean

object CustomerComponent {

    private var cacheDatabase: CustomerCacheDatabase? = null
    private var gamificationCacheDatabase: CustomerGamificationCacheDatabase? = null
    private var configProvider: ITravelApiConfigProvider? = null
    private var authorizationProvider: ITravelApiAuthorizationProvider? = null
    private val initialized = AtomicBoolean(false)
    private lateinit var customerClient: CustomerClient

    /**
     * 7 days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
     */
    private const val genderValueSetThreshold: Long = 604_800_000L // 7 days

    /**
     * Loads emergency contacts from cache or service.
     *
     * Cache is used when available and still fresh, otherwise data is fetched from service and cached.
     * Can be forced as well
     *
     * @param forceRefresh forces call to service instead of cache
     * @return EmergencyContacts
     * @throws com.garneren.mobile.android.travelapi.common.TravelApiException
     */
    suspend fun getEmergencyContacts(forceRefresh: Boolean? = null): EmergencyContacts? {
        // The token serves as the customer id for both the cache lookup and the service call.
        val customerId = getAuthorizationToken()
        val cached = loadEmergencyContactsFromCache(customerId)

        val shouldRefresh = when {
            // An explicit value overrides cache state, so false returns the cache as is, even when
            // it is null.
            forceRefresh != null -> forceRefresh
            cached == null -> true
            else -> isExpired(cached.refreshDate)
        }

        if (!shouldRefresh) {
            return cached
        }

        // call service
        log(this,"CUSTOMER_COMPONENT getEmergencyContacts call start")
        // Declared outside the try so the failure log can include it; it stays null if the call
        // throws before a response arrives.
        var url: String? = null
        return try {
            val response = customerClient.customerService.getEmergencyContacts(
                customerId = customerId,
            )
            url = response.raw().C().n()
            val dto = parseResponse(
                component = this,
                response = response,
                clazz = EmergencyContactsDto::class.java
            )
            val data = dto.toEmergencyContacts(customerId)
            log(this,"CUSTOMER_COMPONENT getEmergencyContacts success.\nurl : $url\nresponse: $data")
            saveEmergencyContacts(data = data)
            // The cache is re-read after saving so callers get the stored form; the fresh data is
            // returned only if that read gives null.
            loadEmergencyContactsFromCache(customerId) ?: data
        } catch (exception: Exception) {
            log(
                this,
                "CUSTOMER_COMPONENT getEmergencyContacts call failed.\nurl : $url\nexception: $exception"
            )
            // Every failure is rethrown after mapping; the stale cache is never returned as a
            // fallback.
            throw mapException(this, exception)
        }
    }

    /**
     * Loads gender value sets from cache or service.
     *
     * Cache is used when available and still fresh, otherwise data is fetched from service and cached.
     *
     * @param localeCode passed to the service call
     * @return List<GenderValueSet>
     * @throws com.garneren.mobile.android.travelapi.common.TravelApiException
     */
    suspend fun getGenderValueSet(localeCode: String): List<ValueSet.GenderValueSet>? {
        val cached = loadGenderValueSetsFromCache()

        // A null or empty cache counts as invalid, and a single expired entry invalidates the
        // whole list.
        val isCacheValid = cached?.isNotEmpty() == true && cached.none {
            isExpired(it.order, genderValueSetThreshold)
        }

        if (isCacheValid) return cached

        //service call
        log(this,"CUSTOMER_COMPONENT getGenderValueSet call start")
        var url: String? = null
        return try {
            val response = customerClient.customerService.getGenderValueSet(localeCode = localeCode)
            url = response.raw().C().n()
            val dto = parseResponse(
                component = this,
                response = response,
                clazz = List::class.java
            )
            val data = dto.toGenderValueSets()
            log(this,"CUSTOMER_COMPONENT getGenderValueSet success.\nurl : $url\nresponse: $data")
            saveGenderValueSets(data = data)
            // The cache is re-read after saving; the parsed list is returned only if that read
            // gives null.
            loadGenderValueSetsFromCache() ?: data
        } catch (exception: Exception) {
            log(
                this,
                "CUSTOMER_COMPONENT getGenderValueSet call failed.\nurl : $url\nexception: $exception"
            )
            throw mapException(this, exception)
        }
    }
}
