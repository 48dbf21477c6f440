package com.garneren.mobile.android.travelapi.reservation.internal.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResContractInformation
import com.garneren.mobile.android.travelapi.reservation.entity.ResDocument
import com.garneren.mobile.android.travelapi.reservation.entity.ResEarnQuoteDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResEmergencyContact
import com.garneren.mobile.android.travelapi.reservation.entity.ResInFlightServices
import com.garneren.mobile.android.travelapi.reservation.entity.ResMembership
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassenger
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerContactDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerFlightDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerFlightDetailNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResReplacingSegment
import com.garneren.mobile.android.travelapi.reservation.entity.ResReservationContactDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegmentNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResStop
import com.garneren.mobile.android.travelapi.reservation.entity.ResTicket
import com.garneren.mobile.android.travelapi.reservation.entity.ResTicketCoupon
import com.garneren.mobile.android.travelapi.reservation.entity.ResUMContact
import com.garneren.mobile.android.travelapi.reservation.entity.ResUMContactAddress
import com.garneren.mobile.android.travelapi.reservation.entity.ResUpgradeInAdvanceEligibility
import com.garneren.mobile.android.travelapi.reservation.entity.ResUpgradeInAdvanceEligibilityConnection
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResDimension
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResEmd

// This excerpt of ReservationDao holds the deep-loading and deep-saving helpers,
// the reservation-level save entry points, and the Room insert and query declarations.
// Members declared in other parts of the class that this excerpt uses:
// suspend fun loadMemberships(recordId: Long): List<ResMembership>
// suspend fun loadEarnQuoteDetails(membershipId: Long): List<ResEarnQuoteDetail>?
// suspend fun saveReservationList(reservations: List<Reservation>)
// suspend fun upgradeInAdvanceEligibilityFor(reference: String): ResUpgradeInAdvanceEligibility?
// suspend fun loadReservationContent(reservation: Reservation, deep: Boolean): Reservation
// suspend fun saveBookingNotifications(reservation: Reservation)
// suspend fun savePassengersDeep(passengers: List<ResPassenger>)
// suspend fun saveConnectionsDeep2(connections: List<ResConnection>)
@Dao
internal abstract class ReservationDao {

    @Query
    abstract suspend fun findReservation(reference: String): Reservation?

    @Query
    abstract suspend fun findReservations(customerReference: String?): List<Reservation>

    @Query
    abstract suspend fun findPassengersByReference(reference: String): List<ResPassenger>

    /**
     * Returns null when no reservation matches the reference. Otherwise it loads the content, one
     * level or deep depending on the flag.
     */
    suspend fun loadReservationDeep(reference: String, deep: Boolean): Reservation? {
        val recordFound = findReservation(reference)

        return if (recordFound != null) {
            loadReservationContent(recordFound, deep)
        } else {
            null
        }
    }

    private suspend fun loadMembershipListForPassengerDeep(recordId: Long, deep: Boolean): List<ResMembership> {
        val memberships = loadMemberships(recordId)
        // Earn-quote details are fetched only for deep loads. Memberships without an earnQuote are
        // skipped. A null result from loadEarnQuoteDetails replaces any details already present.
        if (deep) {
            memberships.forEach { membership ->
                membership.earnQuote?.details = loadEarnQuoteDetails(membership.membershipId)
            }
        }
        return memberships
    }

    /**
     * Open so it can be overridden. It delegates straight to the lookup declared elsewhere in the
     * class.
     */
    open suspend fun loadUpgradeInAdvanceEligibility(reference: String): ResUpgradeInAdvanceEligibility? {
        return upgradeInAdvanceEligibilityFor(reference)
    }

    @Query
    abstract suspend fun findUpgradeInAdvanceEligibility(reference: String):
        ResUpgradeInAdvanceEligibility?

    @Query
    abstract suspend fun findUpgradeInAdvanceEligibilityConnections(reference: String):
        List<ResUpgradeInAdvanceEligibilityConnection>

    @Query
    abstract suspend fun findSegments(recordId: Long): List<ResSegment>

    @Query
    abstract suspend fun findStops(recordId: Long): List<ResStop>

    @Query
    abstract suspend fun findDimensionsByOwnerId(ownerId: Long): List<ResDimension>

    @Query
    abstract suspend fun findTickets(recordId: Long): List<ResTicket>

    @Query
    abstract suspend fun findTicketCoupons(ticketReference: String): List<ResTicketCoupon>

    @Query
    abstract suspend fun findUMContacts(recordId: Long): List<ResUMContact>

    @Query
    abstract suspend fun findUMContactAddresses(recordId: Long): List<ResUMContactAddress>

    @Query
    abstract suspend fun findReservationContactDetails(reservationRef: String):
        List<ResReservationContactDetail>

    @Query
    abstract suspend fun findConnectionsByOwnerId(ownerId: Long): List<ResConnection>

