/*
 * One passenger's data on one segment: cabin, e-ticket, haul type, origin and destination, flown
 * flag and seats.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation

/**
 * Only segmentId and flown are non-null, and extraSeatNumbers is a nullable list, so missing and
 * empty differ.
 */
data class PassengerSegment(
    val segmentId: String,
    val cabinClass: String?,
    val cabinName: String?,
    val eticketNumber: String?,
    val haulType: String?,
    val passengerSegmentId: String?,
    val destinationAirport: String?,
    val destinationCity: String?,
    val destinationCountry: String?,
    val flown: Boolean,
    val originAirport: String?,
    val originCity: String?,
    val originCountry: String?,
    val seatNumber: String?,
    val seatName: String?,
    val extraSeatNumbers: List<String>?,
)
