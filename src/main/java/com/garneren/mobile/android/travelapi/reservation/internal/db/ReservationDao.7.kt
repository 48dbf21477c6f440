package com.garneren.mobile.android.travelapi.reservation.internal.db

import androidx.room.Dao
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassenger
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerFlightDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResAncillaryProduct

@Dao
abstract class ReservationDao {

    // Inserts the passengers, copies the generated IDs back onto them, then stores their nested data.
    private suspend fun savePassengersDeep(passengers: List<ResPassenger>) {
        val passengerIDs = insertPassengers(passengers)
        // The returned IDs are matched to passengers by position, so this relies on the insert
        // returning them in the same order as the input list.
        passengerIDs.forEachIndexed { i, passengerID ->
            passengers[i].recordId = passengerID
        }
        // The nested saves below read each passenger's recordId, so they must run only after the
        // IDs have been copied back.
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
        val flightDetails = loadPassengerFlightDetails(passengerId)
        if (!deep) {
            return flightDetails
        }
        // Each flight detail costs three extra queries, so deep loading grows with the number of
        // flight details.
        flightDetails.forEach {
            it.umContacts = findUMContacts(it.recordId)
            it.umContactAddresses = findUMContactAddresses(it.recordId)
            it.notifications = loadPassengerFlightDetailNotifications(it.recordId)
        }
        return flightDetails
    }

    private suspend fun saveContactDetailsDeep(passengers: List<ResPassenger>) {
        val contactDetails = passengers.flatMap {
            it.contactDetails.map { cd -> cd.apply { priority = it.recordId} }
        }
        insertPassengerContactDetails(contactDetails)
    }

    private suspend fun savePassengerNotificationsDeep(passengers: List<ResPassenger>) {
        val notifications = passengers.flatMap {
            it.notifications.map { pn -> pn.apply { timestamp = it.recordId} }
        }
        insertPassengerNotifications(notifications)
    }

    private suspend fun saveAncillaryDimensionsDeep(ancillaryProducts: List<ResAncillaryProduct>) {
        val dimensions = ancillaryProducts.flatMap {
            // A product with no ssr4 or no dimensions adds no rows instead of failing.
            it.ssr4?.dimensions?.map { dm -> dm.apply { ancillaryProductId = it.productId }} ?: emptyList()
        }
        insertDimensions(dimensions)
    }

    private suspend fun saveFlightDetailNotificationsDeep(passengerFlightDetails: List<ResPassengerFlightDetail>) {
        val notifications = passengerFlightDetails.flatMap {
            it.notifications.map { fn -> fn.apply { timestamp = it.recordId }}
        }
        insertPassengerFlightDetailNotifications(notifications)
    }

    private suspend fun saveReplacingSegmentsDeep(segments: List<ResSegment>) {
        segments.forEach {
            // Segments with a null replacingSegments list are skipped; every other segment issues
            // its own insert.
            it.replacingSegments?.let { segmentList ->
                insertReplacingSegments(segmentList.map { rs -> rs.apply { replacedSegmentId = it.segmentKey }})
            }
        }
    }
}
