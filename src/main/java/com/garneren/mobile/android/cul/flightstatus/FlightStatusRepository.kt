/*
 * Looks up flight statuses for reservations, favorites, free searches and disruption certificates
 * by handing each request to two injected components. FlightStatusRepository turns reservation
 * segments into FlightStatusIdentifier values, fetches them in parallel, and keeps the list
 * results of identifier lookups and free searches in one in-memory map. Both fetchFlightStatuses
 * and searchFlightStatuses check that map first when useCache is true, and fill it after each
 * network call. Observation methods return the component's flows unchanged.
 */
package com.garneren.mobile.android.cul.flightstatus

import android.text.format.DateUtils
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.flightstatus.model.FlightStatusIdentifier
import com.garneren.mobile.android.cul.reservation.extension.getArrivalInfo
import com.garneren.mobile.android.travelapi.disruptioncertificate.DisruptionCertificateComponent
import com.garneren.mobile.android.travelapi.disruptioncertificate.model.DisruptionCertificate
import com.garneren.mobile.android.travelapi.flightstatus.FlightStatusComponent
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSFavorite
import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.supervisorScope

/**
 * Implements IFlightStatusPreferenceRepository's sibling contract IFlightStatusRepository; it
 * holds no state besides the cache map, so each instance has its own cache.
 */
