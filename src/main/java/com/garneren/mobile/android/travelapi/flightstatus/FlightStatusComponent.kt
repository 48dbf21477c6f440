/*
 * Keeps flight statuses and user favorites in a local Room database and refreshes them from a
 * remote flight status service. The database opens once at construction, and every open launches a
 * background purge of old rows. Lookups compare a stored refresh date or favorite timestamp with a
 * freshness window before calling the service. Each fetched status passes through
 * updateExistingFlightStatus, which keeps the stored searchId and rebuilds the favorites linked to
 * its legs. Single-flight keys join the UTC day, the carrier and the zero-padded flight number, so
 * retrieveFlightStatus and observeFlightStatus meet only when given the same millis, carrier and
 * number.
 */
package com.garneren.mobile.android.travelapi.flightstatus

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSFavorite
import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus
import com.garneren.mobile.android.travelapi.flightstatus.enums.FlightStatusType
import com.garneren.mobile.android.travelapi.flightstatus.extension.getDepartureInformation
import com.garneren.mobile.android.travelapi.flightstatus.internal.db.FlightStatusDatabase
import com.garneren.mobile.android.travelapi.flightstatus.internal.db.migration10To11
import com.garneren.mobile.android.travelapi.flightstatus.internal.db.migration11To12
import com.garneren.mobile.android.travelapi.flightstatus.internal.db.migration12To13
import com.garneren.mobile.android.travelapi.flightstatus.internal.db.migration13To14
import com.garneren.mobile.android.travelapi.flightstatus.internal.db.migration1To2
import com.garneren.mobile.android.travelapi.flightstatus.internal.db.migration2To3
import com.garneren.mobile.android.travelapi.flightstatus.internal.db.migration3To4
import com.garneren.mobile.android.travelapi.flightstatus.internal.db.migration4To5
import com.garneren.mobile.android.travelapi.flightstatus.internal.db.migration5To6
import com.garneren.mobile.android.travelapi.flightstatus.internal.db.migration6To7
import com.garneren.mobile.android.travelapi.flightstatus.internal.db.migration7To8
import com.garneren.mobile.android.travelapi.flightstatus.internal.db.migration8To9
import com.garneren.mobile.android.travelapi.flightstatus.internal.db.migration9To10
import com.garneren.mobile.android.travelapi.flightstatus.internal.service.FlightStatusApiService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * inMemory picks a throwaway database for the process lifetime. The day and millisecond parameters
 * default to the companion constants and tune freshness, favorite cleanup and startup retention.
 */
