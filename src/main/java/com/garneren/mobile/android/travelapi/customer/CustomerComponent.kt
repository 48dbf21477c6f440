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

    private lateinit var cacheDatabase: CustomerCacheDatabase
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
            .e()
            .build()
        // Persisted on disk under "customer-database"; upgrades go through the listed migrations.
        cacheDatabase = Room.databaseBuilder(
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
            .e()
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
    private fun <T> extractBody(response: Response<*>, clazz: Class<T>): T {
        // A 204 carries no body, so it is handled before the success check. The fallback needs
        // clazz to have a no-arg constructor.
        if (response.code() == 204) {
            dynatraceRepository.reportHttpCode("CUSTOMER_API", response.code())
            return clazz.getDeclaredConstructor().newInstance()
        }
        if (response.isSuccessful) {
            @Suppress("UNCHECKED_CAST")
            val body = response.body() as T?
            return body ?: clazz.getDeclaredConstructor().newInstance()
        }
        // For a non-2xx status the parsed error is reported first, then thrown.
        val exception = createException(response)
        dynatraceRepository.reportError("CUSTOMER_API", exception)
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
        val refreshToken = authorizationProvider.refreshToken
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
            cacheDatabase.valueSetDao().insertDocumentTypeValueSets(it)
        }
        val readDocumentTypeValueSetsCache: suspend () -> List<ValueSet.DocumentTypeValueSet>? = {
            cacheDatabase.valueSetDao().getDocumentTypeValueSets()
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
            url = response.raw().C().n()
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

}
