/*
 * Persists a reservation object graph in a Room database and reads it back. Saving works top down:
 * the Reservation row is inserted first, then its booking notifications and contact details, then
 * the passengers and connections. For each parent list, the rows are inserted, the generated row
 * ids Room returns are copied back onto the objects in list order, and only then are the children
 * stamped with that id and inserted. That makes the order of the private save steps load-bearing.
 * Loading mirrors the tree: a Reservation is found by booking code or user, and when deep is set
 * the private load helpers query each child table by the parent's key and assign the results onto
 * the same entity instances. Objects passed to the save methods are mutated too, because their id
 * and link fields are overwritten along the way.
 */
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
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResAncillaryProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResDimension
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResEmd
import com.garneren.mobile.android.travelapi.reservation.extension.hasReplacingSegments

@Dao
abstract class ReservationDao {
    // Loads the passengers of a booking code; with withDetails set, each passenger also gets its related lists.
    private suspend fun loadPassengerListForBookingCodeDeep(
        reference: String,
        withDetails: Boolean
    ): List<ResPassenger> {
        // Passengers are matched on their bookingCode column, so an unknown code yields an empty
        // list rather than null.
        val passengers = findPassengersByReference(reference)
        // A shallow load returns the passenger rows with their list fields left as the entity
        // constructs them.
        if (!withDetails) return passengers

        // Past the early return, withDetails is always true, so every nested loader below also
        // loads its own children. Each passenger costs ten top-level lookups plus the nested ones,
        // all keyed by recordId.
        passengers.forEach { p ->
            p.tickets = loadTicketListForPassengerDeep(p.recordId, withDetails)
            p.flightDetails = loadFlightDetailListForPassengerDeep(p.recordId, withDetails)
            p.notifications = loadPassengerNotifications(p.recordId)
            p.memberships = loadMembershipListForPassengerDeep(p.recordId, withDetails)
            p.addresses = loadAddresses(p.recordId)
            p.documents = loadDocuments(p.recordId)
            p.contactDetails = loadPassengerContactDetails(p.recordId)
            p.emergencyContacts = loadEmergencyContacts(p.recordId)
            p.ancillaryProducts = loadAncillaryProductListForPassengerDeep(p.recordId, withDetails)
            p.contractInformation = loadContractInformation(p.recordId)
        }
        return passengers
    }

