/*
 * Room entity for a reservation document, keyed by documentId, with the carrier's code and name
 * embedded as its own columns beside type, country, reference, status and sequence.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.garneren.mobile.android.travelapi.reservation.enums.ResReservationStatusType

@Entity
class ResDocument {
    @PrimaryKey
    var documentId: Long = 0

    var documentNumber: String? = null

    @Embedded
    var carrier: ResPair? = null

    @ColumnInfo
    var type: ResDocumentType? = null

    var issuingCountry: String? = null

    var referenceNumber: String? = null

    var status: ResReservationStatusType? = null

    var sequence: Long = 0

    /**
     * Each constant's toString returns text equal to its name, e.g. TRAVEL_DOCUMENT gives
     * "TRAVEL_DOCUMENT".
     */
    enum class ResDocumentType(private val type: String) {
        SUPPLEMENTARY_DOCUMENT("SUPPLEMENTARY_DOCUMENT"),
        TRAVEL_DOCUMENT("TRAVEL_DOCUMENT");

        override fun toString(): String {
            return type
        }
    }
}