    @Query
    abstract suspend fun findReplacingSegmentsByOwnerId(ownerId: Long): List<ResReplacingSegment>

    @Transaction
    open suspend fun saveReservations(reservations: List<Reservation>) {
        saveReservationList(reservations)
    }

    @Transaction
    open suspend fun saveReservation(reservation: Reservation) {
        // Runs in one transaction, so a failure in any child insert also rolls back the
        // reservation row. The parent row goes in before its children.
        insertReservation(reservation)
        // The reservation's own @Insert uses Room's default ABORT strategy, so saving a reference
        // that is already stored throws before any child is written.
        saveReservationDeep(reservation)
    }

    // Stores the eligibility first, then each of its connections one by one
    open suspend fun saveResUpgradeInAdvanceEligibility(eligibility: ResUpgradeInAdvanceEligibility) {
        // There is no @Transaction here, so if a connection insert throws, the eligibility row and
        // any connections already inserted stay unless the caller wraps this in a transaction.
        insertUpgradeInAdvanceEligibility(eligibility)
        eligibility.connections.forEach { connection ->
            insertUpgradeInAdvanceEligibilityConnection(connection)
        }
    }

    @Insert
    abstract suspend fun insertReservation(reservation: Reservation)

    @Insert
    abstract suspend fun insertContractInformations(contractInformations: List<ResContractInformation>): Array<Long>

    @Insert
    abstract suspend fun insertPassengers(passengers: List<ResPassenger>): Array<Long>

    @Insert
    abstract suspend fun insertPassengerNotifications(passengers: List<ResPassengerNotification>): Array<Long>

    @Insert
    abstract suspend fun insertSegments(segments: List<ResSegment>): Array<Long>

    @Insert
    abstract suspend fun insertSegmentNotifications(passengers: List<ResSegmentNotification>): Array<Long>

    @Insert
    abstract suspend fun insertStops(stops: List<ResStop>): Array<Long>

    @Insert
    abstract suspend fun insertPassengerContactDetails(contactDetails: List<ResPassengerContactDetail>): Array<Long>

    @Insert
    abstract suspend fun insertPassengerFlightDetails(flightDetails: List<ResPassengerFlightDetail>): Array<Long>

    @Insert
    abstract suspend fun insertPassengerFlightDetailNotifications(
        notifications: List<ResPassengerFlightDetailNotification>): Array<Long>

    @Insert
    abstract suspend fun insertMemberships(
        memberships: List<ResMembership>): Array<Long>

    @Insert
    abstract suspend fun insertEarnQuoteDetails(
        details: List<ResEarnQuoteDetail>): Array<Long>

    @Insert
    abstract suspend fun insertUpgradeInAdvanceEligibility(
        upgradeInAdvanceEligibility: ResUpgradeInAdvanceEligibility)

    @Insert
    abstract suspend fun insertUpgradeInAdvanceEligibilityConnection(
        contact: ResUpgradeInAdvanceEligibilityConnection)

    @Insert
    abstract suspend fun insertDocuments(passengers: List<ResDocument>): Array<Long>

    @Insert
    abstract suspend fun insertDimensions(dimensions: List<ResDimension>): Array<Long>

    @Insert
    abstract suspend fun insertReplacingSegments(replacingSegments: List<ResReplacingSegment>): Array<Long>

    @Insert
    abstract suspend fun insertEmds(emds: List<ResEmd>): Array<Long>

    @Insert
    abstract suspend fun insertInFlightServices(inFlightServices: List<ResInFlightServices>): Array<Long>

    @Insert
    abstract suspend fun insertTickets(tickets: List<ResTicket>): Array<Long>

    @Insert
    abstract suspend fun insertTicketCoupons(ticketCoupons: List<ResTicketCoupon>)

    @Insert
    abstract suspend fun insertUMContacts(contacts: List<ResUMContact>): Array<Long>

    @Insert
    abstract suspend fun insertUMContactAddresses(contacts: List<ResUMContactAddress>): Array<Long>

    @Insert
    abstract suspend fun insertReservationContactDetails(
        contacts: List<ResReservationContactDetail>): Array<Long>

    @Insert
    abstract suspend fun insertEmergencyContacts(contacts: List<ResEmergencyContact>): Array<Long>

    private suspend fun saveContactDetails(reservation: Reservation) {
        reservation.contactDetails.forEach {
            // Stamps every contact detail with the owning reservation's id, overwriting any label
            // it already had, so the rows can be tied back to this reservation. An empty list
            // inserts nothing.
            it.label = reservation.reservationId
        }
        insertReservationContactDetails(reservation.contactDetails)
    }

    internal suspend fun saveReservationDeep(reservation: Reservation) {
        saveBookingNotifications(reservation)
        saveContactDetails(reservation)
        savePassengersDeep(reservation.passengers)
        saveConnectionsDeep2(reservation.connections)
    }

}
