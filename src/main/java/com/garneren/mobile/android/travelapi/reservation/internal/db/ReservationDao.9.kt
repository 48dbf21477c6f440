package com.garneren.mobile.android.travelapi.reservation.internal.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.garneren.mobile.android.travelapi.reservation.entity.ResAddress
import com.garneren.mobile.android.travelapi.reservation.entity.ResBookingNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnectionNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResContractInformation
import com.garneren.mobile.android.travelapi.reservation.entity.ResDocument
import com.garneren.mobile.android.travelapi.reservation.entity.ResEarnQuoteDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResEmergencyContact
import com.garneren.mobile.android.travelapi.reservation.entity.ResInFlightServices
import com.garneren.mobile.android.travelapi.reservation.entity.ResMembership
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerContactDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerFlightDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerFlightDetailNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegmentNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResUpgradeInAdvanceEligibility
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResAncillaryProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResEmd

@Dao
abstract class ReservationDao {
    /**
     * Loads the user's active reservations and completes them through [populateReservations].
     */
    suspend fun loadUserActiveReservationListDeep(
        circleUserId: String,
        deep: Boolean,
    ): List<Reservation> {
        val reservations = findReservations(circleUserId)
        return populateReservations(reservations, deep)
    }

    /**
     * Loads archived reservations for a user and completes them through [populateReservations].
     */
    suspend fun loadArchivedReservationListDeep(
        circleUserId: String?,
        deep: Boolean,
    ): List<Reservation> {
        val reservations = loadArchivedReservations(circleUserId)
        return populateReservations(reservations, deep)
    }

    /**
     * Loads active reservations, adds the reservations referenced by the connections of the given owner
     * that are not already in the list, and completes them through [populateReservations].
     */
    suspend fun loadActiveAndRecentReservationListDeep(
        circleUserId: String?,
        passengerId: Long,
        deep: Boolean,
    ): List<Reservation> {
        // Copied to a mutable list so reservations found through connections can be appended after
        // the active ones, which keep their query order.
        val activeList = loadActiveReservations(circleUserId).toMutableList()

        // Distinct reservation codes referenced by the owner's connections
        val connectionCodes =
            findConnectionsByOwnerId(passengerId)
                .map { it.code }
                .distinct()

        // Add any reservations that are not already in the active list
        val recentReservations =
            connectionCodes
                .filterNot { code -> activeList.any { it.reservationId == code } }
                .mapNotNull { code -> findReservation(code) }

        // Codes with no stored reservation were dropped by mapNotNull, so only existing rows are
        // appended.
        activeList.addAll(recentReservations)
        return populateReservations(activeList, deep)
    }

    /**
     * In SQL, "= NULL" is never true, so a null circleUserId returns an empty list rather than
     * rows with no user.
     */
    @Query("SELECT * FROM Reservation WHERE circleUserId = :circleUserId AND archived = 0")
    internal abstract suspend fun loadActiveReservations(circleUserId: String?): List<Reservation>

    /**
     * A null circleUserId matches no row here either, so the archived list comes back empty.
     */
    @Query("SELECT * FROM Reservation WHERE circleUserId = :circleUserId AND archived = 1")
    internal abstract suspend fun loadArchivedReservations(circleUserId: String?): List<Reservation>

    /**
     * Ignores both circleUserId and the archived flag, so it returns every stored reservation.
     */
    @Query("SELECT * FROM Reservation")
    internal abstract suspend fun loadAllReservations(): List<Reservation>

    @Query("SELECT * FROM ResAddress WHERE ownerId = :ownerId")
    internal abstract suspend fun loadAddresses(ownerId: Long): List<ResAddress>

    @Query("SELECT * FROM ResAncillaryProduct WHERE ownerId = :ownerId")
    internal abstract suspend fun loadAncillaryProducts(ownerId: Long): List<ResAncillaryProduct>

    /**
     * Connections are keyed by the reservation code, not by a numeric ownerId like the other child
     * tables.
     */
    @Query("SELECT * FROM ResConnection WHERE reservationId = :reservationId")
    internal abstract suspend fun loadConnections(reservationId: String): List<ResConnection>

    @Query("SELECT * FROM ResConnectionNotification WHERE ownerId = :ownerId")
    internal abstract suspend fun loadConnectionNotifications(ownerId: Long): List<ResConnectionNotification>

    @Query("SELECT * FROM ResContractInformation WHERE ownerId = :ownerId")
    internal abstract suspend fun loadContractInformation(ownerId: Long): List<ResContractInformation>

