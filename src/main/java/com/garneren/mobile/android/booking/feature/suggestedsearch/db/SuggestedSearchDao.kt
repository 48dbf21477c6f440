/*
 * Gives Room access to the SuggestedSearchData table: plain and deduplicated inserts, watching all
 * rows or one id, the three newest upcoming searches, and deletes. saveSuggestedSearchData reads
 * the current rows once and inserts only when no equivalent record exists, all within one
 * transaction.
 */
package com.garneren.mobile.android.booking.feature.suggestedsearch.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.garneren.mobile.android.booking.feature.suggestedsearch.SuggestedSearchDataHelper
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

@Dao
interface SuggestedSearchDao {
    @Insert
    suspend fun insertSuggestedSearchData(data: SuggestedSearchData)

    @Transaction
    suspend fun saveSuggestedSearchData(data: SuggestedSearchData) {
        val dao = this
        // firstOrNull takes only the first emission, a snapshot of the table, instead of observing
        // further changes.
        val currentData = dao.observeAllSuggestedSearches().firstOrNull()

        if (currentData != null && with(SuggestedSearchDataHelper) { currentData.containsEquivalent(data) }) {
            return
        }

        dao.insertSuggestedSearchData(data)
    }

    @Query("SELECT * FROM SuggestedSearchData")
    fun observeAllSuggestedSearches(): Flow<List<SuggestedSearchData>>

    @Query("SELECT * FROM SuggestedSearchData WHERE suggestedSearchDataId = :key")
    fun observeSuggestedSearchesByKey(key: Long): Flow<List<SuggestedSearchData>>

    /**
     * Keeps only searches whose outboundDate is at or after currentDate, and a null outboundDate
     * fails the comparison. It then takes the three highest ids.
     */
    @Query("SELECT * FROM SuggestedSearchData WHERE outboundDate >= :currentDate ORDER BY suggestedSearchDataId DESC LIMIT 3")
    fun getThreeMostRecentSearches(currentDate: Long): Flow<List<SuggestedSearchData>>

    @Query("DELETE FROM SuggestedSearchData WHERE suggestedSearchDataId = :id")
    suspend fun deleteById(id: Int)

    @Query("DELETE FROM SuggestedSearchData")
    fun clearAll()

    /**
     * The delete runs before the flow is returned, so the flow's first query sees the cleared
     * table.
     */
    fun clearAndObserveAll(): Flow<List<SuggestedSearchData>> {
        clearAll()
        return observeAllSuggestedSearches()
    }
}