    /**
     * Save every reservation of the list in one transaction
     */
    @Transaction
    open suspend fun saveReservationList(reservations: List<Reservation>) {
        // Because this method is @Transaction, the transaction of each nested saveReservation
        // joins this outer one. An exception from any reservation in the list therefore rolls back
        // all of them, including those already written.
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
                // Each notification's timestamp is set to the owning segment's segmentKey.
                // segmentKey must already hold the generated segment id, which
                // saveConnectionChildrenDeep assigns before calling here.
                it.timestamp = resSegment.segmentKey
            }
            notifications.addAll(resSegment.notifications)
        }

        // The notifications of all segments go in one batched insert rather than one call per
        // segment.
        insertSegmentNotifications(notifications)
    }

    /**
     * Save connections and their segments
     */
    private suspend fun saveConnectionChildrenDeep(connections: List<ResConnection>) {
        // The segments of every connection are flattened into one list, so a single insert returns
        // ids in the same order as that list.
        val allSegments = mutableListOf<ResSegment>()

        connections.forEach { resConnection ->
            resConnection.segments.forEach {
                // Every segment's connectionId takes its owning connection's id before insert.
                it.connectionId = resConnection.id
            }
            allSegments.addAll(resConnection.segments)
        }
        // Room returns one generated row id per inserted segment, in list order, so ids[i] belongs
        // to allSegments[i]. For example, connections holding 2 and 1 segments give a 3-element
        // list and 3 ids.
        val ids = insertSegments(allSegments)
        // segmentKey must be set before the four savers below run, since each of them copies it
        // into its children.
        ids.forEachIndexed { index, l ->
            allSegments[index].segmentKey = l
        }

        // The four child savers write different child lists and do not depend on each other, but
        // all depend on the segmentKey assigned above.
        saveSegmentStopsDeep(allSegments)
        saveReplacingSegmentsDeep(allSegments)
        saveSegmentNotificationsDeep(allSegments)
        saveInFlightServices(allSegments)
    }

    /**
     * Save ancillary product dimensions
     */
    private suspend fun saveAncillaryProductDimensions(products: List<ResAncillaryProduct>) {
        // Only the ssr1 and ssr5 request slots are handled here. ssr2, ssr3, ssr4 and ssr6 are
        // saved by sibling helpers called from saveAncillaryProductsDeep.
        val dimensions = mutableListOf<ResDimension>()

        products.forEach { resProduct ->
            resProduct.ssr1?.dimensions?.forEach {
                // productId holds the generated product row id, which saveAncillaryProductsDeep
                // assigns before any dimension saver runs.
                it.ancillaryProductId = resProduct.productId
            }
            // A null request slot or a null dimension list contributes nothing, through the
            // emptyList fallback.
            dimensions.addAll(resProduct.ssr1?.dimensions ?: emptyList())
            resProduct.ssr5?.dimensions?.forEach {
                it.ancillaryProductId = resProduct.productId
            }
            dimensions.addAll(resProduct.ssr5?.dimensions ?: emptyList())
        }
        insertDimensions(dimensions)
    }

    /**
     * Save ancillary product secondary dimensions
     */
    private suspend fun saveAncillaryProductSecondaryDimensions(products: List<ResAncillaryProduct>) {
        // Handles the ssr6 slot only, with the same productId stamping and null handling as the
        // ssr1/ssr5 saver.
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
        // Handles the ssr3 slot only. Products without ssr3 or without its dimension list add
        // nothing to the batch.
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
                // Stops receive the parent segment's generated segmentKey in their sequence field,
                // so this must run after saveConnectionChildrenDeep writes the ids back.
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
        // Both lookups use the same string. The eligibility row and its connections are each
        // matched on bookingCode, and when no eligibility row exists the connection query is never
        // issued.
        val eligibility = findUpgradeInAdvanceEligibility(id) ?: return null
        eligibility.connections = findUpgradeInAdvanceEligibilityConnections(id)
        return eligibility
    }

    /**
     * Save tickets coupons
     */
    private suspend fun saveTicketCouponsDeep(tickets: List<ResTicket>) {
        // Coupons are inserted one ticket at a time. A ticket whose detail or coupon list is null
        // is skipped entirely.
        tickets.forEach { ticket ->
            ticket.detail?.coupons?.let { coupons ->
                coupons.forEach {
                    // issuedAt takes ticketNumber, which saveTicketsDeep has just overwritten with
                    // the generated ticket row id.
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
                // Each ticket's sequence takes the owning passenger's recordId, which
                // savePassengersDeep set from insertPassengers.
                it.sequence = resPax.recordId
            }
            tickets.addAll(resPax.tickets)
        }

        // Ids come back in list order, so tickets[index] receives its own row id. This must happen
        // before saveTicketCouponsDeep reads ticketNumber.
        val ids = insertTickets(tickets)
        ids.forEachIndexed { index, id ->
            tickets[index].ticketNumber = id
        }
        saveTicketCouponsDeep(tickets)
    }

    /**
     * For each flight detail, the UM contacts and the UM contact addresses both get the detail's
     * recordId in lastModified. Each list then goes in its own insert, so this makes two inserts
     * per detail. recordId is the generated id copied back in saveFlightDetailsDeep.
     */
    private suspend fun saveUMContactsDeep(passengerFlightDetails: List<ResPassengerFlightDetail>) {
        passengerFlightDetails.forEach { detail ->
            detail.umContacts.forEach { umContact ->
                umContact.lastModified = detail.recordId
            }
            insertUMContacts(detail.umContacts)
            detail.umContactAddresses.forEach { umContactAddress ->
                umContactAddress.lastModified = detail.recordId
            }
            insertUMContactAddresses(detail.umContactAddresses)
        }
    }


    /**
     * Fills the child lists of an already loaded Reservation in place and returns the same
     * instance. With deep false nothing is queried and the object comes back untouched.
     * reservationId serves as the booking code for every child query.
     */
    private suspend fun loadReservationDeep(
        reservation: Reservation,
        deep: Boolean
    ): Reservation {
        if (deep) {
            reservation.bookingNotifications = loadBookingNotifications(reservation.reservationId)
            reservation.contactDetails =
                findReservationContactDetails(reservation.reservationId)
            // Inside this branch deep is true, so connections bring their segments, segment
            // children and notifications with them.
            reservation.connections =
                loadConnectionListForBookingCodeDeep(reservation.reservationId, deep)
            reservation.passengers = loadPassengerListForBookingCodeDeep(reservation.reservationId, deep)
        }

        return reservation
    }

    /**
     * Maps each reservation through loadReservationDeep, keeping list order. The result holds the
     * same, now mutated, instances, and an empty input issues no queries.
     */
    private suspend fun loadReservationDetailsDeep(
        reservations: List<Reservation>,
        deep: Boolean
    ): List<Reservation> {
        return reservations.map { reservation ->
            loadReservationDeep(reservation, deep)
        }
    }

    /**
     * Segments come back in query order. loadConnectionListForBookingCodeDeep sorts them by
     * segmentKey afterwards.
     */
    private suspend fun loadSegmentListForConnectionDeep(connectionKey: Long, deep: Boolean): List<ResSegment> {
        val segments = findSegments(connectionKey)
        if (!deep) return segments

        // Each segment costs four further queries, all keyed by its segmentKey.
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
            // Coupons are attached only when the ticket has a detail, so a ticket without one
            // keeps a null detail. The lookup passes the ticket's bookingReference, which the
            // query matches against the coupon table's ticketNumber column.
            ticket.detail?.let { detail ->
                detail.coupons = findTicketCoupons(ticket.bookingReference)
            }
        }
        return tickets
    }

    /**
     * Stamps each address with its passenger's recordId in sequence, then inserts the addresses of
     * all passengers in one call. recordId must already come from insertPassengers.
     */
    private suspend fun linkAddressesToPassengers(passengers: List<ResPassenger>) {
        val addresses = mutableListOf<ResAddress>()
        for (passenger in passengers) {
            for (address in passenger.addresses) {
                address.sequence = passenger.recordId
            }
            addresses += passenger.addresses
        }
        insertAddresses(addresses)
    }

    /**
     * Documents follow the same pattern, with the passenger's recordId written to sequence and one
     * batched insert for all passengers.
     */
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

    /**
     * Products are stamped with their passenger's recordId in version, inserted, and given their
     * generated productId. Only then are dimensions and EMDs saved, because every one of them
     * copies productId.
     */
    private suspend fun saveAncillaryProductsDeep(passengers: List<ResPassenger>) {
        val allAncillaryProducts = mutableListOf<ResAncillaryProduct>()
        for (p in passengers) {
            for (ap in p.ancillaryProducts) {
                ap.version = p.recordId
            }
            allAncillaryProducts += p.ancillaryProducts
        }

        // Each product takes the row id it was stored under before its children are saved.
        val ids = insertAncillaryProducts(allAncillaryProducts)
        // ids[i] pairs with allAncillaryProducts[i] because Room returns row ids in insertion
        // order.
        for (i in ids.indices) {
            allAncillaryProducts[i].productId = ids[i]
        }
        // These five dimension savers cover all six request slots: ssr1 and ssr5, then ssr2, ssr3,
        // ssr4 and ssr6. saveEmds then stores the environmental EMDs. Each saver issues its own
        // insertDimensions batch.
        saveAncillaryProductDimensions(allAncillaryProducts)
        insertAncillaryDimensions(allAncillaryProducts)
        saveAncillaryProductTertiaryDimensions(allAncillaryProducts)
        saveAncillaryDimensionsDeep(allAncillaryProducts)
        saveAncillaryProductSecondaryDimensions(allAncillaryProducts)
        saveEmds(allAncillaryProducts)
    }

    /**
     * Saves the ssr2 dimensions with the same productId stamping. Products lacking ssr2 or its
     * dimension list are skipped by the safe calls.
     */
    private suspend fun insertAncillaryDimensions(list: List<ResAncillaryProduct>) {
        val dimensions = mutableListOf<ResDimension>()
        list.forEach { ancillaryProduct ->
            val listDimensions = ancillaryProduct.ssr2?.dimensions
            listDimensions?.forEach { it.ancillaryProductId = ancillaryProduct.productId }
            listDimensions?.let { dimensions.addAll(it) }
        }
        insertDimensions(dimensions)
    }

    // When deep, each product gets the dimensions of its requests and its environmental data attached.
    private suspend fun loadAncillaryProductListForPassengerDeep(
        productOwnerId: Long,
        deep: Boolean
    ): List<ResAncillaryProduct> {
        // Products are matched on passengerId, which here is the passenger's recordId.
        val ancillaryProducts = loadAncillaryProducts(productOwnerId)

        if (!deep) return ancillaryProducts

        // findDimensionsByOwnerId filters only on the product id, so each non-null ssr slot
        // receives the same full list. For example, a product saved with d1 under ssr1 and d2
        // under ssr3 gets [d1, d2] in every present slot. For a null slot, Kotlin's safe-call
        // assignment skips both the assignment and the query.
        ancillaryProducts.forEach { ancillaryProduct ->
            ancillaryProduct.ssr1?.dimensions =
                findDimensionsByOwnerId(ancillaryProduct.productId)
            ancillaryProduct.ssr2?.dimensions =
                findDimensionsByOwnerId(ancillaryProduct.productId)
            ancillaryProduct.ssr3?.dimensions =
                findDimensionsByOwnerId(ancillaryProduct.productId)
            ancillaryProduct.ssr4?.dimensions =
                findDimensionsByOwnerId(ancillaryProduct.productId)
            ancillaryProduct.ssr5?.dimensions =
                findDimensionsByOwnerId(ancillaryProduct.productId)
            ancillaryProduct.ssr6?.dimensions =
                findDimensionsByOwnerId(ancillaryProduct.productId)
            // EMDs are looked up by the same productId. A null environmental skips the assignment
            // and the loadEmds call.
            ancillaryProduct.environmental?.emds = loadEmds(
                ancillaryProduct.productId
            )
        }

        return ancillaryProducts
    }

    private suspend fun saveBookingNotifications(reservation: Reservation) {
        val nots = reservation.bookingNotifications
        nots.forEach {
            // Each booking notification's footer takes the reservationId. The reservation's own
            // list is mutated in place before the batch insert.
            it.footer = reservation.reservationId
        }

        insertBookingNotifications(nots)
    }

    private suspend fun saveConnectionNotifications(connections: List<ResConnection>) {
        val ent = mutableListOf<ResConnectionNotification>()
        connections.forEach {
            val nots = it.notifications
            // Connection notifications take their connection's id in sequence. saveConnectionsDeep
            // sets that id to the generated row id before calling here.
            nots.forEach { not -> not.sequence = it.id }
            ent.addAll(nots)
        }

        insertConnectionNotifications(ent)
    }

    /**
     * Connections are inserted first so their generated ids can be written back. Only then are the
     * segments and notifications that copy those ids saved.
     */
    private suspend fun saveConnectionsDeep(connections: List<ResConnection>) {
        var i = 0
        val ids = insertConnections(connections)

        // Generated ids are needed by the children saved below.
        ids.forEach {
            // i walks connections in step with ids, relying on Room returning one id per row in
            // list order.
            connections[i++].id = it
        }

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
            // version carries the passenger's recordId, set by savePassengersDeep before this
            // runs.
            forms.forEach { it.version = pax.recordId }
            ent.addAll(forms)
        }

        insertContractInformations(ent)
    }

    /**
     * Load connections for booking code. When [deep] is set, also loads their segments and notifications.
     */
    private suspend fun loadConnectionListForBookingCodeDeep(code: String, deep: Boolean): List<ResConnection> {
        // Connections are matched on bookingCode. Callers pass the owning reservation's
        // reservationId.
        val list = loadConnections(code)
        if (!deep) return list

        list.forEach {
            // Segments are ordered by segmentKey ascending; for example, keys 12, 10, 11 come back
            // as 10, 11, 12.
            it.segments = loadSegmentListForConnectionDeep(it.id, deep).sortedBy { segment -> segment.segmentKey }
            // returnSegments is computed here rather than loaded. It keeps, in the same sorted
            // order, the segments for which hasReplacingSegments is false.
            it.returnSegments = it.segments.filter { item -> !item.hasReplacingSegments }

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
            // A membership with no earnQuote or no details adds nothing. For the others, details
            // get the membership's generated membershipId in pointsValue, which
            // saveMembershipsDeep assigns just before.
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
            // Products with a null environmental or a null emds list add nothing. The remaining
            // EMDs take their product's generated productId.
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
            // timestamp holds the passenger's recordId, so each emergency contact is stamped with
            // its owner before the single batched insert.
            emContacts.forEach { it.timestamp = pax.recordId }
            ent.addAll(emContacts)
        }

        insertEmergencyContacts(ent)
    }

    private suspend fun saveFlightDetailsDeep(passengers: List<ResPassenger>) {
        val ent = mutableListOf<ResPassengerFlightDetail>()
        passengers.forEach { pax ->
            val fliDetails = pax.flightDetails
            // boardingSequence takes the passenger's recordId.
            fliDetails.forEach { it.boardingSequence = pax.recordId }
            ent.addAll(fliDetails)
        }

        var i = 0
        // After the insert, each detail's recordId is replaced by its generated row id.
        // saveUMContactsDeep and saveFlightDetailNotificationsDeep copy that id into their
        // children, so both must stay after this loop.
        val ids = insertPassengerFlightDetails(ent)
        ids.forEach {
            ent[i++].recordId = it
        }

        saveUMContactsDeep(ent)
        saveFlightDetailNotificationsDeep(ent)
    }

    private suspend fun saveInFlightServices(segments: List<ResSegment>) {
        val ent = mutableListOf<ResInFlightServices>()
        segments.forEach { segment ->
            val srvs = segment.inFlightServices
            // serviceCount takes the owning segment's generated segmentKey.
            srvs.forEach { it.serviceCount = segment.segmentKey }
            ent.addAll(srvs)
        }

        insertInFlightServices(ent)
    }

    private suspend fun saveMembershipsDeep(passengers: List<ResPassenger>) {
        val ent = mutableListOf<ResMembership>()
        passengers.forEach { pax ->
            val mss = pax.memberships
            // lastUpdated holds the passenger's recordId.
            mss.forEach { it.lastUpdated = pax.recordId }
            ent.addAll(mss)
        }

        var i = 0

        // membershipId is replaced by the generated row id so saveEarnQuoteDetails can copy it
        // into each detail.
        val ids = insertMemberships(ent)
        ids.forEach {
            ent[i++].membershipId = it
        }

        saveEarnQuoteDetails(ent)
    }

    // Inserts the passengers, copies the generated IDs back onto them, then stores their nested data.
    private suspend fun savePassengersDeep(passengers: List<ResPassenger>) {
        // recordId must be set before any helper below runs, since each copies it into its
        // children. Beyond that, the helpers handle separate child lists and share no ids with one
        // another.
        val passengerIDs = insertPassengers(passengers)
        passengerIDs.forEachIndexed { i, passengerID ->
            passengers[i].recordId = passengerID
        }
        saveTicketsDeep(passengers)
        saveFlightDetailsDeep(passengers)
        savePassengerNotificationsDeep(passengers)
        saveMembershipsDeep(passengers)
        linkAddressesToPassengers(passengers)
        linkDocumentsToPassengers(passengers)
        saveContactDetailsDeep(passengers)
        saveEmergencyContacts(passengers)
        saveAncillaryProductsDeep(passengers)
        savePassengerContracts(passengers)
    }

    // With deep set, each flight detail also gets its UM contacts, UM contact addresses and notifications.
    private suspend fun loadFlightDetailListForPassengerDeep(passengerId: Long, deep: Boolean): List<ResPassengerFlightDetail> {
        // Flight details are matched on passengerId, which is the passenger's recordId.
        val flightDetails = loadPassengerFlightDetails(passengerId)
        if (!deep) {
            return flightDetails
        }
        flightDetails.forEach {
            // All three lookups key on the flight detail's recordId.
            it.umContacts = findUMContacts(it.recordId)
            it.umContactAddresses = findUMContactAddresses(it.recordId)
            it.notifications = loadPassengerFlightDetailNotifications(it.recordId)
        }
        return flightDetails
    }

    private suspend fun saveContactDetailsDeep(passengers: List<ResPassenger>) {
        // apply mutates each contact detail in place and returns it, so flatMap yields the same
        // instances with priority set to the passenger's recordId.
        val contactDetails = passengers.flatMap {
            it.contactDetails.map { cd -> cd.apply { priority = it.recordId} }
        }
        insertPassengerContactDetails(contactDetails)
    }

    private suspend fun savePassengerNotificationsDeep(passengers: List<ResPassenger>) {
        // Same pattern as the contact details: timestamp carries the passenger's recordId, and the
        // original instances are inserted.
        val notifications = passengers.flatMap {
            it.notifications.map { pn -> pn.apply { timestamp = it.recordId} }
        }
        insertPassengerNotifications(notifications)
    }

    private suspend fun saveAncillaryDimensionsDeep(ancillaryProducts: List<ResAncillaryProduct>) {
        // Handles the ssr4 slot. Products lacking ssr4 or its dimension list contribute an empty
        // list.
        val dimensions = ancillaryProducts.flatMap {
            it.ssr4?.dimensions?.map { dm -> dm.apply { ancillaryProductId = it.productId }} ?: emptyList()
        }
        insertDimensions(dimensions)
    }

    private suspend fun saveFlightDetailNotificationsDeep(passengerFlightDetails: List<ResPassengerFlightDetail>) {
        val notifications = passengerFlightDetails.flatMap {
            // timestamp takes the flight detail's generated recordId, written back in
            // saveFlightDetailsDeep.
            it.notifications.map { fn -> fn.apply { timestamp = it.recordId }}
        }
        insertPassengerFlightDetailNotifications(notifications)
    }

    private suspend fun saveReplacingSegmentsDeep(segments: List<ResSegment>) {
        // Issues one insert per segment whose replacingSegments is non-null. Each replacing
        // segment's replacedSegmentId is set to the parent's generated segmentKey.
        segments.forEach {
            it.replacingSegments?.let { segmentList ->
                insertReplacingSegments(segmentList.map { rs -> rs.apply { replacedSegmentId = it.segmentKey }})
            }
        }
    }

    /**
     * Lookup is by booking code. Room returns null when no row matches.
     */
    @Query("SELECT * FROM Reservation WHERE bookingCode = :reference")
    abstract suspend fun findReservation(reference: String): Reservation?

    @Query("SELECT * FROM Reservation WHERE userId = :customerReference")
    abstract suspend fun findReservations(customerReference: String?): List<Reservation>

    /**
     * Returns all passenger rows with this booking code. Their child lists are filled only by
     * loadPassengerListForBookingCodeDeep.
     */
    @Query("SELECT * FROM ResPassenger WHERE bookingCode = :reference")
    abstract suspend fun findPassengersByReference(reference: String): List<ResPassenger>

    /**
     * Looks the reservation up by booking code and, when deep is set, fills its whole tree. An
     * unknown code returns null without further queries.
     */
    suspend fun loadReservationDeep(reference: String, deep: Boolean): Reservation? {
        val recordFound = findReservation(reference)

        return if (recordFound != null) {
            loadReservationDeep(recordFound, deep)
        } else {
            null
        }
    }

    /**
     * Earn quote details are attached only for memberships with a non-null earnQuote, using the
     * membershipId that saveMembershipsDeep wrote back.
     */
    private suspend fun loadMembershipListForPassengerDeep(recordId: Long, deep: Boolean): List<ResMembership> {
        val memberships = loadMemberships(recordId)
        if (deep) {
            memberships.forEach { membership ->
                membership.earnQuote?.details = loadEarnQuoteDetails(membership.membershipId)
            }
        }
        return memberships
    }

    /**
     * Passes the reference straight through as the booking code. It returns null when no
     * eligibility row exists.
     */
    open suspend fun loadUpgradeInAdvanceEligibility(reference: String): ResUpgradeInAdvanceEligibility? {
        return loadResUpgradeInAdvanceEligibilityDeep(reference)
    }

    @Query("SELECT * FROM ResUpgradeInAdvanceEligibility WHERE bookingCode = :reference")
    abstract suspend fun findUpgradeInAdvanceEligibility(reference: String):
        ResUpgradeInAdvanceEligibility?

    @Query("SELECT * FROM ResUpgradeInAdvanceEligibilityConnection WHERE bookingCode = :reference")
    abstract suspend fun findUpgradeInAdvanceEligibilityConnections(reference: String):
        List<ResUpgradeInAdvanceEligibilityConnection>

    /**
     * Segments are matched on connectionId, the connection's generated id.
     */
    @Query("SELECT * FROM ResSegment WHERE connectionId = :recordId")
    abstract suspend fun findSegments(recordId: Long): List<ResSegment>

    @Query("SELECT * FROM ResStop WHERE segmentId = :recordId")
    abstract suspend fun findStops(recordId: Long): List<ResStop>

    /**
     * Returns the dimensions of every request slot of a product together, since the filter uses
     * only ancillaryProductId.
     */
    @Query("SELECT * FROM ResDimension WHERE ancillaryProductId = :ownerId")
    abstract suspend fun findDimensionsByOwnerId(ownerId: Long): List<ResDimension>

    @Query("SELECT * FROM ResTicket WHERE passengerId = :recordId")
    abstract suspend fun findTickets(recordId: Long): List<ResTicket>

    @Query("SELECT * FROM ResTicketCoupon WHERE ticketNumber = :ticketReference")
    abstract suspend fun findTicketCoupons(ticketReference: String): List<ResTicketCoupon>

    @Query("SELECT * FROM ResUMContact WHERE passengerFlightDetailId = :recordId")
    abstract suspend fun findUMContacts(recordId: Long): List<ResUMContact>

    @Query("SELECT * FROM ResUMContactAddress WHERE passengerFlightDetailId = :recordId")
    abstract suspend fun findUMContactAddresses(recordId: Long): List<ResUMContactAddress>

    @Query("SELECT * FROM ResReservationContactDetail WHERE bookingCode = :reservationRef")
    abstract suspend fun findReservationContactDetails(reservationRef: String):
        List<ResReservationContactDetail>

    /**
     * Selects connections whose DETAIL_utcArrivalDate is greater than the passed number. The
     * parameter is compared directly against that column.
     */
    @Query("SELECT * FROM ResConnection WHERE DETAIL_utcArrivalDate > :ownerId")
    abstract suspend fun findConnectionsByOwnerId(ownerId: Long): List<ResConnection>

    @Query("SELECT * FROM ResReplacingSegment WHERE segmentId = :ownerId")
    abstract suspend fun findReplacingSegmentsByOwnerId(ownerId: Long): List<ResReplacingSegment>

    /**
     * Both this method and saveReservationList are transactional. When nested, Room runs them in
     * the single outer transaction.
     */
    @Transaction
    open suspend fun saveReservations(reservations: List<Reservation>) {
        saveReservationList(reservations)
    }

    /**
     * The Reservation row is inserted before its children, so the graph is written parent first.
     * If any insert throws, the transaction undoes the rows written so far.
     */
    @Transaction
    open suspend fun saveReservationInternal(reservation: Reservation) {
        insertReservation(reservation)
        saveReservationDeep(reservation)
    }

    // Stores the eligibility first, then each of its connections one by one
    open suspend fun saveResUpgradeInAdvanceEligibility(eligibility: ResUpgradeInAdvanceEligibility) {
        // Connections are inserted exactly as given, with no id copied onto them from the
        // eligibility. An empty connection list writes only the eligibility row.
        insertUpgradeInAdvanceEligibility(eligibility)
        eligibility.connections.forEach { connection ->
            insertUpgradeInAdvanceEligibilityConnection(connection)
        }
    }

    /**
     * Under Room's default conflict strategy, inserting a reservation whose primary key already
     * exists throws an exception.
     */
    @Insert
    abstract suspend fun insertReservation(reservation: Reservation)

    /**
     * Each list insert returns the generated row ids in input order. The save helpers rely on this
     * when writing ids back onto parents.
     */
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

    /**
     * Returns nothing, so the eligibility row id is never read back.
     */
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

    /**
     * Returns nothing, since coupon ids are not copied anywhere.
     */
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
            // Reservation contact details get the reservationId in label.
            it.label = reservation.reservationId
        }
        insertReservationContactDetails(reservation.contactDetails)
    }

    /**
     * Saves only the children of a reservation, so the Reservation row must already be inserted,
     * as saveReservationInternal does. Passengers go before connections, but the two subtrees
     * share no ids.
     */
    internal suspend fun saveReservationDeep(reservation: Reservation) {
        saveBookingNotifications(reservation)
        saveContactDetails(reservation)
        savePassengersDeep(reservation.passengers)
        saveConnectionsDeep(reservation.connections)
    }

    /**
     * Loads the user's active reservations and completes them through [populateReservations].
     */
    suspend fun loadUserActiveReservationListDeep(
        circleUserId: String,
        deep: Boolean,
    ): List<Reservation> {
        // Active means isHistoricalFromRes = 0 for this userId.
        val reservations = loadActiveReservations(circleUserId)
        return loadReservationDetailsDeep(reservations, deep)
    }

    /**
     * Loads archived reservations for a user and completes them through [populateReservations].
     */
    suspend fun loadArchivedReservationListDeep(
        circleUserId: String?,
        deep: Boolean,
    ): List<Reservation> {
        // With a null circleUserId, the query compares userId = NULL. SQL never treats that as
        // true, so nothing is returned.
        val reservations = loadArchivedReservations(circleUserId)
        return loadReservationDetailsDeep(reservations, deep)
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
        // A mutable copy lets recent reservations be appended after the active ones, which keeps
        // the active ones first.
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

        // For example, active [A, B] and connection codes [B, C, C] give distinct [B, C]. B is
        // already present, while C is looked up and, if stored, appended to give [A, B, C]. Codes
        // with no Reservation row are dropped by mapNotNull.
        activeList.addAll(recentReservations)
        return loadReservationDetailsDeep(activeList, deep)
    }

    /**
     * The stored reservations of [circleUserId] and those linked to no one whose trip has a
     * connection arriving at [date] (epoch milliseconds) or later, that is the active ones and
     * those ended since, completed through [loadReservationDetailsDeep].
     */
    suspend fun getReservationsOlderThan(circleUserId: String?, date: Long, deep: Boolean): List<Reservation> =
        loadReservationDetailsDeep(findReservationsArrivingSince(circleUserId, date), deep)

    /**
     * userId IS NULL admits rows linked to no user, and is the only branch that can match when
     * circleUserId is null. A reservation with several qualifying connections still appears once,
     * because IN only filters.
     */
    @Query("SELECT * FROM Reservation WHERE (userId IS NULL OR userId = :circleUserId) AND bookingCode IN (SELECT bookingCode FROM ResConnection WHERE DETAIL_utcArrivalDate >= :date)")
    internal abstract suspend fun findReservationsArrivingSince(circleUserId: String?, date: Long): List<Reservation>

    /**
     * isHistoricalFromRes = 0 selects active rows. A null circleUserId matches no rows because
     * userId = NULL is never true.
     */
    @Query("SELECT * FROM Reservation WHERE userId = :circleUserId AND isHistoricalFromRes = 0")
    internal abstract suspend fun loadActiveReservations(circleUserId: String?): List<Reservation>

    @Query("SELECT * FROM Reservation WHERE userId = :circleUserId AND isHistoricalFromRes = 1")
    internal abstract suspend fun loadArchivedReservations(circleUserId: String?): List<Reservation>

    /**
     * Returns every Reservation row regardless of user, with no children loaded.
     */
    @Query("SELECT * FROM Reservation")
    internal abstract suspend fun loadAllReservations(): List<Reservation>

    @Query("SELECT * FROM ResAddress WHERE passengerId = :ownerId")
    internal abstract suspend fun loadAddresses(ownerId: Long): List<ResAddress>

    @Query("SELECT * FROM ResAncillaryProduct WHERE passengerId = :ownerId")
    internal abstract suspend fun loadAncillaryProducts(ownerId: Long): List<ResAncillaryProduct>

    @Query("SELECT * FROM ResConnection WHERE bookingCode = :reservationId")
    internal abstract suspend fun loadConnections(reservationId: String): List<ResConnection>

    @Query("SELECT * FROM ResConnectionNotification WHERE connectionId = :ownerId")
    internal abstract suspend fun loadConnectionNotifications(ownerId: Long): List<ResConnectionNotification>

    @Query("SELECT * FROM ResContractInformation WHERE passengerId = :ownerId")
    internal abstract suspend fun loadContractInformation(ownerId: Long): List<ResContractInformation>

    @Query("SELECT * FROM ResDocument WHERE passengerId = :ownerId")
    internal abstract suspend fun loadDocuments(ownerId: Long): List<ResDocument>

    @Query("SELECT * FROM ResEarnQuoteDetail WHERE membershipId = :ownerId")
    internal abstract suspend fun loadEarnQuoteDetails(ownerId: Long): List<ResEarnQuoteDetail>

    @Query("SELECT * FROM ResEmd WHERE ancillaryProductId = :ownerId")
    internal abstract suspend fun loadEmds(ownerId: Long): List<ResEmd>

    @Query("SELECT * FROM ResEmergencyContact WHERE passengerId = :ownerId")
    internal abstract suspend fun loadEmergencyContacts(ownerId: Long): List<ResEmergencyContact>

    @Query("SELECT * FROM ResPassengerFlightDetail WHERE passengerId = :ownerId")
    internal abstract suspend fun loadPassengerFlightDetails(ownerId: Long): List<ResPassengerFlightDetail>

    @Query("SELECT * FROM ResInFlightServices WHERE segmentId = :ownerId")
    internal abstract suspend fun loadInFlightServices(ownerId: Long): List<ResInFlightServices>

    @Query("SELECT * FROM ResMembership WHERE passengerId = :ownerId")
    internal abstract suspend fun loadMemberships(ownerId: Long): List<ResMembership>

    @Query("SELECT * FROM ResPassengerNotification WHERE passengerId = :ownerId")
    internal abstract suspend fun loadPassengerNotifications(ownerId: Long): List<ResPassengerNotification>

    @Query("SELECT * FROM ResPassengerFlightDetailNotification WHERE passengerFlightDetailId = :ownerId")
    internal abstract suspend fun loadPassengerFlightDetailNotifications(
        ownerId: Long,
    ): List<ResPassengerFlightDetailNotification>

    @Query("SELECT * FROM ResSegmentNotification WHERE segmentId = :ownerId")
    internal abstract suspend fun loadSegmentNotifications(ownerId: Long): List<ResSegmentNotification>

    @Query("SELECT * FROM ResBookingNotification WHERE bookingCode = :reservationId")
    internal abstract suspend fun loadBookingNotifications(reservationId: String): List<ResBookingNotification>

    @Query("SELECT * FROM ResPassengerContactDetail WHERE passengerId = :ownerId")
    internal abstract suspend fun loadPassengerContactDetails(ownerId: Long): List<ResPassengerContactDetail>

    /**
     * EXISTS yields 0 or 1, which Room maps to the Boolean result.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM Reservation WHERE bookingCode = :reservationId)")
    internal abstract suspend fun existsReservation(reservationId: String): Boolean

    /**
     * The statement names only the Reservation table.
     */
    @Query("DELETE FROM Reservation WHERE bookingCode = :reservationId")
    internal abstract suspend fun deleteReservationByReference(reservationId: String)

    /**
     * Runs the same statement as deleteReservationByReference, keyed on bookingCode.
     */
    @Query("DELETE FROM Reservation WHERE bookingCode = :reservationId")
    internal abstract suspend fun deleteReservationById(reservationId: String)

    /**
     * Delegates directly to saveResUpgradeInAdvanceEligibility.
     */
    internal open suspend fun saveUpgradeInAdvanceEligibility(upgradeInAdvanceEligibility: ResUpgradeInAdvanceEligibility) {
        saveResUpgradeInAdvanceEligibility(upgradeInAdvanceEligibility)
    }

    /**
     * Saves the reservation inside a single transaction.
     */
    @Transaction
    internal open suspend fun saveReservation(reservation: Reservation) {
        // When called from saveReservationList, this transaction joins the outer one rather than
        // committing on its own.
        saveReservationInternal(reservation)
    }

    @Insert
    internal abstract suspend fun insertAddresses(addresses: List<ResAddress>): Array<Long>

    @Insert
    internal abstract suspend fun insertBookingNotifications(notifications: List<ResBookingNotification>): Array<Long>

    /**
     * The ids returned here become productId for the dimension and EMD rows saved afterwards.
     */
    @Insert
    internal abstract suspend fun insertAncillaryProducts(products: List<ResAncillaryProduct>): Array<Long>

    @Insert
    internal abstract suspend fun insertConnectionNotifications(notifications: List<ResConnectionNotification>): Array<Long>

    /**
     * The ids returned here are written into each connection's id before its segments and
     * notifications are saved.
     */
    @Insert
    internal abstract suspend fun insertConnections(connections: List<ResConnection>): Array<Long>
}
