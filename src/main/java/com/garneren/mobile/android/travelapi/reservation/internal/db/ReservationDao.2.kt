package com.garneren.mobile.android.travelapi.reservation.internal.db

import androidx.room.Dao
import androidx.room.Transaction
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassenger
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegmentNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResStop
import com.garneren.mobile.android.travelapi.reservation.entity.ResTicket
import com.garneren.mobile.android.travelapi.reservation.entity.ResUpgradeInAdvanceEligibility
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResAncillaryProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResDimension

@Dao
internal abstract class ReservationDao {

    /**
     * Save every reservation of the list in one transaction
     */
    @Transaction
    open suspend fun saveReservationList(reservations: List<Reservation>) {
        // Room runs this in one transaction, so a failure on any reservation rolls back the whole
        // list.
        reservations.forEach {
            saveReservation(it)
        }
    }

    /**
     * Save segment notifications
     */
    private suspend fun saveSegmentNotificationsDeep(segments: List<ResSegment>) {
        val notifications = mutableListOf<ResSegmentNotification>()

        segments.forEach { resSegment ->
            resSegment.notifications.forEach {
                // Each notification's timestamp takes its segment's segmentKey, which is only set
                // once segments are inserted.
                it.timestamp = resSegment.segmentKey
            }
            notifications.addAll(resSegment.notifications)
        }

        insertSegmentNotifications(notifications)
    }

    /**
     * Save connections and their segments
     */
    private suspend fun saveConnectionsDeep(connections: List<ResConnection>) {
        val allSegments = mutableListOf<ResSegment>()

        connections.forEach { resConnection ->
            resConnection.segments.forEach {
                // Every segment's layoverMinutes takes its owning connection's id before insert.
                it.layoverMinutes = resConnection.id
            }
            allSegments.addAll(resConnection.segments)
        }
        val ids = insertSegments(allSegments)
        // Returned ids are matched to segments by position, so this relies on them coming back in
        // the same order as allSegments.
        ids.forEachIndexed { index, l ->
            allSegments[index].segmentKey = l
        }

        // Stops, replacing segments, notifications and in-flight services run only after every
        // segmentKey has been set, because the children copy that key.
        saveSegmentStopsDeep(allSegments)
        saveReplacingSegmentsDeep(allSegments)
        saveSegmentNotificationsDeep(allSegments)
        saveInFlightServices(allSegments)
    }

    /**
     * Save ancillary product dimensions
     */
    private suspend fun saveAncillaryProductDimensions(products: List<ResAncillaryProduct>) {
        val dimensions = mutableListOf<ResDimension>()

        products.forEach { resProduct ->
            resProduct.ssr1?.dimensions?.forEach {
                it.ancillaryProductId = resProduct.productId
            }
            // A product with no ssr1 adds nothing, and insertDimensions still runs when the list
            // is empty.
            dimensions.addAll(resProduct.ssr1?.dimensions ?: emptyList())
        }
        insertDimensions(dimensions)
    }

    /**
     * Save ancillary product secondary dimensions
     */
    private suspend fun saveAncillaryProductSecondaryDimensions(products: List<ResAncillaryProduct>) {
        val dimensions = mutableListOf<ResDimension>()

        products.forEach { resProduct ->
            resProduct.ssr6?.dimensions?.forEach {
                it.ancillaryProductId = resProduct.productId
            }
            dimensions.addAll(resProduct.ssr6?.dimensions ?: emptyList())
        }
        insertDimensions(dimensions)
    }

    /**
     * Save ancillary product tertiary dimensions
     */
    private suspend fun saveAncillaryProductTertiaryDimensions(products: List<ResAncillaryProduct>) {
        val dimensions = mutableListOf<ResDimension>()

        products.forEach { resProduct ->
            resProduct.ssr3?.dimensions?.forEach {
                it.ancillaryProductId = resProduct.productId
            }
            dimensions.addAll(resProduct.ssr3?.dimensions ?: emptyList())
        }
        insertDimensions(dimensions)
    }

    /**
     * Save segment stops
     */
    private suspend fun saveSegmentStopsDeep(segments: List<ResSegment>) {
        val stops = mutableListOf<ResStop>()

        segments.forEach { resSegment ->
            resSegment.stops.forEach {
                // Each stop's sequence takes its segment's segmentKey.
                it.sequence = resSegment.segmentKey
            }

            stops.addAll(resSegment.stops)
        }
        insertStops(stops)
    }

    /**
     * Load the upgrade in advance eligibility with its connections, or null if none is stored
     */
    open suspend fun loadResUpgradeInAdvanceEligibilityDeep(id: String): ResUpgradeInAdvanceEligibility? {
        val eligibility = loadResUpgradeInAdvanceEligibility(id) ?: return null
        // A null connection list is stored as empty, so callers never see null connections.
        eligibility.connections = loadResUpgradeInAdvanceEligibilityConnections(id) ?: emptyList()
        return eligibility
    }

    /**
     * Save tickets coupons
     */
    private suspend fun saveTicketCouponsDeep(tickets: List<ResTicket>) {
        // Tickets with no detail or no coupons are skipped, and each ticket's coupons are inserted
        // separately.
        tickets.forEach { ticket ->
            ticket.detail?.coupons?.let { coupons ->
                coupons.forEach {
                    it.issuedAt = ticket.ticketNumber
                }
                insertTicketCoupons(coupons)
            }
        }
    }

    /**
     * Save tickets
     */
    private suspend fun saveTicketsDeep(passengers: List<ResPassenger>) {
        val tickets = mutableListOf<ResTicket>()

        passengers.forEach { resPax ->
            resPax.tickets.forEach {
                it.sequence = resPax.recordId
            }
            tickets.addAll(resPax.tickets)
        }

        // Ids are written back by index into ticketNumber, which the coupons copy at their save
        // step, so coupons must be saved after this.
        val ids = insertTickets(tickets)
        ids.forEachIndexed { index, id ->
            tickets[index].ticketNumber = id
        }
        saveTicketCouponsDeep(tickets)
    }

}
