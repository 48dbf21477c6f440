/*
 * Declares a second Room database, at schema version 1, holding only CheckInTimelineCardEntity
 * rows, which callers reach through the DAO returned by getCheckInTimelineCardDao.
 */
package com.garneren.mobile.android.homepage.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.garneren.mobile.android.homepage.database.dao.CheckInTimelineCardDao
import com.garneren.mobile.android.homepage.database.entity.checkin.CheckInTimelineCardEntity

/**
 * Database which handles [CheckInTimelineCardEntity] entities.
 */
@Database(
    entities = [CheckInTimelineCardEntity::class],
    version = 1
)
abstract class TimelineDatabase : RoomDatabase() {
    abstract fun getCheckInTimelineCardDao(): CheckInTimelineCardDao
}