class FlightStatusRepository(
    private val mainAirline: String,
    private val flightStatusComponent: FlightStatusComponent,
    private val disruptionCertificateComponent: DisruptionCertificateComponent
): IFlightStatusRepository {

    /**
     * Shared by fetchFlightStatuses and searchFlightStatuses, whose keys have different shapes;
     * nothing here removes entries, so a stored list stays until useCache is false for the same
     * key and the fresh list replaces it.
     */
    private val cache = mutableMapOf<String, List<FlightStatus>>()

    /**
     * Yields a lookup key for one segment, or null when the segment cannot or should not be
     * queried.
     */
    private fun ResSegment.toFlightStatusIdentifier(): FlightStatusIdentifier? {
        val carrierCode = this.marketingCarrier?.code
        val flightNumber = this.flightNumber

        // A carrier code or flight number that fails isNotNullOrEmpty ends the mapping with null.
        if (!carrierCode.isNotNullOrEmpty() || !flightNumber.isNotNullOrEmpty()) return null

        // A non-null actual touchdown time means the flight has landed, which rules the segment
        // out below.
        val arrivalActualTime = getArrivalInfo()?.utcActualTouchDownTime

        // Only flights scheduled between 12 days ago and 30 days ahead are looked up
        val isWithinLookupWindow =
            System.currentTimeMillis() in (departureEpoch - (12 * DateUtils.DAY_IN_MILLIS))..(departureEpoch + (30 * DateUtils.DAY_IN_MILLIS))
        val hasArrived = arrivalActualTime != null

        // A segment is kept only if it has not landed and now falls in the window; e.g. departure
        // 20 days ago gives now = D+20d, inside [D−12d, D+30d], so it is kept, while departure 20
        // days ahead gives now = D−20d, below D−12d, so it is dropped.
        return when {
            !hasArrived && isWithinLookupWindow -> FlightStatusIdentifier(
                utcScheduledDepartureDateTime = departureEpoch,
                marketingCarrierCode = carrierCode,
                marketingFlightNumber = flightNumber
            )
            else -> null
        }
    }


    private fun Reservation.toFlightStatusIdentifiers(): List<FlightStatusIdentifier> {
        // A reservation whose eligible flag is true contributes no identifiers at all.
        if (eligible) return emptyList()
        return this.connections
            .flatMap { it.segments }
            .mapNotNull {
                it.toFlightStatusIdentifier()
            }
    }

    /**
     * Retrieves the correct date range to sent to invokeRetrieveFlightStatusList
     *
     * @param date date to format to form Pair of start and end date string
     */
    private fun dateRange(date: Date): Pair<String, String> {
        // Times are formatted in UTC, matching the literal 'Z' in the pattern.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendar.time = date
        // Day bounds follow the UTC calendar: a date at 14:30 UTC gives 00:00:00 to
        // 23:59:59 of that UTC day. Milliseconds are left unset but the pattern drops them.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        val startDate = formatter.format(calendar.time)
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        val endDate = formatter.format(calendar.time)
        return Pair(startDate, endDate)
    }

    override fun observeFlightStatuses(): Flow<List<FlightStatus>> {
        return flightStatusComponent.observeFlightStatuses()
    }

    /**
     * Every segment of every reservation is collected, equal identifiers are dropped, and the
     * remaining lookups run concurrently; supervisorScope stops one failing child from cancelling
     * its siblings, and statuses that are null or have a null or empty id are filtered out.
     */
    override suspend fun fetchFlightStatusesForReservations(reservations: List<Reservation>): List<FlightStatus> =
        supervisorScope {
            reservations
                .flatMap { it.toFlightStatusIdentifiers() }
                .distinct()
                .map { flightStatusId -> async { fetchFlightStatus(flightStatusId, true).takeIf { it?.id?.isNotEmpty() == true } } }
                .awaitAll()
                .filterNotNull()
        }

    override suspend fun fetchFavorites(useCache: Boolean): List<FSFavorite> {
        return flightStatusComponent.refreshAllFavorites(useCache)
    }

    override suspend fun fetchFlightStatuses(identifier: FlightStatusIdentifier, useCache: Boolean): List<FlightStatus> {
        // The query spans the whole UTC day of the scheduled departure, not just its exact time.
        val (startDate, endDate) = dateRange(Date(identifier.utcScheduledDepartureDateTime))
        // E.g. departure 1700000000000, flight "123", carrier "AB" gives the key
        // "1700000000000_123_AB".
        val keyForCache =
            "${identifier.utcScheduledDepartureDateTime}_${identifier.marketingFlightNumber}_${identifier.marketingCarrierCode}"
        // A cached list is returned only when the caller allows it and the key is present;
        // otherwise the component is queried and the result overwrites any earlier entry.
        return if (useCache && cache.contains(keyForCache)) {
            cache[keyForCache] ?: emptyList()
        } else {
            val list = flightStatusComponent.retrieveFlightStatusList(
                startDate,
                endDate,
                carrierCode = identifier.marketingCarrierCode,
                flightNumber = identifier.marketingFlightNumber
            )
            try {
                cache[keyForCache] = list
            } catch (e: Exception) {
            }
            list
        }
    }

    override suspend fun addFavorite(flightStatus: FlightStatus, freqPassengerProgram: String, freqPassengerNumber: String): FSFavorite {
        return flightStatusComponent.saveFavorite(flightStatus, freqPassengerProgram, freqPassengerNumber)
    }

    override suspend fun deleteFavorite(freqPassengerProgram: String, freqPassengerNumber: String) {
        flightStatusComponent.removeFavorite(freqPassengerProgram, freqPassengerNumber)
    }

    /**
     * Asks the component for a fresh status with a one-hour window; if that call throws, the last
     * stored status is read once from the observed flow instead, which can still be null.
     */
    override suspend fun fetchFlightStatus(identifier: FlightStatusIdentifier, useCache: Boolean): FlightStatus? {
        return try {
            flightStatusComponent.retrieveFlightStatus(
                identifier.utcScheduledDepartureDateTime,
                identifier.marketingCarrierCode,
                identifier.marketingFlightNumber,
                forceRefresh = useCache,
                // 1h validity of the cache
                range = 1.hours.inWholeMilliseconds,
                departureAirportCode = identifier.origin
            )
        } catch (e: Exception) {
            // firstOrNull takes just the current emission, so the caller never waits on later
            // updates.
            flightStatusComponent.observeFlightStatus(identifier.utcScheduledDepartureDateTime,
                identifier.marketingCarrierCode,
                identifier.marketingFlightNumber)
                .firstOrNull()
        }
    }

    /**
     * Passes the target file and language straight through and returns whatever file the component
     * gives back.
     */
    override suspend fun downloadDisruptionCertificate(
        disruptionCertificate: DisruptionCertificate,
        file: File,
        lang: String
    ): File {
        return disruptionCertificateComponent.downloadDisruptionCertificate(disruptionCertificate, file, lang)
    }

    override fun observeFavorites(): Flow<List<FSFavorite>> {
        return flightStatusComponent.observeFavorites()
    }

    override fun observeFlightStatus(
        utcScheduledDateTime: Long,
        carrierCode: String,
        flightNumber: String
    ) : Flow<FlightStatus?> {
        return flightStatusComponent.observeFlightStatus(
            millis = utcScheduledDateTime,
            carrierCode = carrierCode,
            flightNumber = flightNumber
        )
    }

    override suspend fun removeFavorite(fsFavorite: FSFavorite) {
        flightStatusComponent.deleteFavorite(fsFavorite)
    }

    override suspend fun fetchDisruptionCertificates(
        pnr: String, flightDate: String, exportDate: String, clientNumber: String, departureCode: String,
        arrivalCode: String
    ): List<DisruptionCertificate> {
        return disruptionCertificateComponent.getDisruptionCertificate(
            pnr, flightDate, exportDate, clientNumber, departureCode, arrivalCode
        )
    }

    /**
     * Looks a status up by its flight id alone, with no caching here.
     */
    override suspend fun fetchFlightStatusById(id: String): FlightStatus? {
        return flightStatusComponent.retrieveFlightStatusFromFlightId(id)
    }

    override suspend fun searchFlightStatuses(
        startDate: String,
        endDate: String,
        originCode: String,
        searchByFlight: Boolean,
        destinationCode: String,
        searchByFlightNumber: Boolean,
        carrierCode: String,
        flightNumber: String,
        useCache: Boolean
    ): List<FlightStatus> {
        // Every search parameter is part of the key, including both booleans as "true" or "false",
        // so searches that differ in any field get separate entries.
        val keyForCache =
            "${startDate}_${endDate}_${originCode}_${searchByFlight}_${destinationCode}_${searchByFlightNumber}_${carrierCode}_${flightNumber}"
        return if (useCache && cache.contains(keyForCache)) {
            cache[keyForCache] ?: emptyList()
        } else {
            val list = flightStatusComponent.retrieveFlightStatusList(
                startDate,
                endDate,
                originCode,
                searchByFlight,
                destinationCode,
                searchByFlightNumber,
                carrierCode,
                flightNumber
            )
            try {
                cache[keyForCache] = list
            } catch (e: Exception) {}
            list
        }
    }
}
