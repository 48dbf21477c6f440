/*
 * Room entity for a reservation, keyed by reservationId, with its status flags and route endpoints
 * kept as columns. The detail and links objects are embedded, so their fields are saved as columns
 * of this same row. The notification, passenger, connection and contact lists are not saved here
 * and come back empty when a row is loaded. Equality and hashing use only a few identity fields.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.garneren.mobile.android.travelapi.reservation.enums.ResItineraryType
import com.garneren.mobile.android.travelapi.reservation.enums.ResRefreshStatus

@Entity
class Reservation {
    @PrimaryKey
    var reservationId: String = ""
    var version: Long = 0
    var refreshStatus: ResRefreshStatus = ResRefreshStatus.DEFAULT
    var externalId: String? = null
    var itineraryType: ResItineraryType? = null
    var eligible: Boolean = false
    var paid: Boolean = false
    var archived: Boolean = false
    var synced: Boolean = false
    var hidden: Boolean = false
    var pinned: Boolean = false
    var deleted: Boolean = false
    var shared: Boolean = false
    var contactName: String? = null
    var sourceSystem: String? = null
    @Ignore
    var bookingNotifications: List<ResBookingNotification> = listOf()
    @Ignore
    var passengers: List<ResPassenger> = listOf()
    @Ignore
    var connections: List<ResConnection> = listOf()
    var createdAt: Long? = null
    /**
     * Embedding flattens these fields into this table, with no separate table and no key.
     */
    @Embedded
    var detail: ReservationDetail? = null
    @Ignore
    var contactDetails: List<ResReservationContactDetail> = listOf()
    @Embedded
    var links: ReservationLinks? = null
    var origin: String? = null
    var destination: String? = null
    var verified: Boolean? = null

    /**
     * Equality compares only reservationId, refreshStatus and eligible. Two reservations that
     * differ only in passengers, connections or version still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Reservation) return false
        return reservationId == other.reservationId
            && refreshStatus == other.refreshStatus
            && eligible == other.eligible
    }

    /**
     * Hashes only reservationId and refreshStatus, a subset of what equals compares, so equal
     * reservations always hash alike. Two copies that differ only in eligible share a hash but are
     * not equal.
     */
    override fun hashCode(): Int {
        var result = reservationId.hashCode()
        result = 31 * result + refreshStatus.hashCode()
        return result
    }
}
