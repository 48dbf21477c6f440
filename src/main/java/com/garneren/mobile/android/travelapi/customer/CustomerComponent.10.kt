package com.garneren.mobile.android.travelapi.customer

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.customer.entity.response.emergencycontacts.EmergencyContact
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanion
import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocument
import com.garneren.mobile.android.travelapi.customer.internal.db.CustomerCacheDatabase
import com.garneren.mobile.android.travelapi.customer.internal.db.CustomerGamificationCacheDatabase
import com.garneren.mobile.android.travelapi.customer.internal.factory.toEmergencyContactRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.factory.toTravelCompanionRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.factory.toTravelDocumentsRequestDto
import com.garneren.mobile.android.travelapi.customer.internal.service.CustomerClient
import okhttp3.HttpUrl
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds its dependencies in lateinit fields, so each of these calls needs customerClient assigned
 * before it is made.
 */
object CustomerComponent {
    private lateinit var gamificationCacheDatabase: CustomerGamificationCacheDatabase
    private lateinit var cacheDatabase: CustomerCacheDatabase
    private lateinit var customerClient: CustomerClient
    private lateinit var configProvider: ITravelApiConfigProvider
    private lateinit var authorizationProvider: ITravelApiAuthorizationProvider
    private val initialized = AtomicBoolean()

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
        log(this, "CUSTOMER_COMPONENT updateTravelCompanion call start")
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
            val result = parseResponse(this, response, Any::class.java)
            log(
                this,
                "CUSTOMER_COMPONENT updateTravelCompanion success.\n" +
                        "url : $url\n" +
                        "response: $result"
            )
        } catch (exception: Exception) {
            log(
                this,
                "CUSTOMER_COMPONENT updateTravelCompanion call failed.\n" +
                        "url : $url\n" +
                        "exception: $exception"
            )
            // Every exception caught here, including one from reading customerClient before it is
            // assigned, is rethrown in its mapped form, never as the original.
            throw exception.mapException()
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
        log(this, "CUSTOMER_COMPONENT addEmergencyContact call start")
        // As in updateTravelCompanion, url is null in the failure log when the call throws before
        // a response.
        var url: HttpUrl? = null
        try {
            val response = customerClient.customerService.addEmergencyContact(
                customerId,
                contact.toEmergencyContactRequestDto()
            )
            url = response.raw().request.url

            val result = parseResponse(this, response, Any::class.java)
            log(
                this,
                "CUSTOMER_COMPONENT addEmergencyContact success.\n" +
                        "url : $url\n" +
                        "response: $result"
            )
        } catch (exception: Exception) {
            log(
                this,
                "CUSTOMER_COMPONENT addEmergencyContact call failed.\n" +
                        "url : $url\n" +
                        "exception: $exception"
            )
            // The caller only ever sees the mapped exception, after the failure has been logged.
            throw exception.mapException()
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
        log(this, "CUSTOMER_COMPONENT updateTravelDocument call start")
        // As in updateTravelCompanion, url is null in the failure log when the call throws before
        // a response.
        var url: HttpUrl? = null
        try {
            val response = customerClient.customerService.updateTravelDocument(
                customerId,
                travelDocuments.toTravelDocumentsRequestDto()
            )
            url = response.raw().request.url

            val result = parseResponse(this, response, Any::class.java)
            log(
                this,
                "CUSTOMER_COMPONENT updateTravelDocument success.\n" +
                        "url : $url\n" +
                        "response: $result"
            )
        } catch (exception: Exception) {
            log(
                this,
                "CUSTOMER_COMPONENT updateTravelDocument call failed.\n" +
                        "url : $url\n" +
                        "exception: $exception"
            )
            throw exception.mapException()
        }
    }

}
