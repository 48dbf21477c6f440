package com.garneren.mobile.android.cul.broker

import android.net.Uri
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation

/**
 * Repository to build module deep link URIs.
 */
interface IBrokerRepository {

    /**
     * Return the Booking flow module URI
     * @param market The market
     * @return The built URI
     */
    suspend fun getBookingFlowUri(market: String, isLoggedIn: Boolean): Uri

    /**
     * Return the Manage booking Flow module URI
     * @return The built URI
     */
    suspend fun getManageBookingUri(): Uri

    /**
     * Return the checkin module URI
     * @return The built URI
     */
    suspend fun getCheckInUri(bookingCode: String, lastName: String): Uri

    /**
     * Build the unique bookingFlow module query string to
     * enable to call the Open endpoint
     * @return The built query string
     */
    suspend fun buildQueryString(queryParams: Map<String, String>): String

    /**
     * Return the booking flow module URI to trigger an Advanced Search
     * @return The built URI
     */
    suspend fun getBookingFlowAdvancedSearchUri(advancedSearch: Boolean = false): Uri

    /**
     * Return the booking flow module URI to trigger a search
     * @return The built URI
     */
    suspend fun getSearchUri(
        origin: String,
        destination: String,
        departureDate: String,
        returnDate: String,
    ): Uri

    /**
     * Return the BFM module URI to open a reservation
     * @return The built URI
     */
    suspend fun getReservationUri(reservation: Reservation): Uri

    /**
     * Return the deep link URI for the given path
     * @param path Path
     */
    fun getDeepLinkUri(path: String): Uri

    /**
     * Returns the URI of the flight status flow
     * @param [flightnumber]
     * @param [departureDate]
     * @param [origin]
     * @param [destination]
     */
    suspend fun getFlightStatusUri(
        flightnumber: String,
        departureDate: String,
        origin: String,
        destination: String,
    ): Uri
}
