/*
 * Room DAO that saves deals reference data as one parent DealsReferenceDataDb row with three child
 * lists (origins, cabin types, trip types) and reads a market's parent back together with its
 * children as DealsReferenceDataDbRelations. The children's foreign keys point at the parent's id,
 * so the parent has to be inserted first and the id it returns copied into each child's refId
 * before the child lists are inserted.
 */
package com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.DealsAvailableCabinTypesDataDb
import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.DealsAvailableTripTypesDataDb
import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.DealsOriginDataDb
import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.DealsReferenceDataDb
import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.DealsReferenceDataDbRelations

@Dao
internal interface DealsReferenceDataDao {

    /**
     * An id of 0 makes SQLite assign a fresh row id, so REPLACE only acts on an explicit id;
     * repeated inserts for one market add new rows. Returns the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDealsReferenceData(obj: DealsReferenceDataDb) : Long

    /**
     * Returns one row id per element, in list order. An element whose refId matches no parent row
     * fails the foreign-key check.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDealsOriginList(list: List<DealsOriginDataDb>): Array<Long>

    /**
     * Each refId must name an existing parent row, as with the origin list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDealsCabinsReferenceList(list: List<DealsAvailableCabinTypesDataDb>): Array<Long>

    /**
     * Each refId must name an existing parent row, as with the origin list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDealsTripTypesReferenceList(list: List<DealsAvailableTripTypesDataDb>): Array<Long>

    /**
     * Matches the row by primary key id, and the cascading foreign keys remove every child row
     * that refers to it.
     */
    @Delete
    fun deleteDealsReferenceData(obj: DealsReferenceDataDb)

    /**
     * Runs in a transaction so parent and child reads stay consistent; if several rows share a
     * market, only the first is returned; null when no row has the market.
     */
    @Transaction
    @Query("SELECT * FROM DealsReferenceDataDb WHERE market = :market")
    fun getAllDealsReferenceDataFromDb(market: String): DealsReferenceDataDbRelations?
}
