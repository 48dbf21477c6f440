/*
 * Declares the Room queries over the Alarm table: replacing inserts, delete by id, and lookups by
 * type, by type and linked object, or all rows.
 */
package com.garneren.mobile.android.cul.alarm.source

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garneren.mobile.android.cul.alarm.model.Alarm

@Dao
abstract class AlarmDao {
    /**
     * A row whose id already exists is replaced instead of raising a conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(alarm: Alarm)

    @Query("DELETE FROM Alarm WHERE id = ?")
    abstract suspend fun deleteById(id: Long)

    // To get the alarm with a given type and linked object
    @Query("SELECT * FROM Alarm WHERE type = ? AND linkedObject = ?")
    abstract suspend fun getByTypeAndLinkedObject(type: String, linkedObject: String): Alarm?

    @Query("SELECT * FROM Alarm WHERE type = ?")
    abstract suspend fun getByType(type: String): List<Alarm>

    @Query("SELECT * FROM Alarm")
    abstract suspend fun getAll(): List<Alarm>
}
