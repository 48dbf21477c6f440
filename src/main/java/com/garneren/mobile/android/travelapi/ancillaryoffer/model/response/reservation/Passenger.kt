/*
 * One passenger of a reservation, with names, infant id and frequent-flyer level, plus per-segment
 * data and baggage conditions as required lists.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation

data class Passenger(
    val passengerId: String,
    val firstName: String?,
    val lastName: String?,
    val passengerSegmentList: List<PassengerSegment>,
    val baggageConditions: List<BaggageCondition>,
    val infantId: String?,
    val frequentFlyerCardLevel: String?,
)
