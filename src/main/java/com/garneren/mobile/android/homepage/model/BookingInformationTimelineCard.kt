/*
 * Holds one booking's flight-status data for the home timeline and gives it value semantics by
 * hand. Equality, hashing and the string form all cover the same eight constructor values,
 * including the two private ones that nothing else here reads. The key handed to HomeCard comes
 * only from the departure IATA code, so cards for different bookings that leave from the same
 * airport get the same key while still comparing unequal.
 */
package com.garneren.mobile.android.homepage.model

import com.garneren.mobile.android.common.util.extension.DatesAndTimes

/**
 * The key is built by a string template, so a null departureIataCode yields the literal key
 * "FLIGHT_STATUS_null" rather than failing.
 */
class BookingInformationTimelineCard(
    val bookingCode: String,
    val departureIataCode: String?,
    private val departureCityCode: String,
    private val isCorporate: Boolean,
    val arrivalDateTime: DatesAndTimes?,
    val departureDateTime: DatesAndTimes?,
    val homeCardFlightInformation: HomeCardFlightInformation?,
    val flightStatusTimelineAlert: List<HPTimelineBookingInformationCardAlert>?
) : HomeCard("FLIGHT_STATUS_$departureIataCode") {

    /**
     * This compares every constructor value in declaration order and never calls super, so
     * anything kept in HomeCard plays no part in equality; the alert list is compared with the
     * list's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookingInformationTimelineCard) return false

        if (bookingCode != other.bookingCode) return false
        if (departureIataCode != other.departureIataCode) return false
        if (departureCityCode != other.departureCityCode) return false
        if (isCorporate != other.isCorporate) return false
        if (arrivalDateTime != other.arrivalDateTime) return false
        if (departureDateTime != other.departureDateTime) return false
        if (homeCardFlightInformation != other.homeCardFlightInformation) return false
        if (flightStatusTimelineAlert != other.flightStatusTimelineAlert) return false

        return true
    }

    /**
     * This mixes the same fields as equals, in the same order, with multiplier 31, and each null
     * nullable field adds 0. Any field added to equals must be added here too, or equal cards
     * could hash differently.
     */
    override fun hashCode(): Int {
        var result = bookingCode.hashCode()
        result = 31 * result + (departureIataCode?.hashCode() ?: 0)
        result = 31 * result + departureCityCode.hashCode()
        result = 31 * result + isCorporate.hashCode()
        result = 31 * result + (arrivalDateTime?.hashCode() ?: 0)
        result = 31 * result + (departureDateTime?.hashCode() ?: 0)
        result = 31 * result + (homeCardFlightInformation?.hashCode() ?: 0)
        result = 31 * result + (flightStatusTimelineAlert?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BookingInformationTimelineCard(bookingCode=$bookingCode, departureIataCode=$departureIataCode," +
            " departureCityCode=$departureCityCode, isCorporate=$isCorporate, arrivalDateTime=$arrivalDateTime," +
            " departureDateTime=$departureDateTime, homeCardFlightInformation=$homeCardFlightInformation," +
            " flightStatusTimelineAlert=$flightStatusTimelineAlert)"
    }
}
