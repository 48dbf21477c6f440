/*
 * Room database holding only the Alarm table at schema version 1, exposing its AlarmDao.
 */
package com.garneren.mobile.android.cul.alarm.source

import androidx.room.Database
import androidx.room.RoomDatabase
import com.garneren.mobile.android.cul.alarm.model.Alarm

@Database(entities = [Alarm::class], version = 1)
abstract class AlarmDatabase : RoomDatabase() {
    abstract fun alarmDao(): AlarmDao
}
