package com.garneren.mobile.android.cul.clearance

import com.garneren.mobile.android.passengerclearance.api.model.PassengersClearances
import com.garneren.mobile.android.passengerclearance.api.model.SendDocument

/**
 * Interface defining the management of passengers clearances and related documents.
 */
interface IClearanceRepository {

    /**
     * Adds [sendDocument] related to [bookingCode] and gets the new [PassengersClearances].
     * @param bookingCode the booking code
     * @param sendDocument the document to send
     */
    suspend fun addDocument(
        bookingCode: String,
        sendDocument: SendDocument
    ): Pair<Boolean, PassengersClearances>?

    /**
     * Updates a [sendDocument] related to [bookingCode] and gets the new [PassengersClearances].
     * @param bookingCode the booking code
     * @param sendDocument the document to send
     */
    suspend fun updateDocument(
        bookingCode: String,
        sendDocument: SendDocument
    ): Pair<Boolean, PassengersClearances>?

    /**
     * Deletes a document related to [bookingCode] and gets the new [PassengersClearances].
     * @param bookingCode the booking code
     */
    suspend fun deleteDocument(bookingCode: String): Pair<Boolean, PassengersClearances>?

    /**
     * Retrieves the optional documents related to [bookingCode].
     * @param bookingCode the booking code
     */
    suspend fun getOptionalDocuments(bookingCode: String): PassengersClearances?

    /**
     * Fetches the clearance data related to [bookingCode].
     * @param bookingCode the booking code
     */
    suspend fun getPassengersClearances(bookingCode: String): PassengersClearances?
}
