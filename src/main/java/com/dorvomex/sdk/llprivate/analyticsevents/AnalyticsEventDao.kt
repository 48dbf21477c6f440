/*
 * Room data access for the queued-event table, with whole-table reads and row writes and deletes
 * matched by the primary key id.
 */
package com.dorvomex.sdk.llprivate.analyticsevents

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
internal interface AnalyticsEventDao {
    @Query("SELECT * FROM AnalyticsEvent")
    fun getAll(): List<AnalyticsEvent>

    /**
     * Uses Room's default conflict strategy, so inserting an id that already exists throws.
     */
    @Insert
    fun insertAll(vararg event: AnalyticsEvent)

    @Update
    fun updateAll(vararg event: AnalyticsEvent)

    @Delete
    fun deleteAll(vararg event: AnalyticsEvent)
}
