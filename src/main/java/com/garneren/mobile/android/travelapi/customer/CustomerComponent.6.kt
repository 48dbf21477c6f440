package com.garneren.mobile.android.travelapi.customer

import android.content.Context
import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocuments
import com.garneren.mobile.android.travelapi.customer.entity.response.vouchers.Vouchers
import com.garneren.mobile.android.travelapi.customer.internal.db.CustomerCacheDatabase
import com.garneren.mobile.android.travelapi.customer.internal.db.CustomerGamificationCacheDatabase
import com.garneren.mobile.android.travelapi.customer.internal.factory.toTravelDocuments
import com.garneren.mobile.android.travelapi.customer.internal.factory.toVouchers
import com.garneren.mobile.android.travelapi.customer.internal.model.traveldocuments.TravelDocumentsDto
import com.garneren.mobile.android.travelapi.customer.internal.model.vouchers.VouchersDto
import com.garneren.mobile.android.travelapi.customer.internal.service.CustomerClient
import java.util.concurrent.atomic.AtomicBoolean

internal object CustomerComponent {

    /**
     * These lateinit fields are set only by initialize(); calling any other member before it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var configProvider: ITravelApiConfigProvider
    private lateinit var authorizationProvider: ITravelApiAuthorizationProvider
    private lateinit var dynatraceRepository: IDynatraceRepository
    private lateinit var customerClient: CustomerClient
    private lateinit var databaseCustomer: CustomerCacheDatabase
    private var gamificationCacheDatabase: CustomerGamificationCacheDatabase? = null

    private val initialized: AtomicBoolean = AtomicBoolean()

    suspend fun getTravelDocuments(refreshIfNeeded: Boolean?): TravelDocuments? {
        val tag = "getTravelDocuments"

        // Authorization token
        val authorizationToken = getAuthorizationToken()

        // The cache is read with the current authorization token, so the same token is used for
        // the cache lookup, the request and the save.
        val cachedTraveDocuments = readTravelDocumentsCache(authorizationToken)

        // Use refreshIfNeeded when given, else refresh if the travel documents are not cached or expired
        val needRefreshTravelDocument = refreshIfNeeded
            ?: (cachedTraveDocuments == null || isExpired(cachedTraveDocuments.timestamp))

        if (!needRefreshTravelDocument)
            return cachedTraveDocuments

        log("CUSTOMER_COMPONENT $tag call start")

        // Declared outside the try so the failure log can include it; it stays null when the
        // request itself throws.
        var url: String? = null

        try {
            var response = customerClient.customerService.getTravelDocuments(
                authorizationToken
            )
            // The URL is captured before parsing, so a parse or cast failure is still logged with
            // it.
            url = response.raw().C().n()
            //Parse response
            val parsedResponse = parseResponse(response, TravelDocumentsDto::class.java)

            val travelDocumentsFromServices = (parsedResponse as TravelDocumentsDto).toTravelDocuments(authorizationToken)

            log("CUSTOMER_COMPONENT $tag success.\nurl : $url\nresponse: $travelDocumentsFromServices")

            // Save travel document to cache
            saveTravelDocumentsCache(travelDocumentsFromServices)
            // The cache is re-read after saving so callers get the stored form, falling back to
            // the service result if the read returns null.
            return readTravelDocumentsCache(authorizationToken) ?: travelDocumentsFromServices

        } catch (exception: Exception) {
            log("CUSTOMER_COMPONENT $tag call failed.\nurl : $url\nexception: $exception")
            // Every failure is mapped and rethrown; a stale cached value is never returned as a
            // fallback.
            throw mapException(exception)
        }
    }

    suspend fun getVouchers(refreshIfNeeded: Boolean?): Vouchers? {
        val tag = "getVouchers"

        // Authorization token
        val authorizationToken = getAuthorizationToken()

        val cachedVouchers = readVouchersCache(authorizationToken)

        // Use refreshIfNeeded when given, else refresh if the vouchers are not cached or expired
        val needRefreshVouchers = refreshIfNeeded
            ?: (cachedVouchers == null || isExpired(cachedVouchers.timestamp))

        if (!needRefreshVouchers) return cachedVouchers

        log("CUSTOMER_COMPONENT $tag call start")

        var url: String? = null

        try {
            val response = customerClient.customerService.getVouchers(
                authorizationToken
            )
            url = response.raw().C().n()
            //Parse response
            val parsedResponse = parseResponse(response, VouchersDto::class.java)

            val vouchersFromServices =
                (parsedResponse as VouchersDto).toVouchers(authorizationToken)

            log("CUSTOMER_COMPONENT $tag success.\nurl : $url\nresponse: $vouchersFromServices")

            // Save vouchers to cache
            saveVouchersCache(vouchersFromServices)
            return readVouchersCache(authorizationToken) ?: vouchersFromServices

        } catch (exception: Exception) {
            log("CUSTOMER_COMPONENT $tag call failed.\nurl : $url\nexception: $exception")
            throw mapException(exception)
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
            setupDatabases(applicationContext)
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
        databaseCustomer.customerDao().delete(flightLike)
    }
}
