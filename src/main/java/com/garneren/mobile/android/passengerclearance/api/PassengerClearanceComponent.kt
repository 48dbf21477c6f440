package com.garneren.mobile.android.passengerclearance.api

import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.passengerclearance.api.internal.service.PassengerClearanceService
import com.garneren.mobile.android.passengerclearance.api.model.PassengersClearances
import com.garneren.mobile.android.passengerclearance.api.model.SendDocument
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider

/**
 * Thin facade over PassengerClearanceService: every call forwards its arguments unchanged and
 * returns the service's result as is, null included.
 */
class PassengerClearanceComponent(
    apiConfigProvider: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
    dynatraceRepository: IDynatraceRepository
) {
    /**
     * Built once per component, so the three providers given to the constructor serve every later
     * call.
     */
    private val service: PassengerClearanceService =
        PassengerClearanceService(apiConfigProvider, authorizationProvider, dynatraceRepository)

    /**
     * Get information about passengers clearances
     *
     * @param bookingReference Booking reference of the current user
     *
     * @return Passengers clearances if success. Null otherwise
     */
    suspend fun getPassengersClearances(
        bookingReference: String
    ): PassengersClearances? {
        return service.getPassengersClearances(bookingReference)
    }

    /**
     * Add a document to one or several passengers
     *
     * @param bookingReference Booking reference of the current user
     * @param document Document and its information to send
     *
     * @return Passengers clearances if success. Null otherwise
     */
    suspend fun addDocument(
        bookingReference: String,
        document: SendDocument
    ): Pair<Boolean, PassengersClearances>? {
        // The pair and the null case come straight from the service; nothing is mapped or checked
        // here.
        return service.addDocument(
            bookingReference,
            document
        )
    }

    /**
     * Get the documents that are optional for the concerned passengers clearances
     *
     * @param bookingReference Booking reference of the current user
     *
     * @return Passengers clearances if success. Null otherwise
     */
    suspend fun getOptionalDocuments(
        bookingReference: String
    ): PassengersClearances? {
        return service.getOptionalDocuments(bookingReference)
    }

    /**
     * Update a document
     *
     * @param bookingReference Booking reference of the current user
     * @param document Document and its information to send
     *
     * @return Passengers clearances if success. Null otherwise
     */
    suspend fun updateDocument(
        bookingReference: String,
        document: SendDocument
    ): Pair<Boolean, PassengersClearances>? {
        return service.updateDocument(
            bookingReference,
            document
        )
    }

    /**
     * Delete a document
     *
     * @param bookingReference Booking reference of the current user
     *
     * @return Passengers clearances if success. Null otherwise
     */
    suspend fun deleteDocument(
        bookingReference: String
    ): Pair<Boolean, PassengersClearances>? {
        // Only the booking reference is forwarded; no document is passed along.
        return service.deleteDocument(bookingReference)
    }
}