    @Query("SELECT * FROM ResDocument WHERE ownerId = :ownerId")
    internal abstract suspend fun loadDocuments(ownerId: Long): List<ResDocument>

    @Query("SELECT * FROM ResEarnQuoteDetail WHERE ownerId = :ownerId")
    internal abstract suspend fun loadEarnQuoteDetails(ownerId: Long): List<ResEarnQuoteDetail>

    @Query("SELECT * FROM ResEmd WHERE ownerId = :ownerId")
    internal abstract suspend fun loadEmds(ownerId: Long): List<ResEmd>

    @Query("SELECT * FROM ResEmergencyContact WHERE ownerId = :ownerId")
    internal abstract suspend fun loadEmergencyContacts(ownerId: Long): List<ResEmergencyContact>

    @Query("SELECT * FROM ResPassengerFlightDetail WHERE ownerId = :ownerId")
    internal abstract suspend fun loadPassengerFlightDetails(ownerId: Long): List<ResPassengerFlightDetail>

    @Query("SELECT * FROM ResInFlightServices WHERE ownerId = :ownerId")
    internal abstract suspend fun loadInFlightServices(ownerId: Long): List<ResInFlightServices>

    @Query("SELECT * FROM ResMembership WHERE ownerId = :ownerId")
    internal abstract suspend fun loadMemberships(ownerId: Long): List<ResMembership>

    @Query("SELECT * FROM ResPassengerNotification WHERE ownerId = :ownerId")
    internal abstract suspend fun loadPassengerNotifications(ownerId: Long): List<ResPassengerNotification>

    @Query("SELECT * FROM ResPassengerFlightDetailNotification WHERE ownerId = :ownerId")
    internal abstract suspend fun loadPassengerFlightDetailNotifications(
        ownerId: Long,
    ): List<ResPassengerFlightDetailNotification>

    @Query("SELECT * FROM ResSegmentNotification WHERE ownerId = :ownerId")
    internal abstract suspend fun loadSegmentNotifications(ownerId: Long): List<ResSegmentNotification>

    /**
     * Booking notifications are also keyed by the reservation code rather than by ownerId.
     */
    @Query("SELECT * FROM ResBookingNotification WHERE reservationId = :reservationId")
    internal abstract suspend fun loadBookingNotifications(reservationId: String): List<ResBookingNotification>

    @Query("SELECT * FROM ResPassengerContactDetail WHERE ownerId = :ownerId")
    internal abstract suspend fun loadPassengerContactDetails(ownerId: Long): List<ResPassengerContactDetail>

    /**
     * EXISTS yields 0 or 1, which Room maps to false or true.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM Reservation WHERE reservationId = :reservationId)")
    internal abstract suspend fun existsReservation(reservationId: String): Boolean

    /**
     * Runs the same statement as deleteReservationById; both match on reservationId.
     */
    @Query("DELETE FROM Reservation WHERE reservationId = :reservationId")
    internal abstract suspend fun deleteReservationByReference(reservationId: String)

    @Query("DELETE FROM Reservation WHERE reservationId = :reservationId")
    internal abstract suspend fun deleteReservationById(reservationId: String)

    internal open suspend fun saveUpgradeInAdvanceEligibility(upgradeInAdvanceEligibility: ResUpgradeInAdvanceEligibility) {
        saveUpgradeEligibility(upgradeInAdvanceEligibility)
    }

    /**
     * Saves the reservation inside a single transaction.
     */
    @Transaction
    internal open suspend fun saveReservation(reservation: Reservation) {
        saveReservationInternal(reservation)
    }

    /**
     * With the default conflict strategy, a duplicate primary key throws; inside saveReservation
     * this rolls back the whole save. The returned row ids follow the list order, and an empty
     * list gives an empty array.
     */
    @Insert
    internal abstract suspend fun insertAddresses(addresses: List<ResAddress>): Array<Long>

    @Insert
    internal abstract suspend fun insertBookingNotifications(notifications: List<ResBookingNotification>): Array<Long>

    @Insert
    internal abstract suspend fun insertAncillaryProducts(products: List<ResAncillaryProduct>): Array<Long>

    @Insert
    internal abstract suspend fun insertConnectionNotifications(notifications: List<ResConnectionNotification>): Array<Long>

    @Insert
    internal abstract suspend fun insertConnections(connections: List<ResConnection>): Array<Long>
}
