/*
 * Forwards each clearance call to PassengerClearanceComponent with the same arguments and returns
 * its result unchanged. It adds no caching, mapping or error handling.
 */
package com.garneren.mobile.android.cul.clearance

import com.garneren.mobile.android.passengerclearance.api.PassengerClearanceComponent
import com.garneren.mobile.android.passengerclearance.api.model.PassengersClearances
import com.garneren.mobile.android.passengerclearance.api.model.SendDocument

/**
 * Implementation of the [IClearanceRepository] interface interacting with passenger clearance data.
 */
internal class ClearanceRepository(
    private val passengerClearanceComponent: PassengerClearanceComponent
) : IClearanceRepository {

    /**
     * The Boolean and the clearances in the pair, or a null result, are exactly what the component
     * returns.
     */
    override suspend fun addDocument(
        bookingCode: String,
        sendDocument: SendDocument
    ): Pair<Boolean, PassengersClearances>? {
        return passengerClearanceComponent.addDocument(bookingCode, sendDocument)
    }

    override suspend fun updateDocument(
        bookingCode: String,
        sendDocument: SendDocument
    ): Pair<Boolean, PassengersClearances>? {
        return passengerClearanceComponent.updateDocument(bookingCode, sendDocument)
    }

    /**
     * Only the booking code is passed, so which document is removed is decided by the component.
     */
    override suspend fun deleteDocument(bookingCode: String): Pair<Boolean, PassengersClearances>? {
        return passengerClearanceComponent.deleteDocument(bookingCode)
    }

    override suspend fun getOptionalDocuments(bookingCode: String): PassengersClearances? {
        return passengerClearanceComponent.getOptionalDocuments(bookingCode)
    }

    /**
     * Exceptions thrown by the component are not caught here and reach the calling coroutine.
     */
    override suspend fun getPassengersClearances(bookingCode: String): PassengersClearances? {
        return passengerClearanceComponent.getPassengersClearances(bookingCode)
    }

}
