package com.garneren.mobile.android.travelapi.reservation.internal.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * Changing either entity's columns needs a higher version and a matching Room migration.
 */
@Database(
    entities = [ResPnrDbo::class, ResRefreshTimeDbo::class],
    version = 1,
)
@TypeConverters(Converters::class)
abstract class ReservationDatabase : RoomDatabase() {
    abstract fun getReservationDao(): ReservationDao
}
