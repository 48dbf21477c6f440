/*
 * Room data access for five kinds of reference data, each with read, insert, delete and replace
 * methods. Each replace method runs as one Room transaction that deletes stored rows and then
 * inserts the given ones, so both steps commit or roll back together. Reference data, passenger
 * types and stopovers are cleared per booking flow; countries and cabins are cleared in full.
 */
package com.garneren.mobile.android.feature.referencedata.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.garneren.mobile.android.feature.referencedata.data.db.model.CommercialCabinDb
import com.garneren.mobile.android.feature.referencedata.data.db.model.CountryPairDb
import com.garneren.mobile.android.feature.referencedata.data.db.model.PassengerTypeDb
import com.garneren.mobile.android.feature.referencedata.data.db.model.ReferenceDataDb
import com.garneren.mobile.android.feature.referencedata.data.db.model.StopoverDb

/**
 * DAO for the reference data.
 */
@Dao
interface ReferenceDataDao {

    // == ReferenceData

    @Query("")
    suspend fun getReferenceData(id: String): ReferenceDataDb?

    @Insert
    suspend fun insertReferenceData(db: ReferenceDataDb)

    @Query("")
    suspend fun deleteReferenceData(id: String)

    /**
     * Deletes the row keyed by db.bookingFlow before inserting, so the new entry replaces the
     * stored one for that flow instead of adding to it.
     */
    @Transaction
    suspend fun replaceReferenceData(db: ReferenceDataDb) {
        deleteReferenceData(db.bookingFlow)
        insertReferenceData(db)
    }

    // == PassengerType

    @Query("")
    suspend fun getPassengerTypes(code: String): List<PassengerTypeDb>

    @Insert
    suspend fun insertPassengerTypes(list: List<PassengerTypeDb>)

    @Query("")
    suspend fun deletePassengerTypes(code: String)

    @Transaction
    suspend fun replacePassengerTypes(list: List<PassengerTypeDb>) {
        // first() throws NoSuchElementException on an empty list, so callers must pass at least
        // one item; the first item's bookingFlow scopes the delete, so a list mixing two flows
        // clears only the first flow's rows.
        deletePassengerTypes(list.first().bookingFlow)
        insertPassengerTypes(list)
    }

    // == Stopover

    @Query("")
    suspend fun getStopovers(code: String): List<StopoverDb>

    @Insert
    suspend fun insertStopovers(list: List<StopoverDb>)

    @Query("")
    suspend fun deleteStopovers(code: String)

    @Transaction
    suspend fun replaceStopovers(list: List<StopoverDb>) {
        // Same rule as passenger types: the list must not be empty, and the first item's
        // bookingFlow decides which rows are cleared.
        deleteStopovers(list.first().bookingFlow)
        insertStopovers(list)
    }

    // == Country Pair

    @Query("")
    suspend fun getCountries(): List<CountryPairDb>

    @Insert
    suspend fun insertCountries(list: List<CountryPairDb>)

    @Query("")
    suspend fun deleteCountries()

    @Transaction
    suspend fun replaceCountries(list: List<CountryPairDb>) {
        // No key is passed, so the whole table is cleared; an empty list leaves no countries
        // stored.
        deleteCountries()
        insertCountries(list)
    }

    // == Commercial Cabin

    @Query("")
    suspend fun getCommercialCabins(): List<CommercialCabinDb>

    @Insert
    suspend fun insertCommercialCabins(list: List<CommercialCabinDb>)

    @Query("")
    suspend fun deleteCommercialCabins()

    @Transaction
    suspend fun replaceCommercialCabins(list: List<CommercialCabinDb>) {
        // As with countries, an empty list leaves no cabins stored.
        deleteCommercialCabins()
        insertCommercialCabins(list)
    }
}
