/*
 * Booking and flight record that Room loads together with its passengers, each passenger with bags
 * and each bag with milestones. Both derived lists are rebuilt on every read and keep only bags
 * that have a CHECKIN or LOAD milestone.
 */
package com.garneren.mobile.android.travelapi.bagtracking.entity

import androidx.room.Relation

class FMBData(bookingCode: String, flightAirline: String, flightNumber: String, flightOrigin: String, flightDestination: String, flightDate: String) :
    TrackMyBag(bookingCode, flightAirline, flightNumber, flightOrigin, flightDestination, flightDate) {
    /**
     * Room matches FMBPaxBase.dataId to this record's id.
     */
    @Relation(parentColumn = "id", entityColumn = "dataId")
    var passengers = emptyList<FMBPax>()

    /**
     * Active bags from all passengers, flattened in passenger order.
     */
    val bags: List<FMBBag>
        get() {
            val bags = mutableListOf<FMBBag>()
            passengers.forEach { passenger ->
                bags.addAll(passenger.getActiveBags())
            }
            return bags
        }

    /**
     * Passengers with at least one active bag; a passenger whose bags all lack CHECKIN and LOAD is
     * left out.
     */
    val passengersWithBags: List<FMBPax>
        get() {
            val passengersWithBags = mutableListOf<FMBPax>()
            passengers.forEach { passenger ->
                if (passenger.getActiveBags().isNotEmpty()) {
                    passengersWithBags.add(passenger)
                }
            }
            return passengersWithBags
        }
}
