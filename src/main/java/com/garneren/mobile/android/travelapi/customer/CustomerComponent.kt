package com.garneren.mobile.android.travelapi.customer

import android.content.Context
import androidx.room.Room
import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet
import com.garneren.mobile.android.travelapi.customer.entity.response.exceptions.CustomerApiException
import com.garneren.mobile.android.travelapi.customer.entity.response.exceptions.CustomerApiExceptionList
import com.garneren.mobile.android.travelapi.customer.internal.db.CustomerCacheDatabase
import com.garneren.mobile.android.travelapi.customer.internal.db.CustomerGamificationCacheDatabase
import com.garneren.mobile.android.travelapi.customer.internal.db.migration1To2
import com.garneren.mobile.android.travelapi.customer.internal.db.migration4To5
import com.garneren.mobile.android.travelapi.customer.internal.db.migration6To7
import com.garneren.mobile.android.travelapi.customer.internal.db.migration7To8
import com.garneren.mobile.android.travelapi.customer.internal.db.migration11To12
import com.garneren.mobile.android.travelapi.customer.internal.db.migration13To14
import com.garneren.mobile.android.travelapi.customer.internal.db.migration14To15
import com.garneren.mobile.android.travelapi.customer.internal.factory.toDocumentTypeValueSets
import com.garneren.mobile.android.travelapi.customer.internal.service.CustomerClient
import java.io.IOException
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.HttpException
import retrofit2.Response
import com.garneren.mobile.android.travelapi.customer.entity.response.emergencycontacts.EmergencyContacts
import com.garneren.mobile.android.travelapi.customer.internal.factory.toEmergencyContacts
import com.garneren.mobile.android.travelapi.customer.internal.factory.toGenderValueSets
import com.garneren.mobile.android.travelapi.customer.internal.model.emergencycontacts.EmergencyContactsDto
import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PersonalInformation
import com.garneren.mobile.android.travelapi.customer.internal.factory.toLoyaltyProgramValueSets
import com.garneren.mobile.android.travelapi.customer.internal.factory.convertToPersonalInformation
import com.garneren.mobile.android.travelapi.customer.internal.model.personalinformation.PersonalInformationResponseDto
import com.garneren.mobile.android.travelapi.customer.internal.factory.toSalutationValueSets
import java.util.Locale
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanions
import com.garneren.mobile.android.travelapi.customer.internal.factory.toStateValueSets
import com.garneren.mobile.android.travelapi.customer.internal.factory.toTravelCompanions
import com.garneren.mobile.android.travelapi.customer.internal.model.travelcompanions.TravelCompanionsDto
import okhttp3.HttpUrl
import kotlin.time.Duration.Companion.days
import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocuments
import com.garneren.mobile.android.travelapi.customer.entity.response.vouchers.Vouchers
import com.garneren.mobile.android.travelapi.customer.internal.factory.toTravelDocuments
import com.garneren.mobile.android.travelapi.customer.internal.factory.toVouchers
import com.garneren.mobile.android.travelapi.customer.internal.model.traveldocuments.TravelDocumentsDto
import com.garneren.mobile.android.travelapi.customer.internal.model.vouchers.VouchersDto
import com.garneren.mobile.android.travelapi.customer.entity.response.emergencycontacts.EmergencyContact
import com.garneren.mobile.android.travelapi.customer.internal.factory.toEmergencyContactRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.model.request.EmailRequestDto
import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PostalAddress
import com.garneren.mobile.android.travelapi.customer.internal.factory.toPostalAddressRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.model.common.CountryValueSetDto
import com.garneren.mobile.android.travelapi.customer.internal.model.request.PhoneNumberRequestDto
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanion
import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocument
import com.garneren.mobile.android.travelapi.customer.internal.factory.toTravelCompanionRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.factory.toTravelDocumentsRequestDto
import com.garneren.mobile.android.travelapi.customer.entity.response.deletemyaccount.DeleteMe
import com.garneren.mobile.android.travelapi.customer.internal.factory.toDeleteMe
import com.garneren.mobile.android.travelapi.customer.internal.model.request.DeleteMeRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.model.request.DeviceDto
import com.garneren.mobile.android.travelapi.customer.internal.model.request.InstalledAppRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.model.request.NotificationsSubscriptionRequestDto
import com.garneren.mobile.android.travelapi.customer.entity.response.deletemyaccount.DeleteMeCheck
import com.garneren.mobile.android.travelapi.customer.internal.factory.toCountryValueSets
import com.garneren.mobile.android.travelapi.customer.internal.factory.toDeleteMeCheck

/** Facade for the Customer API. */
object CustomerComponent {

    class APIError : Serializable {
        var name: String? = null
        var code: String? = null
        var description: String? = null
    }

    class APIErrorWrapper : Serializable {
        var errors: List<APIError>? = null
    }

    internal lateinit var databaseCustomer: CustomerCacheDatabase
    private lateinit var gamificationCacheDatabase: CustomerGamificationCacheDatabase
    private val initialized = AtomicBoolean()
    private lateinit var dynatraceRepository: IDynatraceRepository
    private var configProvider: ITravelApiConfigProvider? = null
    private lateinit var customerClient: CustomerClient
    private lateinit var authorizationProvider: ITravelApiAuthorizationProvider

    private fun initDatabases(context: Context) {
        // This cache is in memory, so its contents are lost when the process ends.
        gamificationCacheDatabase = Room.inMemoryDatabaseBuilder(
            context,
            CustomerGamificationCacheDatabase::class.java
        )
            .fallbackToDestructiveMigration()
            .build()
        // Persisted on disk under "customer-database"; upgrades go through the listed migrations.
        databaseCustomer = Room.databaseBuilder(
            context,
            CustomerCacheDatabase::class.java,
            "customer-database"
        )
            .addMigrations(
                migration1To2,
                migration4To5,
                migration6To7,
                migration7To8,
                migration11To12,
                migration13To14,
                migration14To15
            )
            .fallbackToDestructiveMigration()
            .build()
    }

    /**
     * Expired only once strictly past timestamp + ttl. The default 900,000 ms is 15 minutes, so an
     * entry stamped at 1,000 is still valid at 901,000.
     */
    private fun isExpired(timestamp: Long, ttl: Long = 900000L): Boolean {
        return timestamp + ttl < System.currentTimeMillis()
    }

    // Intentionally a no-op.
    private fun logMessage(message: String) {}

