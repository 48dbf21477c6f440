/*
 * Defines the contract for reading and changing flight status data and favorites. Observe methods
 * return Flows for callers that follow changes over time, while suspend methods fetch, search or
 * modify on demand. Favorites can be added from a FlightStatus, removed by object, or deleted by
 * type and flight leg.
 */
package com.garneren.mobile.android.cul.flightstatus

import com.garneren.mobile.android.cul.flightstatus.model.FlightStatusIdentifier
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.disruptioncertificate.model.DisruptionCertificate
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSFavorite
import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import kotlinx.coroutines.flow.Flow
import java.io.File

interface IFlightStatusRepository {

    fun observeFavorites(): Flow<List<FSFavorite>>
    fun observeFlightStatuses(): Flow<List<FlightStatus>>
    fun observeFlightStatus(utcScheduledDepartureDateTime: Long, marketingCarrierCode: String, marketingFlightNumber: String): Flow<FlightStatus?>

    suspend fun fetchFavorites(forceRefresh: Boolean): List<FSFavorite>

    @Throws(TravelApiException::class)
    suspend fun fetchFlightStatuses(
        flightStatusIdentifier: FlightStatusIdentifier,
        forceRefresh: Boolean
    ): List<FlightStatus>

    suspend fun fetchFlightStatusById(scheduledDepartureTimeUtc: String): FlightStatus?
    suspend fun fetchFlightStatusesForReservations(reservations: List<Reservation>): List<FlightStatus>
    suspend fun removeFavorite(flightStatusFavorite: FSFavorite)
    suspend fun addFavorite(flightStatus: FlightStatus, type: String, flightLeg: String): FSFavorite
    /**
     * Unlike removeFavorite, which takes an FSFavorite, this identifies the favorite by the same
     * type and flightLeg pair that addFavorite takes.
     */
    suspend fun deleteFavorite(type: String, flightLeg: String)

    /**
     * Only airline and flightNumber are required; the other parameters default to empty strings or
     * false, so a plain number search passes just those two.
     */
    @Throws(TravelApiException::class)
    suspend fun searchFlightStatuses(
        airline: String,
        flightNumber: String,
        departureDate: String = "",
        search: Boolean = false,
        stopover: String = "",
        stopoverSearch: Boolean = false,
        previousStopover: String = "",
        stopoverDate: String = "",
        isRoundTrip: Boolean = false
    ): List<FlightStatus>

    suspend fun fetchFlightStatus(identifier: FlightStatusIdentifier, forceRefresh: Boolean): FlightStatus?

    suspend fun fetchDisruptionCertificates(
        marketingCarrierCode: String,
        marketingFlightNumber: String,
        scheduledDepartureAirportCode: String,
        arrivalAirportCode: String,
        operatingCarrierCode: String,
        flightLegId: String = "AF"
    ): List<DisruptionCertificate>

    suspend fun downloadDisruptionCertificate(
        certificateLinkMetaData: DisruptionCertificate,
        destinationFile: File,
        authorizationCode: String
    ): File
}
