package com.garneren.mobile.android.travelapi.reservation.internal.db

import androidx.room.Dao
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnectionNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResContractInformation
import com.garneren.mobile.android.travelapi.reservation.entity.ResEarnQuoteDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResEmergencyContact
import com.garneren.mobile.android.travelapi.reservation.entity.ResInFlightServices
import com.garneren.mobile.android.travelapi.reservation.entity.ResMembership
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassenger
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerFlightDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResAncillaryProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResEmd
import com.garneren.mobile.android.travelapi.reservation.extension.hasReplacingSegments

@Dao
abstract class ReservationDao {

    private suspend fun saveBookingNotifications(reservation: Reservation) {
        // The reservation's own notification objects are changed in place before being inserted.
        val nots = reservation.bookingNotifications
        nots.forEach {
            it.footer = reservation.reservationId
        }

        insertBookingNotifications(nots)
    }

    private suspend fun saveConnectionNotifications(connections: List<ResConnection>) {
        val ent = mutableListOf<ResConnectionNotification>()
        connections.forEach {
            val nots = it.notifications
            // Here `it` is the connection, so each notification's sequence receives the id
            // assigned in saveConnectionsDeep.
            nots.forEach { not -> not.sequence = it.id }
            ent.addAll(nots)
        }

        insertConnectionNotifications(ent)
    }

    private suspend fun saveConnectionsDeep(connections: List<ResConnection>) {
        // Ids are paired with connections by position, so the insert must return one id per
        // connection in input order.
        var i = 0
        val ids = insertConnections(connections)

        // Generated ids are needed by the children saved below.
        ids.forEach {
            connections[i++].id = it
        }

        // Runs only after the loop above, so every child gets the generated connection id rather
        // than the pre-insert one.
        saveConnectionChildrenDeep(connections)
        saveConnectionNotifications(connections)
    }

    /**
     * Saves the contract information of the passengers, linked to their passenger.
     */
    private suspend fun savePassengerContracts(passengers: List<ResPassenger>) {
        val ent = mutableListOf<ResContractInformation>()
        passengers.forEach { pax ->
            val forms = pax.contractInformation
            forms.forEach { it.version = pax.recordId }
            ent.addAll(forms)
        }

        insertContractInformations(ent)
    }

    /**
     * Load connections for booking code. When [deep] is set, also loads their segments and notifications.
     */
    private suspend fun loadConnectionListForBookingCodeDeep(code: String?, deep: Boolean): List<ResConnection> {
        val list = loadConnections(code)
        // When not deep, the connections come back with their segments and notifications left
        // unloaded.
        if (!deep) return list

        list.forEach {
            // returnSegments is filtered from the already sorted list, so it keeps segmentKey
            // order.
            it.segments = loadSegmentListForConnectionDeep(it.id, deep).sortedBy { segment -> segment.segmentKey }
            it.returnSegments = it.segments.filter { item -> !item.hasReplacingSegments() }

            it.notifications = loadConnectionNotifications(it.id)
        }

        return list
    }

    /**
     * Save [ResEarnQuoteDetail] list, from the earn quote of each membership.
     */
    private suspend fun saveEarnQuoteDetails(memberships: List<ResMembership>) {
        val ent = mutableListOf<ResEarnQuoteDetail>()
        memberships.forEach {
            // A membership with no earn quote contributes no details; the insert still runs,
            // possibly with an empty list.
            val details = it.earnQuote?.details ?: emptyList()
            details.forEach { detail -> detail.pointsValue = it.membershipId }
            ent.addAll(details)
        }

        insertEarnQuoteDetails(ent)
    }

    /**
     * Save [ResEmd] list in database.
     *
     * EMD data is stored in [ResAncillaryProduct].
     */
    private suspend fun saveEmds(products: List<ResAncillaryProduct>) {
        val ent = mutableListOf<ResEmd>()
        products.forEach {
            // Products are not inserted here, so productId must already hold its final value when
            // this runs.
            val emds = it.environmental?.emds ?: emptyList()
            emds.forEach { emd -> emd.ancillaryProductId = it.productId }
            ent.addAll(emds)
        }

        insertEmds(ent)
    }

    private suspend fun saveEmergencyContacts(passengers: List<ResPassenger>) {
        val ent = mutableListOf<ResEmergencyContact>()
        passengers.forEach { pax ->
            val emContacts = pax.emergencyContacts
            emContacts.forEach { it.timestamp = pax.recordId }
            ent.addAll(emContacts)
        }

        insertEmergencyContacts(ent)
    }

    private suspend fun saveFlightDetailsDeep(passengers: List<ResPassenger>) {
        val ent = mutableListOf<ResPassengerFlightDetail>()
        passengers.forEach { pax ->
            val fliDetails = pax.flightDetails
            fliDetails.forEach { it.boardingSequence = pax.recordId }
            ent.addAll(fliDetails)
        }

        // As with connections, generated ids are matched to flight details by position in ent.
        var i = 0
        val ids = insertPassengerFlightDetails(ent)
        ids.forEach {
            ent[i++].recordId = it
        }

        // Both child saves read recordId, so they must follow the id assignment above.
        saveFlightDetailChildrenDeep(ent)
        saveFlightDetailNotificationsDeep(ent)
    }

    private suspend fun saveInFlightServices(segments: List<ResSegment>) {
        val ent = mutableListOf<ResInFlightServices>()
        segments.forEach { segment ->
            val srvs = segment.inFlightServices
            srvs.forEach { it.serviceCount = segment.segmentKey }
            ent.addAll(srvs)
        }

        insertInFlightServices(ent)
    }

    private suspend fun saveMembershipsDeep(passengers: List<ResPassenger>) {
        val ent = mutableListOf<ResMembership>()
        // Reads pax.recordId, so each passenger must already carry its id; the same holds for the
        // other passenger child saves.
        passengers.forEach { pax ->
            val mss = pax.memberships
            mss.forEach { it.lastUpdated = pax.recordId }
            ent.addAll(mss)
        }

        var i = 0

        // membershipId is replaced with the generated id before saveEarnQuoteDetails copies it
        // into pointsValue.
        val ids = insertMemberships(ent)
        ids.forEach {
            ent[i++].membershipId = it
        }

        saveEarnQuoteDetails(ent)
    }
}
