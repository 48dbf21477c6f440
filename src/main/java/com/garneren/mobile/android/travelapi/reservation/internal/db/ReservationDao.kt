package com.garneren.mobile.android.travelapi.reservation.internal.db

import androidx.room.Dao
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassenger

@Dao
abstract class ReservationDao {
    // Loads the passengers of a booking code; with withDetails set, each passenger also gets its related lists.
    private suspend fun loadPassengerListForBookingCodeDeep(
        reference: String,
        withDetails: Boolean
    ): List<ResPassenger> {
        val passengers = findPassengersByReference(reference)
        // Passengers come back with related lists as the query left them.
        if (!withDetails) return passengers

        // Each passenger runs about ten separate queries, so cost grows with the passenger count;
        // an empty list runs none.
        passengers.forEach { p ->
            p.tickets = loadTicketListForPassengerDeep(p.recordId, withDetails)
            p.flightDetails = loadFlightDetailListForPassengerDeep(p.recordId, withDetails)
            p.notifications = loadPassengerNotifications(p.recordId)
            p.memberships = loadPassengerMembershipsDeep(p.recordId, withDetails)
            p.addresses = loadAddresses(p.recordId)
            p.documents = loadDocuments(p.recordId)
            p.contactDetails = loadPassengerContactDetails(p.recordId)
            p.emergencyContacts = loadEmergencyContacts(p.recordId)
            p.ancillaryProducts = loadAncillaryProductListForPassengerDeep(p.recordId, withDetails)
            p.contractInformation = loadContractInformation(p.recordId)
        }
        return passengers
    }
}
