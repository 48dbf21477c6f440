package com.garneren.mobile.android.travelapi.reservation.internal.db

import androidx.room.Dao
import com.garneren.mobile.android.travelapi.reservation.entity.ResAddress
import com.garneren.mobile.android.travelapi.reservation.entity.ResDocument
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassenger
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.ResStop
import com.garneren.mobile.android.travelapi.reservation.entity.ResTicket
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResAncillaryProduct

@Dao
internal abstract class ReservationDao {

    /**
     * With deep false the segments come back without replacing segments, stops, notifications or
     * in-flight services; with deep true each segment costs four further queries.
     */
    private suspend fun loadSegmentListForConnectionDeep(connectionKey: Long, deep: Boolean): List<ResSegment> {
        val segments = findSegments(connectionKey)
        if (!deep) return segments

        for (segment in segments) {
            segment.replacingSegments = findReplacingSegmentsByOwnerId(segment.segmentKey)
            segment.stops = loadStopList(segment.segmentKey)
            segment.notifications = loadSegmentNotifications(segment.segmentKey)
            segment.inFlightServices = loadInFlightServices(segment.segmentKey)
        }
        return segments
    }

    private suspend fun loadStopList(segmentKey: Long): List<ResStop> = findStops(segmentKey)

    private suspend fun loadTicketListForPassengerDeep(passengerKey: Long, deep: Boolean): List<ResTicket> {
        val tickets = findTickets(passengerKey)
        if (!deep) return tickets

        for (ticket in tickets) {
            // Tickets without a detail get no coupons. Coupons are looked up by booking reference,
            // not by ticket key.
            ticket.detail?.let { detail ->
                detail.coupons = findTicketCoupons(ticket.bookingReference)
            }
        }
        return tickets
    }

    private suspend fun linkAddressesToPassengers(passengers: List<ResPassenger>) {
        val addresses = mutableListOf<ResAddress>()
        for (passenger in passengers) {
            for (address in passenger.addresses) {
                // The owning passenger's recordId goes into sequence, and all addresses are stored
                // in one insert after the loop.
                address.sequence = passenger.recordId
            }
            addresses += passenger.addresses
        }
        insertAddresses(addresses)
    }

    private suspend fun linkDocumentsToPassengers(passengers: List<ResPassenger>) {
        val docs = mutableListOf<ResDocument>()
        for (p in passengers) {
            for (d in p.documents) {
                d.sequence = p.recordId
            }
            docs += p.documents
        }
        insertDocuments(docs)
    }

    private suspend fun saveAncillaryProductsDeep(passengers: List<ResPassenger>) {
        val allAncillaryProducts = mutableListOf<ResAncillaryProduct>()
        for (p in passengers) {
            for (ap in p.ancillaryProducts) {
                // Here version, not sequence, carries the passenger's recordId.
                ap.version = p.recordId
            }
            allAncillaryProducts += p.ancillaryProducts
        }

        // Each product takes the row id it was stored under before its children are saved.
        val ids = insertAncillaryProducts(allAncillaryProducts)
        // ids[i] belongs to allAncillaryProducts[i], so the list must keep its order between the
        // insert and this loop.
        for (i in ids.indices) {
            allAncillaryProducts[i].productId = ids[i]
        }
        // These calls come after the loop, so every product already carries its stored productId.
        saveAncillaryProductDimensions(allAncillaryProducts)
        insertAncillaryDimensions(allAncillaryProducts)
        saveAncillaryProductTertiaryDimensions(allAncillaryProducts)
        saveAncillaryDimensionsDeep(allAncillaryProducts)
        saveAncillaryProductSecondaryDimensions(allAncillaryProducts)
        saveEmds(allAncillaryProducts)
    }
}