public class FlightStatusComponent(
    applicationContext: Context,
    travelApiConfigProvider: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
    dynatraceRepository: IDynatraceRepository,
    inMemory: Boolean = false,
    private val cacheValidityMillis: Long = CACHE_VALIDITY_MILLIS,
    private val favoriteCleanupDays: Int = FAVORITE_CLEANUP_DAYS,
    private val flightStatusCleanupDays: Int = FLIGHT_STATUS_CLEANUP_DAYS,
    private val flightStatusRetentionDays: Int = FLIGHT_STATUS_RETENTION_DAYS,
    private val favoriteRetentionDays: Int = FAVORITE_RETENTION_DAYS
) {

    /**
     * Built from constructor parameters, which are assigned before property initializers run, so
     * the open callback can read the retention values.
     */
    private val database: FlightStatusDatabase = openDatabase(applicationContext, inMemory)

    private val apiService: FlightStatusApiService = FlightStatusApiService(
        travelApiConfigProvider,
        authorizationProvider,
        dynatraceRepository
    )

    /**
     * Update local database
     */
    private suspend fun updateExistingFlightStatus(flightStatus: FlightStatus) {
        // Only a status already stored is overwritten; a status new to the database is not
        // inserted here. The stored searchId is copied first so the overwrite keeps the row
        // reachable by its search key.
        database.getFlightStatusDao().getFlightStatus(flightStatus.id)?.let {
            flightStatus.searchId = it.searchId
            database.getFlightStatusDao().saveFlightStatus(flightStatus)
        }
        // This runs even when no stored status exists. For each leg with a favorite keyed by this
        // status id and that leg's departure airport, the favorite is rebuilt from the new data
        // with its airline code, airport and original timestamp, so its departure time and
        // attached status follow the fresh result.
        flightStatus.flightLegs.forEach {
            val favorite = findFavorite(flightStatus.id, it.departure.airportCode)
            favorite?.let { favoriteItem ->
                upsertFavorite(
                    createFavorite(
                        flightStatus,
                        favoriteItem.marketingAirlineCode,
                        favoriteItem.favoredFlightLegDepartureAirportCode,
                        favoriteItem.timestamp
                    )
                )
            }
        }
    }

    /**
     * 86,400,000 is milliseconds per day, and the Int days widen to Long before the multiply. With
     * the default 60 and 3 days, thresholds are now minus 5,184,000,000 ms and now minus
     * 259,200,000 ms.
     */
    private suspend fun cleanFSDatabase(
        cleanFlightStatusRetentionDays: Int,
        cleanFavoriteRetentionDays: Int
    ) {
        // Clean the full database according to the flight status retention
        database.getFlightStatusDao().cleanFlightStatusBefore(
            System.currentTimeMillis() - cleanFlightStatusRetentionDays * 86_400_000L
        )

        // Clean the favorite links and orphan flight statuses according to the favorite retention
        val favoriteThresholdMillis =
            System.currentTimeMillis() - cleanFavoriteRetentionDays * 86_400_000L
        // Both deletions share one threshold computed once, so they cut at the same instant rather
        // than at two readings of the clock.
        database.getFlightStatusDao().deleteLastSearchBefore(favoriteThresholdMillis)
        database.getFlightStatusDao().deleteFlightStatusBefore(favoriteThresholdMillis)
    }

    /**
     * A new SimpleDateFormat is created per call because instances are not thread-safe. With the
     * UTC zone the literal Z suffix is accurate, and 0 formats as 1970-01-01T00:00:00Z.
     */
    private fun formatUtcDateTime(millis: Long): String {
        val formatter = SimpleDateFormat(UTC_DATE_TIME_API_FORMAT, Locale.US)
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        return formatter.format(millis)
    }

    /**
     * Gives the UTC calendar day, for example 19700101 for 0, so a late-evening local departure
     * can fall on the next UTC day in the key.
     */
    private fun formatUtcDate(millis: Long): String {
        val formatter = SimpleDateFormat(UTC_DATE_API_FORMAT, Locale.US)
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        return formatter.format(millis)
    }

    /**
     * For millis 0, carrier AF and flight 12 the key is 19700101+AF+0012. padStart only pads, so
     * flight numbers of four or more digits stay unchanged.
     */
    private fun buildFlightKey(
        millis: Long,
        carrierCode: String,
        flightNumber: String
    ): String {
        return arrayOf(
            formatUtcDate(millis),
            carrierCode,
            flightNumber.padStart(4, '0')
        )
            .joinToString(KEY_SEPARATOR)
    }

    /**
     * A null timestamp always counts as expired. With the default 900,000 ms validity, a timestamp
     * of 1,000,000 stays fresh while now is at most 1,900,000, because the comparison is strict.
     */
    private fun isCacheExpired(timestamp: Long?): Boolean {
        return timestamp == null || (timestamp + cacheValidityMillis) < System.currentTimeMillis()
    }

    private fun createFavorite(
        flightStatus: FlightStatus,
        marketingAirlineCode: String,
        departureAirportCode: String,
        timestamp: Long
    ): FSFavorite {
        // Departure time comes from the first leg whose departure airport matches, or 0 when no
        // leg matches.
        val departureTime = flightStatus.flightLegs
            .firstOrNull { it.departure.airportCode == departureAirportCode }
            ?.departure
            ?.localScheduledTime
            ?: 0L

        return FSFavorite(
            flightStatusId = flightStatus.id,
            favoredFlightLegDepartureAirportCode = departureAirportCode,
            favoredFlightLegDepartureTime = departureTime,
            marketingAirlineCode = marketingAirlineCode,
            timestamp = timestamp
        ).apply {
            // The status is set after construction because it is not a constructor parameter of
            // FSFavorite.
            this.flightStatus = flightStatus
        }
    }

    /**
     * The in-memory builder takes no file name. The migrations chain versions 1 through 14, and
     * fallbackToDestructiveMigration makes Room drop and recreate the tables for any version jump
     * with no path.
     */
    private fun openDatabase(applicationContext: Context, inMemory: Boolean): FlightStatusDatabase {
        val dbBuilder = if (inMemory) {
            Room.inMemoryDatabaseBuilder(
                applicationContext,
                FlightStatusDatabase::class.java
            )
        } else {
            Room.databaseBuilder(
                applicationContext,
                FlightStatusDatabase::class.java,
                "database-flight-status"
            )
        }
        return dbBuilder
            .addMigrations(
                migration1To2,
                migration2To3,
                migration3To4,
                migration4To5,
                migration5To6,
                migration6To7,
                migration7To8,
                migration8To9,
                migration9To10,
                migration10To11,
                migration11To12,
                migration12To13,
                migration13To14
            )
            .fallbackToDestructiveMigration()
            .addCallback(object : RoomDatabase.Callback() {
                override fun onOpen(db: SupportSQLiteDatabase) {
                    // onOpen is not a suspend function, so the suspend DAO calls run in a new IO
                    // coroutine. That scope is not tied to the component, and queries issued right
                    // after opening can run before the purge finishes.
                    CoroutineScope(Dispatchers.IO).launch {
                        cleanFSDatabase(
                            flightStatusRetentionDays,
                            favoriteRetentionDays
                        )
                    }
                }
            })
            .build()
    }

    // Create a flight favorite
    @Throws
    public suspend fun saveFavorite(
        flightStatus: FlightStatus,
        departureAirportCode: String,
        marketingAirlineCode: String
    ): FSFavorite {
        // The favorite is stamped with the current time, so it counts as fresh for
        // cacheValidityMillis after saving.
        val favoriteItem = createFavorite(
            flightStatus,
            marketingAirlineCode,
            departureAirportCode,
            System.currentTimeMillis()
        )
        // The favorite is upserted before the status is saved, and the status is saved whether or
        // not it was stored before.
        upsertFavorite(favoriteItem)
        database.getFlightStatusDao().saveFlightStatus(flightStatus)
        return favoriteItem
    }

    /**
     * Deletes by the entity passed in, whereas removeFavorite deletes by the status id and
     * departure airport pair.
     */
    public suspend fun deleteFavorite(favorite: FSFavorite) {
        database.getFlightStatusDao().deleteFavorite(favorite)
    }

    public suspend fun removeFavorite(flightStatusId: String, departureAirportCode: String) {
        database.getFlightStatusDao()
            .deleteFavoriteByFlight(flightStatusId, departureAirportCode)
    }

    public suspend fun getFavorites(): List<FSFavorite> {
        return database.getFlightStatusDao().getFavorites()
    }

    /**
     * Room flows re-emit whenever the queried tables change, so collectors see favorites saved or
     * deleted by any method here.
     */
    public fun observeFavorites(): Flow<List<FSFavorite>> {
        return database.getFlightStatusDao().getFavoritesFlow()
    }

    /**
     * Emits the full stored list again whenever the table changes, including rows rewritten by the
     * refresh paths.
     */
    public fun observeFlightStatuses(): Flow<List<FlightStatus>> {
        return database.getFlightStatusDao().getFlightStatusesFlow()
    }

    public suspend fun findFavorite(
        flightStatusId: String,
        departureAirportCode: String
    ): FSFavorite? {
        return database.getFlightStatusDao().getFavorite(flightStatusId, departureAirportCode)
    }

    /**
     * Refresh all flight status stored as favorite
     *
     * Check if the result with the corresponding departure date exists :
     * - if true, local database will be updated with the result and favorite linked to this flight status will be returned
     * - if false, local favorite will be skipped
     *
     * If a forceRefresh is forced, all data will be refresh regardless the refresh date
     * If forceRefresh is null, all data will be refreshed only when at least one favorite is OUT OF DATE
     */
    public suspend fun refreshAllFavorites(
        forceRefresh: Boolean? = null,
        range: Long = 60000
    ): List<FSFavorite> {
        // With forceRefresh false, the stored favorites are returned unchanged and no request is
        // made.
        var favorites = getFavorites()
        // With null, one expired favorite is enough to refresh every favorite. Rebuilt favorites
        // keep their original timestamp, so once any favorite is older than cacheValidityMillis,
        // each later call with null refreshes again.
        if (forceRefresh == true || (forceRefresh == null && favorites.any {
                isCacheExpired(
                    it.timestamp
                )
            })) {
            favorites = favorites.mapNotNull { favorite ->
                try {
                    val scheduledTime = favorite.favoredFlightLegDepartureTime
                    // The window is centered on the stored departure time. With the default range
                    // of 60,000 ms, a departure at T queries from T minus 1 minute to T plus 1
                    // minute.
                    val fromDateTimeString = formatUtcDateTime(
                        scheduledTime - range
                    )
                    val toDateTimeString = formatUtcDateTime(
                        scheduledTime + range
                    )
                    // A missing leg or label becomes an empty string and is passed to the service
                    // as is.
                    val departureAirportCode = favorite.favoredFlightLeg?.departure?.airportCode ?: ""
                    val carrierCode = favorite.marketingAirlineCode
                    // Drops the first two characters of the label. A label shorter than two
                    // characters throws, and the catch below drops that favorite.
                    val flightNumber = favorite.flightLabel?.substring(2) ?: ""
                    val statuses = apiService.getFlightStatusList(
                        fromDateTime = fromDateTimeString,
                        toDateTime = toDateTimeString,
                        departureAirportCode = departureAirportCode,
                        carrierCode = carrierCode,
                        flightNumber = flightNumber,
                        serviceType = "L"
                    )

                    // Only a status whose departure local scheduled time equals the stored time
                    // exactly is accepted.
                    val matchedStatus = statuses
                        .firstOrNull { status ->
                            status.getDepartureInformation()?.localScheduledTime == scheduledTime
                        }

                    // With no match the lambda yields null, so the favorite is left out of the
                    // returned list but not deleted from the database.
                    matchedStatus?.let {
                        updateExistingFlightStatus(it)
                        createFavorite(
                            it,
                            favorite.marketingAirlineCode,
                            favorite.favoredFlightLegDepartureAirportCode,
                            favorite.timestamp
                        )
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so the generic catch below does not swallow
                    // coroutine cancellation. Other failures drop only the affected favorite.
                    throw e
                } catch (_: Exception) {
                    null
                }
            }
        }
        return favorites
    }

    /**
     * Retrieve a flight status corresponding to these departure day, carrier code and flight
     *
     * Check if an up to date local result for this search exists :
     * - if true, the local flight status linked to this search will be returned
     * - if false, flight status will be retrieve online with an additional flight call, saved in local database, but only ONE result will be returned
     *
     * If a forceRefresh is forced, the data will be refresh regardless the refresh date
     * If forceRefresh is null, only a missing or OUT OF DATE flight status will be refreshed
     */
    @Throws(TravelApiException::class)
    public suspend fun retrieveFlightStatus(
        millis: Long,
        carrierCode: String,
        flightNumber: String,
        departureAirportCode: String,
        forceRefresh: Boolean?,
        range: Long
    ): FlightStatus? {
        // The same key is written as searchId on save, and observeFlightStatus rebuilds it to
        // watch the row.
        val searchId = buildFlightKey(millis, carrierCode, flightNumber)
        val localStatus = database.getFlightStatusDao().getFlightStatus(searchId)
        // true always fetches; false returns the local row, which may be null; null fetches only
        // when the row is missing or expired.
        val existingStatus = if (forceRefresh == true || (forceRefresh == null && (localStatus == null || isCacheExpired(
                localStatus.refreshDate
            )))
        ) {
            val status = try {
                retrieveFlightStatusCall(
                    millis,
                    carrierCode,
                    flightNumber,
                    departureAirportCode,
                    "U",
                    range
                )
            } catch (e: TravelApiException) {
                // A 404 is stored as a placeholder status under the search key, while any other
                // error propagates. Its refreshDate sits 600,000 ms ahead, so a failure at T stays
                // fresh until T plus 1,500,000 ms, 25 minutes, before the next fetch.
                if (e.httpErrorCode == 404) {
                    FlightStatus(
                        searchId,
                        carrierCode,
                        flightNumber,
                        true
                    ).apply {
                        this.refreshDate = System.currentTimeMillis() + ERROR_RETRY_DELAY_MS.coerceAtLeast(
                            0
                        )
                    }
                } else {
                    throw e
                }
            }
            // An empty result saves nothing and returns null, so the next call fetches again. A
            // found status has already passed through updateExistingFlightStatus and is now saved
            // under the search key.
            status?.let {
                it.searchId = searchId
                database.getFlightStatusDao().saveFlightStatus(it)
                it
            }
        } else {
            localStatus
        }
        return existingStatus
    }

    /**
     * API request to retrieve a flight status corresponding to these departure day, carrier code and flight
     */
    @Throws(TravelApiException::class)
    public suspend fun retrieveFlightStatusCall(
        millis: Long,
        carrierCode: String,
        flightNumber: String,
        departureAirportCode: String,
        serviceType: String,
        range: Long
    ): FlightStatus? {
        // Same centered window as refreshAllFavorites, and serviceType comes from the caller.
        val statuses = apiService.getFlightStatusList(
            fromDateTime = formatUtcDateTime(millis - range),
            toDateTime = formatUtcDateTime(millis + range),
            departureAirportCode = departureAirportCode,
            carrierCode = carrierCode,
            flightNumber = flightNumber,
            serviceType = serviceType
        )

        // Prefers the first status not cancelled and falls back to the last one. For example,
        // cancelled A then B gives B, cancelled A and B gives B, and an empty list gives null.
        val bestStatus =
            statuses
                .firstOrNull {
                    it.flightStatusPublic != FlightStatusType.CANCELLED
                }
                ?: statuses.lastOrNull()

        // The chosen status refreshes any stored copy and linked favorites before it is returned;
        // it is not inserted if new.
        return bestStatus?.also {
            updateExistingFlightStatus(it)
        }
    }

    /**
     * Retrieve a list of flight status corresponding to the search parameters
     *
     * The flight status list is always retrieved online, then flight statuses already stored in local database
     * and their favorites are updated with the results
     */
    @Throws(TravelApiException::class)
    public suspend fun retrieveFlightStatusList(
        fromDateTime: String,
        toDateTime: String,
        departureAirportCode: String = "",
        nearbyAirports: Boolean = false,
        arrivalAirportCode: String = "",
        codeShares: Boolean = false,
        carrierCode: String = "",
        flightNumber: String = "",
        queryType: String = "D",
        flightStatusType: String = "S",
        serviceType: String = "L",
        offset: Int = 0,
        limit: Int = 100
    ): List<FlightStatus> {
        // There is no cache check; every call hits the service with the given paging and filters.
        val statuses = apiService.getFlightStatusList(
            fromDateTime = fromDateTime,
            toDateTime = toDateTime,
            departureAirportCode = departureAirportCode,
            nearbyAirports = nearbyAirports,
            arrivalAirportCode = arrivalAirportCode,
            codeShares = codeShares,
            carrierCode = carrierCode,
            flightNumber = flightNumber,
            queryType = queryType,
            flightStatusType = flightStatusType,
            serviceType = serviceType,
            offset = offset,
            limit = limit
        )

        // Statuses already stored and the favorites of every returned status are refreshed.
        // Statuses not yet stored are returned but not saved.
        statuses.forEach {
            updateExistingFlightStatus(it)
        }
        return statuses
    }

    @Throws
    public suspend fun retrieveFlightStatusFromFlightId(flightStatusId: String): FlightStatus? {
        // There is no force option, so freshness depends only on the stored refreshDate.
        val localStatus = database.getFlightStatusDao().getFlightStatus(flightStatusId)

        return if (localStatus == null || isCacheExpired(localStatus.refreshDate)) {
            // The service result is used without a null check, and its errors propagate to the
            // caller.
            val status = apiService.getFlightStatusForFlightId(flightStatusId)
            status.let {
                // The flight id doubles as searchId, so the row is found by the same id on the
                // next call.
                it.searchId = flightStatusId
                database.getFlightStatusDao().saveFlightStatus(it)
            }
            status
        } else {
            localStatus
        }
    }

    /**
     * favoriteCleanupDays is passed to the DAO with every save, including the rebuilds inside
     * updateExistingFlightStatus.
     */
    public suspend fun upsertFavorite(favorite: FSFavorite) {
        database.getFlightStatusDao().saveFavorite(favorite, favoriteCleanupDays)
    }

    public fun observeFlightStatus(
        millis: Long,
        carrierCode: String,
        flightNumber: String
    ): Flow<FlightStatus?> {
        // Emits null while no status is stored under this key and updates when
        // retrieveFlightStatus saves one.
        return database.getFlightStatusDao()
            .getFlightStatusFlow(buildFlightKey(millis, carrierCode, flightNumber))
    }

    private companion object {
        // Separator used to build unique keys for flights
        private const val KEY_SEPARATOR = "+"

        // formatting masks used for date and time
        private const val UTC_DATE_TIME_API_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
        /**
         * Compact date used as the first part of flight keys, so keys differ only by UTC day,
         * carrier and padded number.
         */
        private const val UTC_DATE_API_FORMAT = "yyyyMMdd"

        // Time interval to keep a favorite before deleting it (here 6 days)
        private const val FAVORITE_CLEANUP_DAYS = 6
        private const val FLIGHT_STATUS_CLEANUP_DAYS = 3

        // Data cache timeout values
        private const val CACHE_VALIDITY_MILLIS = 15 * 60 * 1000L

        // Delay before we try again to retrieve flight data after an error
        private const val ERROR_RETRY_DELAY_MS = 10 * 60 * 1000L

        // Duration to keep flight statuses in the local database
        private const val FLIGHT_STATUS_RETENTION_DAYS = 60

        // Duration to keep favorites
        private const val FAVORITE_RETENTION_DAYS = 3

    }

}