    /** Returns the response body, or a new instance of [clazz] for a 204 or an empty body. */
    private fun <T> extractBody(response: Response<T>, clazz: Class<*>): T {
        // A 204 carries no body, so it is handled before the success check. The fallback needs
        // clazz to have a no-arg constructor.
        if (response.code() == 204) {
            dynatraceRepository.reportErrorCode("CUSTOMER_API", response.code())
            @Suppress("UNCHECKED_CAST")
            return clazz.getDeclaredConstructor().newInstance() as T
        }
        if (response.isSuccessful) {
            val body = response.body()
            return body ?: clazz.getDeclaredConstructor().newInstance() as T
        }
        // For a non-2xx status the parsed error is reported first, then thrown.
        val exception = createException(response)
        dynatraceRepository.reportException("CUSTOMER_API", exception)
        throw exception
    }

    @Throws(TravelApiException::class)
    private fun mapHttpException(e: Exception): Exception {
        // Only an HttpException with a response is mapped, to code 0 plus the HTTP status and
        // message.
        if (e is HttpException) {
            val response = e.response()
            if (response != null) {
                return TravelApiException(0, response.code(), message = response.message())
            }
        }
        return e
    }

    private fun createException(response: Response<*>): Exception {
        // With no error body, only the status and message are available.
        val errorBody = response.errorBody()
            ?: return TravelApiException(0, response.code(), message = response.message())
        return try {
            val wrapper = customerClient.retrofit
                .responseBodyConverter<APIErrorWrapper>(APIErrorWrapper::class.java, emptyArray<Annotation>())
                .convert(errorBody) as APIErrorWrapper
            // A null errors list yields an empty CustomerApiExceptionList rather than failing.
            CustomerApiExceptionList(
                wrapper.errors?.map { CustomerApiException(it.code, it.name) } ?: emptyList()
            )
        } catch (e: IOException) {
            e.printStackTrace()
            TravelApiException(0, response.code())
        }
    }

    @Throws(TravelApiException::class)
    private fun getAuthorizationToken(): String {
        val refreshToken = authorizationProvider.getRefreshToken()
        // A null or empty refresh token fails with code 2 before any request.
        if (refreshToken.isNullOrEmpty()) {
            throw TravelApiException(2)
        }
        return refreshToken
    }

