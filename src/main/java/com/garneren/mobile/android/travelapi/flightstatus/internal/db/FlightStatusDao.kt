/*
 * Room data access for cached flight statuses with their legs and code shares, favorites and
 * recent searches. Observed reads return Flows and writes are suspend calls. Saving a status
 * rewrites its legs, then passes the generated leg ids on to the code shares. Saving a favorite or
 * a search inserts it first and then trims older rows to an optional cap.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSCodeShare
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSFavorite
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSFlightLeg
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSLastSearch
import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus
import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatusBase
import com.garneren.mobile.android.travelapi.flightstatus.entity.favorite.FSFavoriteBase
import kotlinx.coroutines.flow.Flow

@Suppress("TooManyFunctions")
@Dao
internal abstract class FlightStatusDao {

    @Query("SELECT * FROM FlightStatus")
    @Transaction
    abstract fun getFlightStatusesFlow(): Flow<List<FlightStatus>>

    @Query("SELECT * FROM FlightStatus WHERE searchId = :flightStatusId")
    @Transaction
    abstract fun getFlightStatusFlow(flightStatusId: String): Flow<FlightStatus?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertFlightStatus(flightStatus: FlightStatusBase)

    /**
     * Returns the new row ids in the same order as the input list, which saveFlightStatus relies
     * on.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertFlightLegs(flightLegs: List<FSFlightLeg>): Array<Long>

    @Query("DELETE FROM FSFlightLeg WHERE flightStatusId = :flightStatusId")
    abstract suspend fun deleteFlightLegsByStatusId(flightStatusId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertCodeShares(codeShares: List<FSCodeShare>)

    // Replaces the stored data of this flight status, then links legs and code shares to their generated ids
    @Transaction
    open suspend fun saveFlightStatus(flightStatus: FlightStatus) {
        // The old legs go first, since REPLACE alone would keep legs that are missing from the new
        // list.
        deleteFlightLegsByStatusId(flightStatus.id)
        insertFlightStatus(flightStatus)
        // The owner id is set on each leg before the insert, so the stored rows point at this
        // status.
        flightStatus.flightLegs.forEach { leg -> leg.flightStatusId = flightStatus.id }
        // Ids come back in list order: legs [a, b] stored as rows 7 and 8 get a.id = 7 and b.id =
        // 8; getOrNull skips any id that has no leg.
        insertFlightLegs(flightStatus.flightLegs).forEachIndexed { index, flightLegId ->
            flightStatus.flightLegs.getOrNull(index)?.id = flightLegId
        }

        // This runs after the leg ids are filled in, so each code share gets its leg's new id; the
        // objects passed in are changed in place.
        flightStatus.flightLegs.flatMap { leg ->
            leg.codeShares.onEach { codeShare -> codeShare.legId = leg.id }
        }.also { insertCodeShares(it) }
    }

    @Query("SELECT * FROM FSFavorite")
    @Transaction
    abstract fun getFavoritesFlow(): Flow<List<FSFavorite>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertFavorite(favorite: FSFavoriteBase)

    /**
     * In SQLite, LIMIT -1 means no limit, so this returns every favorite after the newest index
     * ones: with 5 stored and index 3, it returns the 2 oldest.
     */
    @Query("SELECT * FROM FSFavorite ORDER BY creationDate DESC LIMIT -1 OFFSET :index")
    @Transaction
    abstract suspend fun getFavoritesByIndex(index: Int): List<FSFavorite>

    @Delete
    abstract suspend fun deleteFavorite(favorite: FSFavoriteBase)

    suspend fun saveFavorite(
        favorite: FSFavorite,
        maxSize: Int?
    ) {
        insertFavorite(favorite)
        // A null maxSize keeps every favorite; otherwise all favorites beyond the newest maxSize
        // are deleted, and maxSize 0 also deletes the one just inserted.
        if (maxSize == null) return
        getFavoritesByIndex(maxSize).forEach { deleteFavorite(it) }
    }

    @Query("DELETE FROM FSFavorite WHERE flightStatusId = :flightStatusId AND favoredFlightLegDepartureAirportCode = :departureAirportCode")
    @Transaction
    abstract suspend fun deleteFavoriteByFlight(flightStatusId: String, departureAirportCode: String)

    @Query("SELECT * FROM FSFavorite WHERE flightStatusId = :flightStatusId AND favoredFlightLegDepartureAirportCode = :departureAirportCode")
    @Transaction
    abstract suspend fun getFavorite(flightStatusId: String, departureAirportCode: String): FSFavorite?

    @Query("SELECT * FROM FSFavorite")
    @Transaction
    abstract suspend fun getFavorites(): List<FSFavorite>

    @Query("SELECT * FROM FlightStatus WHERE searchId = :flightStatusId")
    @Transaction
    abstract suspend fun getFlightStatus(flightStatusId: String): FlightStatus?

    @Query("SELECT * FROM FSFlightLeg WHERE DEPARTURE_utcScheduledTime < :timestamp")
    abstract suspend fun getFlightLegs(timestamp: Long): List<FSFlightLeg>

    /**
     * The comparison is strict: a status whose refreshDate equals time is kept.
     */
    @Query("DELETE FROM FlightStatus WHERE refreshDate < :time")
    abstract suspend fun deleteFlightStatusBefore(time: Long)

    /**
     * Newest first; a limit of -1 returns every row, as saveLastSearch uses.
     */
    @Query("SELECT * FROM FSLastSearch ORDER BY creationDate DESC LIMIT :limit")
    abstract suspend fun getLastSearches(limit: Int): List<FSLastSearch>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertLastSearch(lastSearch: FSLastSearch)

    @Delete
    abstract suspend fun deleteLastSearch(lastSearch: FSLastSearch)

    @Query("DELETE FROM FSLastSearch WHERE creationDate < :maxSize + 1")
    abstract suspend fun deleteLastSearchBefore(maxSize: Long)

    /**
     * Takes each status owning a leg that departs before time and removes all of its legs; legs
     * without a status id are skipped, and the flight_statuses rows stay.
     */
    suspend fun cleanFlightStatusBefore(time: Long) {
        // distinct means each status's legs are deleted once, even when several of its legs match.
        getFlightLegs(time).mapNotNull {
            it.flightStatusId
        }.distinct().forEach { flightStatusId ->
            deleteFlightLegsByStatusId(flightStatusId)
        }
    }

    suspend fun saveLastSearch(lastSearch: FSLastSearch, maxSize: Int?) {
        insertLastSearch(lastSearch)
        // With no cap, every search is kept.
        if (maxSize == null) return
        // Every search beyond the newest maxSize ones is removed (the query lists the newest first).
        getLastSearches(-1).drop(maxSize).forEach { deleteLastSearch(it) }
    }
}
