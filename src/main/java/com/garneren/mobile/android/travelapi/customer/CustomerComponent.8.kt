package com.garneren.mobile.android.travelapi.customer

import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.customer.entity.response.emergencycontacts.EmergencyContact
import com.garneren.mobile.android.travelapi.customer.internal.db.CustomerCacheDatabase
import com.garneren.mobile.android.travelapi.customer.internal.db.CustomerGamificationCacheDatabase
import com.garneren.mobile.android.travelapi.customer.internal.factory.toEmergencyContactRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.model.request.EmailRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.service.CustomerClient
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Every method below reads customerClient, a lateinit field. A call made before it is assigned
 * throws UninitializedPropertyAccessException inside the try, so that error is also logged and
 * passed to mapException.
 */
object CustomerComponent {

    /**
     * Starts false.
     */
    private val initialized = AtomicBoolean()
    private lateinit var configProvider: ITravelApiConfigProvider
    private lateinit var customerClient: CustomerClient
    private lateinit var cacheDatabase: CustomerCacheDatabase
    private lateinit var gamificationCacheDatabase: CustomerGamificationCacheDatabase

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
        log("CUSTOMER_COMPONENT $functionTag call start")
        // Declared outside the try so the failure log can print it. It stays null when the service
        // call itself throws.
        var url: Any? = null
        try {
            val response = customerClient.customerService.deleteTravelCompanion(id)
            url = response.raw().C().n()
            // The parsed result is not kept. If this call throws, the catch logs the failure and
            // maps it, so the success line is never written.
            parseResponse(response, Any::class.java)
            // A fresh Any is logged instead of the response body, so no server payload reaches the
            // log.
            val well = Any()
            log("CUSTOMER_COMPONENT $functionTag success.\nurl : $url\nresponse: $well")
        } catch (e: Exception) {
            log("CUSTOMER_COMPONENT $functionTag call failed.\nurl : $url\nexception: $e")
            // if an error occurs, we map the exception to a travelapi one (erroring layer)
            throw mapException(e)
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
        log("CUSTOMER_COMPONENT $functionTag call start")
        var url: Any? = null
        try {
            val response = customerClient.customerService.deleteTravelDocument(id)
            url = response.raw().C().n()
            parseResponse(response, Any::class.java)
            val well = Any()
            log("CUSTOMER_COMPONENT $functionTag success.\nurl : $url\nresponse: $well")
        } catch (e: Exception) {
            log("CUSTOMER_COMPONENT $functionTag call failed.\nurl : $url\nexception: $e")
            // if an error occurs, we map the exception to a travelapi one (erroring layer)
            throw mapException(e)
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
        log("CUSTOMER_COMPONENT $functionTag call start")
        var url: Any? = null
        try {
            // Built inside the try so that an error while building the body is mapped like a
            // network failure.
            val body = EmailRequestDto(email)
            val response = customerClient.customerService.updateEmailAccount(userId, body)
            url = response.raw().C().n()
            parseResponse(response, Any::class.java)
            val well = Any()
            log("CUSTOMER_COMPONENT $functionTag success.\nurl : $url\nresponse: $well")
        } catch (e: Exception) {
            log("CUSTOMER_COMPONENT $functionTag call failed.\nurl : $url\nexception: $e")
            // if an error occurs, we map the exception to a travelapi one (erroring layer)
            throw mapException(e)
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
        log("CUSTOMER_COMPONENT $functionTag call start")
        var url: Any? = null
        try {
            // Conversion also runs inside the try, so a failure here is logged with a null url and
            // then mapped.
            val body = emergencyContact.toEmergencyContactRequestDto()
            val response = customerClient.customerService.updateEmergencyContact(userId, body)
            url = response.raw().C().n()
            parseResponse(response, Any::class.java)
            val well = Any()
            log("CUSTOMER_COMPONENT $functionTag success.\nurl : $url\nresponse: $well")
        } catch (e: Exception) {
            log("CUSTOMER_COMPONENT $functionTag call failed.\nurl : $url\nexception: $e")
            // if an error occurs, we map the exception to a travelapi one (erroring layer)
            throw mapException(e)
        }
    }
}