    /**
     * Fetches the document-type value sets. The cached ones are returned while none of them is
     * older than 7 days; otherwise they are fetched, stored in the cache and read back from it,
     * falling back to the fetched ones when the cache gives nothing.
     *
     * @return the document-type value sets, from the cache or freshly fetched.
     */
    suspend fun getDocumentTypeValueSet(
        acceptLanguage: String
    ): List<ValueSet.DocumentTypeValueSet>? {
        val writeDocumentTypeValueSetsCache: suspend (List<ValueSet.DocumentTypeValueSet>) -> Unit = {
            it.cacheDocumentTypeValueSets()
        }
        val readDocumentTypeValueSetsCache: suspend () -> List<ValueSet.DocumentTypeValueSet>? = {
            loadDocumentTypeValueSets()
        }
        val cached = readDocumentTypeValueSetsCache()
        // Refresh only when the cache is missing, empty or holds an entry older than 7 days.
        val isFresh = cached?.isNotEmpty() == true && cached.all {
            !isExpired(
                it.order,
                604800000L
            )
        }
        // A fresh, non-empty cache is returned without any network call.
        if (isFresh) return cached
        logMessage("CUSTOMER_COMPONENT getDocumentTypeValueSet call start")
        // Declared outside try so the failure log can include it. It stays null if the call throws
        // before a response exists.
        var url: String? = null
        return try {
            val response =
                customerClient.customerService.getTravelDocumentTypeValueSet(acceptLanguage)
            url = response.raw().request.url.toString()
            val valueSets =
                extractBody(response, MutableList::class.java).toDocumentTypeValueSets()
            logMessage("CUSTOMER_COMPONENT getDocumentTypeValueSet success.\nurl : $url\nresponse: ${valueSets}")
            // The fetched list is written, then read back so callers get the stored form. If the
            // read gives null, the fetched list is returned.
            writeDocumentTypeValueSetsCache(valueSets)
            readDocumentTypeValueSetsCache() ?: valueSets
        } catch (e: Exception) {
            logMessage("CUSTOMER_COMPONENT getDocumentTypeValueSet call failed.\nurl : $url\nexception: $e")
            // HTTP failures become TravelApiException; any other exception is rethrown as is.
            throw mapHttpException(e)
        }
    }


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
        val cached = loadEmergencyContacts(customerId)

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
        logMessage("CUSTOMER_COMPONENT getEmergencyContacts call start")
        // Declared outside the try so the failure log can include it; it stays null if the call
        // throws before a response arrives.
        var url: String? = null
        return try {
            val response = customerClient.customerService.getEmergencyContacts(
                customerId,
            )
            url = response.raw().request.url.toString()
            val dto = extractBody(response, EmergencyContactsDto::class.java
            )
            val data = dto.toEmergencyContacts(customerId)
            logMessage("CUSTOMER_COMPONENT getEmergencyContacts success.\nurl : $url\nresponse: $data")
            data.cacheEmergencyContacts()
            // The cache is re-read after saving so callers get the stored form; the fresh data is
            // returned only if that read gives null.
            loadEmergencyContacts(customerId) ?: data
        } catch (exception: Exception) {
            logMessage("CUSTOMER_COMPONENT getEmergencyContacts call failed.\nurl : $url\nexception: $exception"
            )
            // Every failure is rethrown after mapping; the stale cache is never returned as a
            // fallback.
            throw mapHttpException(exception)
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
        val cached = loadGenderValueSets()

        // An empty cache counts as invalid, and a single expired entry invalidates the whole list.
        val isCacheValid = cached.isNotEmpty() && cached.none {
            isExpired(it.order, genderValueSetThreshold)
        }

        if (isCacheValid) return cached

        //service call
        logMessage("CUSTOMER_COMPONENT getGenderValueSet call start")
        var url: String? = null
        return try {
            val response = customerClient.customerService.getGenderValueSet(localeCode)
            url = response.raw().request.url.toString()
            val dto = extractBody(response, List::class.java
            )
            val data = dto.toGenderValueSets()
            logMessage("CUSTOMER_COMPONENT getGenderValueSet success.\nurl : $url\nresponse: $data")
            data.cacheGenderValueSets()
            // The cache is re-read after saving; the parsed list is returned only if that read
            // gives null.
            loadGenderValueSets() ?: data
        } catch (exception: Exception) {
            logMessage("CUSTOMER_COMPONENT getGenderValueSet call failed.\nurl : $url\nexception: $exception"
            )
            throw mapHttpException(exception)
        }
    }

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
                        current.order,
                        604800000L
                    )
                }) logMessage("CUSTOMER_COMPONENT getLoyaltyProgramValueSet call start")
            else return it
        }
        // Declared outside the try so the failure log can include it. It stays null if the call
        // throws before the raw request is read.
        var url: Any? = null
        return try {
            customerClient.customerService.getLoyaltyProgramValueSet(language).run {
                // Captured before parsing, so a parse failure is still logged with the URL.
                url = raw().request.url.toString()
                // Saved before returning, and the cached copy is then re-read. The freshly parsed
                // list is returned only when the cache gives back null.
                extractBody(this, List::class.java).toLoyaltyProgramValueSets().also {
                    logMessage("CUSTOMER_COMPONENT getLoyaltyProgramValueSet success.\nurl : $url\nresponse: $it")
                    saveLoyaltyProgramValueSets(it)
                }
            }.let { getLoyaltyProgramValueSetsFromCache() ?: it }
        }
        catch (e: Exception){
            logMessage("CUSTOMER_COMPONENT getLoyaltyProgramValueSet call failed.\nurl : $url\nexception: $e")
            // Every failure, including parsing, is rethrown after mapping. Nothing falls back to a
            // stale cache.
            throw mapHttpException(e)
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
        val allowRefresh = ForcedUpdate ?: cache?.let { isExpired(it.refreshDate) } ?: run {
            true
        }

        // With ForcedUpdate false and nothing cached, this returns null without calling the API.
        if (!allowRefresh) {
            return cache
        }
        logMessage("CUSTOMER_COMPONENT getPersonalInformation call start")
        var url: Any? = null
        return try {
            customerClient.customerService.getPersonalInformation(tokenOrGin).run {
                url = raw().request.url.toString()
                // The identifier is passed in so the saved entry can be found by the cache lookup
                // that follows, under the same key.
                extractBody(this, PersonalInformationResponseDto::class.java).convertToPersonalInformation(tokenOrGin).also {
                    logMessage("CUSTOMER_COMPONENT getPersonalInformation success.\nurl : $url\nresponse: $it")
                    savePersonalInformation(it)
                }
            }.let { getPersonalInformationFromCache(tokenOrGin) ?: it }
        }catch (e: Exception){
            logMessage("CUSTOMER_COMPONENT getPersonalInformation call failed.\nurl : $url\nexception: $e")
            throw mapHttpException(e)
        }
    }

    /** Local cache methods **/

    private suspend fun getLoyaltyProgramValueSetsFromCache(): List<ValueSet.LoyaltyProgramValueSet>? {
        return readLoyaltyProgramValueSets()
    }

    private suspend fun saveLoyaltyProgramValueSets(values: List<ValueSet.LoyaltyProgramValueSet>?) {
        values?.cacheLoyaltyProgramValueSets()
    }

    private suspend fun getPersonalInformationFromCache(gin: String): PersonalInformation? {
        return readPersonalInformation(gin)
    }

    private suspend fun savePersonalInformation(personalInformation: PersonalInformation?) {
        personalInformation?.let { writePersonalInformation(it) }
    }

    /**
     * Get a list of [ValueSet.SalutationValueSet], served from the cache as long as none of its entries
     * is older than one week.
     */
    suspend fun getSalutationValueSet(csOrigin: String): List<ValueSet.SalutationValueSet>? {
        // Both lambdas do nothing and yield null while cacheDatabase is null.
        val saveCache: suspend (List<ValueSet.SalutationValueSet>) -> Unit = { salutationValueSets ->
            writeSalutationValueSets(salutationValueSets)
        }
        val getCache: suspend () -> List<ValueSet.SalutationValueSet>? = {
            readSalutationValueSets()
        }

        // This is null when no cache database is set, which counts as expired, so every call then
        // goes to the network.
        val salutationValueSetsFromCache = getCache()

        // if cache is empty or null or one of its entries is older than a week (604800000 ms)
        val isSalutationValueSetsExpired = salutationValueSetsFromCache.isNullOrEmpty() ||
            salutationValueSetsFromCache.any { isExpired(it.order, 604800000L) }

        // A single entry older than a week makes the whole list be fetched again.
        if (!isSalutationValueSetsExpired) {
            return salutationValueSetsFromCache
        }

        logMessage("CUSTOMER_COMPONENT getSalutationValueSet call start")
        // Declared outside the try so the failure log can include it; it stays null if the request
        // fails before a response arrives.
        var urlCalled: Any? = null
        try {
            val response = customerClient.customerService.getSalutationValueSet(csOrigin)

            urlCalled = response.raw().request.url.toString()

            val salutationValueSets = extractBody(response, List::class.java).toSalutationValueSets()

            logMessage("CUSTOMER_COMPONENT getSalutationValueSet success.\nurl : $urlCalled\nresponse: $salutationValueSets")

            saveCache(salutationValueSets)
            // Re-reading returns exactly what the cache now holds; the parsed list is the fallback
            // only when there is no cache database.
            return getCache() ?: salutationValueSets
        } catch (e: Exception) {
            logMessage("CUSTOMER_COMPONENT getSalutationValueSet call failed.\nurl : $urlCalled\nexception: $e")
            // A failed fetch is rethrown as the mapped exception rather than falling back to stale
            // cache entries.
            throw mapHttpException(e)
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
    ): List<ValueSet.StateValueSet>? = getStateValueSet(csOrigin, country + context.getString(R.string.b) + Locale.getDefault().language)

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
        val saveInCache: suspend (List<ValueSet.StateValueSet>) -> Unit = { writeStateValueSets(it, countryCode) }
        val getFromCache: suspend () -> List<ValueSet.StateValueSet>? = { readStateValueSets(countryCode) }

        val cached = getFromCache()
        // Refresh when nothing is cached or any cached entry is older than 7 days
        val shouldRefresh = cached.isNullOrEmpty() ||
            cached.any { isExpired(it.order, 7.days.inWholeMilliseconds) }
        if (!shouldRefresh) {
            return cached
        }

        logMessage("CUSTOMER_COMPONENT getStateValueSet call start")
        // Stays null in the log when the call fails before a response exists.
        var calledUrl: HttpUrl? = null
        try {
            val response = customerClient.customerService.getStateValueSet(url)
            calledUrl = response.raw().request.url
            val result = extractBody(response, List::class.java).toStateValueSets(countryCode)
            logMessage("CUSTOMER_COMPONENT getStateValueSet success.\nurl : $calledUrl\nresponse: $result")
            saveInCache(result)
            // Returns the cached copy when it can be read back, and falls back to the parsed
            // result otherwise.
            return getFromCache() ?: result
        } catch (e: Exception) {
            logMessage("CUSTOMER_COMPONENT getStateValueSet call failed.\nurl : $calledUrl\nexception: $e")
            throw mapHttpException(e)
        }
    }

    @Throws(TravelApiException::class)
    suspend fun getTravelCompanions(isForceRefresh: Boolean?): TravelCompanions? {
        val auth = getAuthorizationToken()

        val saveInCache: suspend (TravelCompanions) -> Unit = { writeTravelCompanions(it) }
        // Cached companions are looked up by the authorization token.
        val getFromCache: suspend () -> TravelCompanions? = { readTravelCompanions(auth) }

        val cached = getFromCache()
        // An explicit refresh flag wins over the cache expiry
        val shouldRefresh = isForceRefresh ?: (cached == null || isExpired(cached.refreshDate))
        if (!shouldRefresh) {
            return cached
        }

        logMessage("CUSTOMER_COMPONENT getTravelDocuments call start")
        var calledUrl: HttpUrl? = null
        try {
            val response = customerClient.customerService.getTravelCompanions(auth)
            calledUrl = response.raw().request.url
            val result = extractBody(response, TravelCompanionsDto::class.java).toTravelCompanions(auth)
            logMessage("CUSTOMER_COMPONENT getTravelDocuments success.\nurl : $calledUrl\nresponse: $result")
            saveInCache(result)
            return getFromCache() ?: result
        } catch (e: Exception) {
            logMessage("CUSTOMER_COMPONENT getTravelDocuments call failed.\nurl : $calledUrl\nexception: $e")
            throw mapHttpException(e)
        }
    }

    suspend fun getTravelDocuments(refreshIfNeeded: Boolean?): TravelDocuments? {
        val tag = "getTravelDocuments"

        // Authorization token
        val authorizationToken = getAuthorizationToken()

        // The cache is read with the current authorization token, so the same token is used for
        // the cache lookup, the request and the save.
        val cachedTraveDocuments = loadTravelDocuments(authorizationToken)

        // Use refreshIfNeeded when given, else refresh if the travel documents are not cached or expired
        val needRefreshTravelDocument = refreshIfNeeded
            ?: (cachedTraveDocuments == null || isExpired(cachedTraveDocuments.refreshDate))

        if (!needRefreshTravelDocument)
            return cachedTraveDocuments

        logMessage("CUSTOMER_COMPONENT $tag call start")

        // Declared outside the try so the failure log can include it; it stays null when the
        // request itself throws.
        var url: String? = null

        try {
            var response = customerClient.customerService.getTravelDocuments(
                authorizationToken
            )
            // The URL is captured before parsing, so a parse or cast failure is still logged with
            // it.
            url = response.raw().request.url.toString()
            //Parse response
            val parsedResponse = extractBody(response, TravelDocumentsDto::class.java)

            val travelDocumentsFromServices = parsedResponse.toTravelDocuments(authorizationToken)

            logMessage("CUSTOMER_COMPONENT $tag success.\nurl : $url\nresponse: $travelDocumentsFromServices")

            // Save travel document to cache
            saveTravelDocuments(travelDocumentsFromServices)
            // The cache is re-read after saving so callers get the stored form, falling back to
            // the service result if the read returns null.
            return loadTravelDocuments(authorizationToken) ?: travelDocumentsFromServices

        } catch (exception: Exception) {
            logMessage("CUSTOMER_COMPONENT $tag call failed.\nurl : $url\nexception: $exception")
            // Every failure is mapped and rethrown; a stale cached value is never returned as a
            // fallback.
            throw mapHttpException(exception)
        }
    }

    suspend fun getVouchers(refreshIfNeeded: Boolean?): Vouchers? {
        val tag = "getVouchers"

        // Authorization token
        val authorizationToken = getAuthorizationToken()

        val cachedVouchers = loadVouchers(authorizationToken)

        // Use refreshIfNeeded when given, else refresh if the vouchers are not cached or expired
        val needRefreshVouchers = refreshIfNeeded
            ?: (cachedVouchers == null || isExpired(cachedVouchers.refreshDate))

        if (!needRefreshVouchers) return cachedVouchers

        logMessage("CUSTOMER_COMPONENT $tag call start")

        var url: String? = null

        try {
            val response = customerClient.customerService.getVouchers(
                authorizationToken
            )
            url = response.raw().request.url.toString()
            //Parse response
            val parsedResponse = extractBody(response, VouchersDto::class.java)

            val vouchersFromServices =
                parsedResponse.toVouchers(authorizationToken)

            logMessage("CUSTOMER_COMPONENT $tag success.\nurl : $url\nresponse: $vouchersFromServices")

            // Save vouchers to cache
            saveVouchers(vouchersFromServices)
            return loadVouchers(authorizationToken) ?: vouchersFromServices

        } catch (exception: Exception) {
            logMessage("CUSTOMER_COMPONENT $tag call failed.\nurl : $url\nexception: $exception")
            throw mapHttpException(exception)
        }
    }

    fun initialize(
        applicationContext: Context,
        travelApiConfigProvider: ITravelApiConfigProvider,
        authorizationProvider: ITravelApiAuthorizationProvider,
        dynatraceRepository: IDynatraceRepository,
    ) {
        // getAndSet makes only the first call take effect; later calls are ignored even if they
        // pass different providers or a different context.
        if (!initialized.getAndSet(true)) {
            this.configProvider = travelApiConfigProvider
            this.authorizationProvider = authorizationProvider
            this.dynatraceRepository = dynatraceRepository
            initDatabases(applicationContext)
            this.customerClient = CustomerClient(
                travelApiConfigProvider,
                authorizationProvider
            )
        }
    }

    /**
     * Only the customer cache is cleared; the gamification database is not touched.
     */
    suspend fun clearCache(flightLike: String) {
        databaseCustomer.customerDao().removeCustomerDeep(flightLike)
    }

    /**
     * Declares the exception for Java callers, since Kotlin has no checked exceptions.
     */
    @Throws(TravelApiException::class)
    suspend fun removeEmailAccount(customerId: String) {
        val desc = "removeEmailAccount"
        logMessage("CUSTOMER_COMPONENT $desc call start")
        // Declared outside the try so the failure log can show the URL; it stays null if the call
        // throws before a response arrives.
        var requestUrl: Any? = null
        try {
            // Reading customerClient here is inside the try, so an unset lateinit is also passed
            // through mapException.
            customerClient.customerService.deleteEmailAccount(customerId).also { response ->
                requestUrl = response.raw().request.url
                // The parsed value is discarded; the call is kept so that any exception it raises
                // is logged and mapped by the catch below.
                extractBody(response, Any::class.java)
            }
            // Logs a new Any instance, not data read from the response.
            Any().let { result ->
                logMessage("CUSTOMER_COMPONENT $desc success.\nurl : $requestUrl\nresponse: $result")
            }
        } catch (exception: Exception) {
            logMessage("CUSTOMER_COMPONENT $desc call failed.\nurl : $requestUrl\nexception: $exception")
            // Every caught Exception leaves as whatever mapException returns, after the URL is
            // logged.
            throw mapHttpException(exception)
        }
    }

    suspend fun removeEmergencyContact(customerId: String) {
        val desc = "removeEmergencyContact"
        logMessage("CUSTOMER_COMPONENT $desc call start")
        var requestUrl: Any? = null
        try {
            customerClient.customerService.deleteEmergencyContact(customerId).also { response ->
                requestUrl = response.raw().request.url
                extractBody(response, Any::class.java)
            }
            Any().let { result ->
                logMessage("CUSTOMER_COMPONENT $desc success.\nurl : $requestUrl\nresponse: $result")
            }
        } catch (exception: Exception) {
            logMessage("CUSTOMER_COMPONENT $desc call failed.\nurl : $requestUrl\nexception: $exception")
            throw mapHttpException(exception)
        }
    }

    @Throws(TravelApiException::class)
    suspend fun removePhoneNumber(customerId: String) {
        val desc = "removePhoneNumber"
        logMessage("CUSTOMER_COMPONENT $desc call start")
        var requestUrl: Any? = null
        try {
            customerClient.customerService.deletePhoneNumber(customerId).also { response ->
                requestUrl = response.raw().request.url
                extractBody(response, Any::class.java)
            }
            Any().let { result ->
                logMessage("CUSTOMER_COMPONENT $desc success.\nurl : $requestUrl\nresponse: $result")
            }
        } catch (exception: Exception) {
            logMessage("CUSTOMER_COMPONENT $desc call failed.\nurl : $requestUrl\nexception: $exception")
            throw mapHttpException(exception)
        }
    }

    @Throws(TravelApiException::class)
    suspend fun removePostalAddress(customerId: String) {
        val desc = "removePostalAddress"
        logMessage("CUSTOMER_COMPONENT $desc call start")
        var requestUrl: Any? = null
        try {
            customerClient.customerService.deletePostalAddress(customerId).also { response ->
                requestUrl = response.raw().request.url
                extractBody(response, Any::class.java)
            }
            Any().let { result ->
                logMessage("CUSTOMER_COMPONENT $desc success.\nurl : $requestUrl\nresponse: $result")
            }
        } catch (exception: Exception) {
            logMessage("CUSTOMER_COMPONENT $desc call failed.\nurl : $requestUrl\nexception: $exception")
            throw mapHttpException(exception)
        }
    }

    /**
     * Remove a travel companion
     *
     * @param id (String) the travel companion sid
     * @throws TravelApiException if the call fails
     */
    @Throws(TravelApiException::class)
    suspend fun removeTravelCompanion(
        id: String,
    ) {
        val functionTag = "removeTravelCompanion"
        logMessage("CUSTOMER_COMPONENT $functionTag call start")
        // Declared outside the try so the failure log can print it. It stays null when the service
        // call itself throws.
        var url: Any? = null
        try {
            val response = customerClient.customerService.deleteTravelCompanion(id)
            url = response.raw().request.url.toString()
            // The parsed result is not kept. If this call throws, the catch logs the failure and
            // maps it, so the success line is never written.
            extractBody(response, Any::class.java)
            // A fresh Any is logged instead of the response body, so no server payload reaches the
            // log.
            val placeholderBody = Any()
            logMessage("CUSTOMER_COMPONENT $functionTag success.\nurl : $url\nresponse: $placeholderBody")
        } catch (e: Exception) {
            logMessage("CUSTOMER_COMPONENT $functionTag call failed.\nurl : $url\nexception: $e")
            // if an error occurs, we map the exception to a travelapi one (erroring layer)
            throw mapHttpException(e)
        }
    }

    /**
     * Remove a travel document
     *
     * @param id (String) the travel document sid
     * @throws TravelApiException if the call fails
     */
    @Throws(TravelApiException::class)
    suspend fun removeTravelDocument(
        id: String,
    ) {
        val functionTag = "removeTravelDocument"
        logMessage("CUSTOMER_COMPONENT $functionTag call start")
        var url: Any? = null
        try {
            val response = customerClient.customerService.deleteTravelDocument(id)
            url = response.raw().request.url.toString()
            extractBody(response, Any::class.java)
            val placeholderBody = Any()
            logMessage("CUSTOMER_COMPONENT $functionTag success.\nurl : $url\nresponse: $placeholderBody")
        } catch (e: Exception) {
            logMessage("CUSTOMER_COMPONENT $functionTag call failed.\nurl : $url\nexception: $e")
            // if an error occurs, we map the exception to a travelapi one (erroring layer)
            throw mapHttpException(e)
        }
    }

    /**
     * Update email account
     *
     * @param userId (String) the user sid
     * @param email (String) the email of the user account
     * @throws TravelApiException if the call fails
     */
    @Throws(TravelApiException::class)
    suspend fun updateEmailAccount(
        userId: String,
        email: String,
    ) {
        val functionTag = "updateEmailAccount"
        logMessage("CUSTOMER_COMPONENT $functionTag call start")
        var url: Any? = null
        try {
            // Built inside the try so that an error while building the body is mapped like a
            // network failure.
            val body = EmailRequestDto(emailAddress = email)
            val response = customerClient.customerService.updateEmailAccount(userId, body)
            url = response.raw().request.url.toString()
            extractBody(response, Any::class.java)
            val placeholderBody = Any()
            logMessage("CUSTOMER_COMPONENT $functionTag success.\nurl : $url\nresponse: $placeholderBody")
        } catch (e: Exception) {
            logMessage("CUSTOMER_COMPONENT $functionTag call failed.\nurl : $url\nexception: $e")
            // if an error occurs, we map the exception to a travelapi one (erroring layer)
            throw mapHttpException(e)
        }
    }

    /**
     * Update emergency contact
     *
     * @param userId: (String) the user sid
     * @param emergencyContact: ([EmergencyContact]) the emergency contact to send
     */
    suspend fun updateEmergencyContact(
        userId: String,
        emergencyContact: EmergencyContact,
    ) {
        val functionTag = "updateEmergencyContact"
        logMessage("CUSTOMER_COMPONENT $functionTag call start")
        var url: Any? = null
        try {
            // Conversion also runs inside the try, so a failure here is logged with a null url and
            // then mapped.
            val body = emergencyContact.toEmergencyContactRequestDto()
            val response = customerClient.customerService.updateEmergencyContact(userId, body)
            url = response.raw().request.url.toString()
            extractBody(response, Any::class.java)
            val placeholderBody = Any()
            logMessage("CUSTOMER_COMPONENT $functionTag success.\nurl : $url\nresponse: $placeholderBody")
        } catch (e: Exception) {
            logMessage("CUSTOMER_COMPONENT $functionTag call failed.\nurl : $url\nexception: $e")
            // if an error occurs, we map the exception to a travelapi one (erroring layer)
            throw mapHttpException(e)
        }
    }

    /**
     * Updates the phone number of the customer.
     *
     * @param accessToken Access token associated with the customer.
     * @param phoneNumber Phone number to persist on the customer profile.
     * @param phoneNumberType Country value set to associate with [phoneNumber].
     */
    @Throws(TravelApiException::class)
    suspend fun updatePhoneNumber(
        accessToken: String,
        phoneNumber: String,
        phoneNumberType: ValueSet.CountryValueSet,
    ) {
        logMessage("CUSTOMER_COMPONENT updatePhoneNumber call start")

        // Declared outside the try so the failure log can show it. It stays null when the call
        // throws before a response exists, and the log then prints "null".
        var url: HttpUrl? = null

        try {
            val response = customerClient.customerService.updatePhoneNumber(
                accessToken,
                PhoneNumberRequestDto(
                    phoneNumber = phoneNumber,
                    phoneCountryCode = CountryValueSetDto(
                        code = phoneNumberType.code,
                        name = phoneNumberType.name,
                        phonePrefix = phoneNumberType.alias,
                    ),
                ),
            )
            // OkHttp's raw response carries the request that produced it, so after redirects this
            // is the last URL requested, not the first.
            url = response.raw().request.url

            // The parsed result is discarded. This call can only affect the caller by throwing,
            // which the catch below logs and maps.
            extractBody(response,
                Any::class.java,
            )
            // The logged value is a fresh placeholder, not the parsed body.
            val parsed = Any()

            logMessage(
                "CUSTOMER_COMPONENT updatePhoneNumber success.\nurl : $url\nresponse: $parsed",
            )
        } catch (e: Exception) {
            logMessage(
                "CUSTOMER_COMPONENT updatePhoneNumber call failed.\nurl : $url\nexception: $e",
            )
            // Every Exception ends here, including a coroutine CancellationException, so
            // cancellation is also logged as a failure and passed through mapException instead of
            // propagating unchanged.
            throw mapHttpException(e)
        }
    }

    /**
     * Updates the postal address of the customer.
     *
     * @param accessToken Access token associated with the customer.
     * @param postalAddress Postal address to persist on the customer profile.
     */
    @Throws(TravelApiException::class)
    suspend fun updatePostalAddress(
        accessToken: String,
        postalAddress: PostalAddress,
    ) {
        logMessage("CUSTOMER_COMPONENT updatePostalAddress call start")

        var url: HttpUrl? = null

        try {
            val response = customerClient.customerService.updatePostalAddress(
                accessToken,
                postalAddress.toPostalAddressRequestDto(),
            )
            url = response.raw().request.url

            // The parsed result is discarded. This call can only affect the caller by throwing,
            // which the catch below logs and maps.
            extractBody(response,
                Any::class.java,
            )
            // The logged value is a fresh placeholder, not the parsed body.
            val parsed = Any()

            logMessage(
                "CUSTOMER_COMPONENT updatePostalAddress success.\nurl : $url\nresponse: $parsed",
            )
        } catch (e: Exception) {
            logMessage(
                "CUSTOMER_COMPONENT updatePostalAddress call failed.\nurl : $url\nexception: $e",
            )
            throw mapHttpException(e)
        }
    }

    /**
     * Adds an email account for the customer.
     *
     * @param accessToken Access token associated with the customer.
     * @param email Email address to associate with the customer profile.
     */
    @Throws(TravelApiException::class)
    suspend fun addEmailAccount(
        accessToken: String,
        email: String,
    ) {
        logMessage("CUSTOMER_COMPONENT addEmailAccount call start")

        var url: HttpUrl? = null

        try {
            val response = customerClient.customerService.addEmailAccount(
                accessToken,
                EmailRequestDto(emailAddress = email),
            )
            url = response.raw().request.url

            // The parsed result is discarded. This call can only affect the caller by throwing,
            // which the catch below logs and maps.
            extractBody(response,
                Any::class.java,
            )
            // The logged value is a fresh placeholder, not the parsed body.
            val parsed = Any()

            logMessage(
                "CUSTOMER_COMPONENT addEmailAccount success.\nurl : $url\nresponse: $parsed",
            )
        } catch (e: Exception) {
            logMessage(
                "CUSTOMER_COMPONENT addEmailAccount call failed.\nurl : $url\nexception: $e",
            )
            throw mapHttpException(e)
        }
    }

    /**
     * UPDATE CUSTOMER TRAVEL COMPANION.
     *
     * Call this service to update the traveler's travel companion.
     *
     * @param customerId The customer ID.
     * @param travelCompanion The travelCompanion object.
     */
    suspend fun updateTravelCompanion(
        customerId: String,
        travelCompanion: TravelCompanion
    ) {
        logMessage("CUSTOMER_COMPONENT updateTravelCompanion call start")
        // Declared outside the try so the failure log can still show which URL was hit; it stays
        // null when the call throws before a response exists.
        var url: HttpUrl? = null
        try {
            val response = customerClient.customerService.updateTravelCompanion(
                customerId,
                travelCompanion.toTravelCompanionRequestDto()
            )
            // Read from the raw OkHttp request behind the response, so it reflects the request
            // actually sent.
            url = response.raw().request.url

            // The body is parsed as Any only so it can be logged; nothing is returned to the
            // caller.
            val result = extractBody(response, Any::class.java)
            logMessage("CUSTOMER_COMPONENT updateTravelCompanion success.\n" +
                        "url : $url\n" +
                        "response: $result"
            )
        } catch (exception: Exception) {
            logMessage("CUSTOMER_COMPONENT updateTravelCompanion call failed.\n" +
                        "url : $url\n" +
                        "exception: $exception"
            )
            // Every exception caught here, including one from reading customerClient before it is
            // assigned, is rethrown in its mapped form, never as the original.
            throw mapHttpException(exception)
        }
    }

    /**
     * ADD CUSTOMER EMERGENCY CONTACT.
     *
     * Call this service to add a new emergency contact to the traveler.
     *
     * @param customerId The customer ID.
     * @param contact An object containing emergency contact details.
     */
    suspend fun addEmergencyContact(
        customerId: String,
        contact : EmergencyContact
    ) {
        logMessage("CUSTOMER_COMPONENT addEmergencyContact call start")
        // As in updateTravelCompanion, url is null in the failure log when the call throws before
        // a response.
        var url: HttpUrl? = null
        try {
            val response = customerClient.customerService.addEmergencyContact(
                customerId,
                contact.toEmergencyContactRequestDto()
            )
            url = response.raw().request.url

            val result = extractBody(response, Any::class.java)
            logMessage("CUSTOMER_COMPONENT addEmergencyContact success.\n" +
                        "url : $url\n" +
                        "response: $result"
            )
        } catch (exception: Exception) {
            logMessage("CUSTOMER_COMPONENT addEmergencyContact call failed.\n" +
                        "url : $url\n" +
                        "exception: $exception"
            )
            // The caller only ever sees the mapped exception, after the failure has been logged.
            throw mapHttpException(exception)
        }
    }

    /**
     * UPDATE CUSTOMER TRAVEL DOCUMENT.
     *
     * Call this service to update the traveler's travel document.
     *
     * @param customerId The customer ID.
     * @param travelDocuments An object containing details about document to save.
     */
    suspend fun updateTravelDocument(
        customerId: String,
        travelDocuments: TravelDocument
    ) {
        logMessage("CUSTOMER_COMPONENT updateTravelDocument call start")
        // As in updateTravelCompanion, url is null in the failure log when the call throws before
        // a response.
        var url: HttpUrl? = null
        try {
            val response = customerClient.customerService.updateTravelDocument(
                customerId,
                travelDocuments.toTravelDocumentsRequestDto()
            )
            url = response.raw().request.url

            val result = extractBody(response, Any::class.java)
            logMessage("CUSTOMER_COMPONENT updateTravelDocument success.\n" +
                        "url : $url\n" +
                        "response: $result"
            )
        } catch (exception: Exception) {
            logMessage("CUSTOMER_COMPONENT updateTravelDocument call failed.\n" +
                        "url : $url\n" +
                        "exception: $exception"
            )
            throw mapHttpException(exception)
        }
    }

    /**
     * Add a new phone number for a specific customer
     * @param customerId id of the user
     * @param phoneNumber the phone number
     * @param country    country of the phone number
     *
     * @throws TravelApiException
     */
    suspend fun addPhoneNumber(
        customerId: String,
        phoneNumber: String,
        country: ValueSet.CountryValueSet
    ) {
        val method = "addPhoneNumber"
        logMessage("CUSTOMER_COMPONENT $method call start")
        // Stays null when the request fails before a response exists, so the failure log then
        // shows "url : null".
        var lastRequestUrl: String? = null
        try {
            // The value is recorded in .also before parseResponse runs, so a parse failure still
            // logs it.
            customerClient.customerService
                .addPhoneNumber(
                    customerId,
                    PhoneNumberRequestDto(
                        phoneNumber = phoneNumber,
                        phoneCountryCode = CountryValueSetDto(
                            code = country.code,
                            name = country.name,
                            phonePrefix = country.alias
                        )
                    )
                )
                .also { lastRequestUrl = it.raw().request.url.toString() }
                .let { extractBody(it, Any::class.java) }
            val response = Any()
            logMessage("CUSTOMER_COMPONENT $method success.\nurl : $lastRequestUrl\nresponse: $response")
        } catch (e: Exception) {
            // Every Exception is logged and rethrown as the result of mapException, so callers see
            // the mapped exception rather than the original.
            logMessage("CUSTOMER_COMPONENT $method call failed.\nurl : $lastRequestUrl\nexception: $e")
            throw mapHttpException(e)
        }
    }

    /**
     * Add a new postal address for a specific customer
     * @param customerId id of the user
     * @param address the postal address
     *
     * @throws TravelApiException
     */
    suspend fun addPostalAddress(
        customerId: String,
        address: PostalAddress
    ) {
        val method = "addPostalAddress"
        logMessage("CUSTOMER_COMPONENT $method call start")
        var lastRequestUrl: String? = null
        try {
            customerClient.customerService
                .addPostalAddress(
                    customerId,
                    address.toPostalAddressRequestDto()
                )
                .also { lastRequestUrl = it.raw().request.url.toString() }
                .let { extractBody(it, Any::class.java) }
            val response = Any()
            logMessage("CUSTOMER_COMPONENT $method success.\nurl : $lastRequestUrl\nresponse: $response")
        } catch (e: Exception) {
            logMessage("CUSTOMER_COMPONENT $method call failed.\nurl : $lastRequestUrl\nexception: $e")
            throw mapHttpException(e)
        }
    }

    /**
     * Add a travel companion to member.
     *
     * @param travelCompanionRequest new travel companions for member
     *
     * @return TravelCompanions information for member
     * @throws TravelApiException
     */
    suspend fun addTravelCompanion(travelCompanionRequest: TravelCompanion): TravelCompanions {
        // Fetched before the try block, so a failure here skips this method's logging and
        // mapException. The same token is reused below when building the result.
        val accessToken = getAuthorizationToken()
        val method = "addTravelCompanion"
        logMessage("CUSTOMER_COMPONENT $method call start")
        var lastRequestUrl: String? = null
        try {
            val response = customerClient.customerService
                .addTravelCompanion(
                    accessToken,
                    travelCompanionRequestDto = travelCompanionRequest.toTravelCompanionRequestDto()
                )
                .also { lastRequestUrl = it.raw().request.url.toString() }
                .let { extractBody(it, TravelCompanionsDto::class.java) }
                .toTravelCompanions(
                    customerId = accessToken
                )
            // Logged only after the mapping to TravelCompanions has succeeded, so a mapping
            // failure is logged as a failed call.
            logMessage("CUSTOMER_COMPONENT $method success.\nurl : $lastRequestUrl\nresponse: $response")
            return response
        } catch (e: Exception) {
            logMessage("CUSTOMER_COMPONENT $method call failed.\nurl : $lastRequestUrl\nexception: $e")
            throw mapHttpException(e)
        }
    }

    // region Traveler API
    suspend fun addTravelCompanion(url: String, travelCompanion: TravelCompanion) {
        logMessage("CUSTOMER_COMPONENT addTravelCompanion call start")
        // Assigned only after a response arrives, so a failure before that logs the URL as null.
        var requestURL: HttpUrl? = null

        try {
            val response = customerClient.customerService.addTravelCompanionWithUrl(
                url,
                travelCompanion.toTravelCompanionRequestDto()
            )
            requestURL = response.raw().request.url
            // The value parseResponse returns is dropped and only the call itself is kept, so the
            // success log prints a fresh placeholder object rather than the body.
            extractBody(response, Any::class.java)
            val result = Any()

            logMessage("CUSTOMER_COMPONENT addTravelCompanion success.\nurl : $requestURL\nresponse: $result")
        } catch (e: Exception) {
            logMessage("CUSTOMER_COMPONENT addTravelCompanion call failed.\nurl : $requestURL\nexception: $e")
            throw mapHttpException(e)
        }
    }

    suspend fun addTravelDocument(url: String, travelDocument: TravelDocument) {
        logMessage("CUSTOMER_COMPONENT addTravelDocument call start")
        var requestURL: HttpUrl? = null

        try {
            val response = customerClient.customerService.addTravelDocument(
                url,
                travelDocument.toTravelDocumentsRequestDto()
            )
            requestURL = response.raw().request.url
            extractBody(response, Any::class.java)
            val result = Any()

            logMessage("CUSTOMER_COMPONENT addTravelDocument success.\nurl : $requestURL\nresponse: $result")
        } catch (e: Exception) {
            logMessage("CUSTOMER_COMPONENT addTravelDocument call failed.\nurl : $requestURL\nexception: $e")
            throw mapHttpException(e)
        }
    }

    // endregion

    // region Notification
    @Throws(TravelApiException::class)
    suspend fun associateDeviceForNotifications(pnmId: String, lang: String, model: String) {
        // Read before the try block, so anything thrown while getting the token reaches the caller
        // without going through mapException.
        val token = getAuthorizationToken()
        logMessage("CUSTOMER_COMPONENT associateDeviceForNotifications call start")
        var requestURL: HttpUrl? = null

        try {
            val response = customerClient.customerService.associateDeviceForNotifications(
                pnmId,
                token,
                NotificationsSubscriptionRequestDto(
                    InstalledAppRequestDto(
                        lang, DeviceDto(
                            name = model
                        )
                    )
                )
            )
            requestURL = response.raw().request.url
            extractBody(response, Any::class.java)
            val result = Any()

            logMessage("CUSTOMER_COMPONENT associateDeviceForNotifications success.\nurl : $requestURL\nresponse: $result")
        } catch (e: Exception) {
            logMessage("CUSTOMER_COMPONENT associateDeviceForNotifications call failed.\nurl : $requestURL\nexception: $e")
            throw mapHttpException(e)
        }
    }

    // endregion

    suspend fun deleteMe(reason: String, accountTypeCode: String, sendEmails: Boolean?): DeleteMe? {
        // Read outside the try block, so a failure here is not passed through mapHttpException.
        val token = getAuthorizationToken()

        return try {
            val response = customerClient.customerService.deleteMe(
                token,
                DeleteMeRequestDto(
                    process = reason,
                    accountType = accountTypeCode,
                    unsubscribe = sendEmails,
                )
            )

            if (!response.isSuccessful) throw createException(response)
            // An empty body makes this function return null rather than throw, so callers must
            // handle null as well as exceptions.
            val body = response.body()

            if (body != null) {
                body.toDeleteMe()
            } else null
        } catch (e: Exception) {
            // Unlike the other calls, this one maps with mapHttpException and writes no log lines.
            throw mapHttpException(e)
        }
    }

    /**
     * One week in milliseconds: 7 × 24 × 3600 × 1000 = 604,800,000. Multiplying by the Long 1000
     * makes the whole product a Long.
     */
    private const val COUNTRY_CACHE_EXPIRATION = 7* 24 * 3600 * 1000.toLong()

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
            val response = customerClient.customerService.deleteMeCheck(authorizationToken)
            if (!response.isSuccessful) throw createException(response)
            // A response with no body gives null rather than an exception.
            response.body()?.toDeleteMeCheck()
        } catch (e: Exception) {
            // Errors here are only mapped and rethrown. This method writes no log lines.
            throw mapHttpException(e)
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

        logMessage("CUSTOMER_COMPONENT $methodName call start")

        var url: HttpUrl? = null

        try {
            val response = customerClient.customerService.dissociateDeviceFromNotifications(
                registrationToken,
                authorizationToken
            )

            url = response.raw().request.url

            extractBody(response, Any::class.java)

            val responseData = Any()

            logMessage("CUSTOMER_COMPONENT $methodName success.\nurl : $url\nresponse: $responseData")
        } catch (e: Exception) {
            logMessage("CUSTOMER_COMPONENT $methodName call failed.\nurl : $url\nexception: $e")
            throw mapHttpException(e)
        }
    }

    /**
     * Get customer country Value set from the cache
     *
     * @return list of country ValueSet
     */
    suspend fun getCountryValueSets(): List<ValueSet.CountryValueSet>? =
        loadCountryValueSets()

    /**
     * Get document type Value set
     *
     * @return list of document type ValueSet
     */
    suspend fun getDocumentTypeValueSets(): List<ValueSet.DocumentTypeValueSet>? =
        loadDocumentTypeValueSets()

    /**
     * Get customer gender Value set
     *
     * @return list of gender ValueSet
     */
    suspend fun getGenderValueSets(): List<ValueSet.GenderValueSet>? =
        loadGenderValueSets()

    /**
     * Get loyalty program Value set
     *
     * @return list of loyalty program ValueSet
     */
    suspend fun getLoyaltyProgramValueSets(): List<ValueSet.LoyaltyProgramValueSet>? =
        readLoyaltyProgramValueSets()

    /**
     * Get customer salutation Value set
     *
     * @return list of salutation ValueSet
     */
    suspend fun getSalutationValueSets(): List<ValueSet.SalutationValueSet>? =
        readSalutationValueSets()

    /**
     * Get the cached state Value set of a country
     *
     * @return list of state ValueSet
     */
    suspend fun getStateValueSets(countryCode: String): List<ValueSet.StateValueSet>? =
        readStateValueSets(countryCode)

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
            valueSets.cacheCountryValueSets()
        }
        val loadCachedCountryValueSets: suspend () -> List<ValueSet.CountryValueSet>? = {
            loadCountryValueSets()
        }

        val cachedCountryValueSet = loadCachedCountryValueSets()

        // Check if data is missing or expired
        val shouldRefresh = cachedCountryValueSet.isNullOrEmpty() ||
                cachedCountryValueSet.any { valueSet ->
                    isExpired(valueSet.order, COUNTRY_CACHE_EXPIRATION)
                }

        // On a cache hit the method returns here, with no network call and no log line.
        if (!shouldRefresh) return cachedCountryValueSet

        val methodName = "getCountryValueSet"

        logMessage("CUSTOMER_COMPONENT $methodName call start")

        // The URL stays null if the call throws before a response arrives, and the failure log
        // then shows null.
        var url: HttpUrl? = null

        try {
            val response =
                customerClient.customerService.getCountryValueSet(languageCode)

            url = response.raw().request.url

            val responseData =
                extractBody(response, List::class.java).toCountryValueSets()

            logMessage("CUSTOMER_COMPONENT $methodName success.\nurl : $url\nresponse: $responseData")

            // The new list must be stored before the cache is read again on the next line.
            storeCountryValueSets(responseData)

            // The list comes back from the cache after the insert, so callers get what was stored.
            // The parsed network list is used only when that read returns null.
            return loadCachedCountryValueSets() ?: responseData
        } catch (e: Exception) {
            logMessage("CUSTOMER_COMPONENT $methodName call failed.\nurl : $url\nexception: $e")
            // Every failure, including a failed parse or store, is logged and then rethrown
            // mapped, so callers never get partial data.
            throw mapHttpException(e)
        }
    }
}
