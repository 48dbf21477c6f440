/*
 * Gives callers suspend access to alarms, forwarding each call to the AlarmDao of a Room database
 * file named database-alarm.
 */
package com.garneren.mobile.android.cul.alarm.source

import android.content.Context
import androidx.room.Room
import com.garneren.mobile.android.cul.alarm.model.Alarm

class AlarmDataSource(context: Context) {
    /**
     * Each instance builds its own database, and on a version change without a migration the
     * tables are dropped and recreated, losing stored alarms.
     */
    private val database = Room.databaseBuilder(
        context,
        AlarmDatabase::class.java,
        "database-alarm"
    ).fallbackToDestructiveMigration().build()

    suspend fun insert(alarm: Alarm) {
        database.alarmDao().insert(alarm)
    }

    suspend fun deleteById(id: Long) {
        database.alarmDao().deleteById(id)
    }

    // Without a linked object, the first alarm of the given type is returned
    suspend fun getAlarm(type: String,linkedObject:String?): Alarm? {
        return if (linkedObject != null) {
            database.alarmDao().getByTypeAndLinkedObject(type, linkedObject)
        } else {
            // That alarm may carry any linked object, and which one comes first is not fixed.
            database.alarmDao().getByType(type).firstOrNull()
        }
    }

    suspend fun getAlarmsByType(type: String): List<Alarm> {
        return database.alarmDao().getByType(type)
    }

    suspend fun getAllAlarms(): List<Alarm> {
        return database.alarmDao().getAll()
    }
}
