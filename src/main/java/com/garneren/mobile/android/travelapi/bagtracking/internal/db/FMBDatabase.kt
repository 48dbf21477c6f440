package com.garneren.mobile.android.travelapi.bagtracking.internal.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database
@TypeConverters(Converters::class)
abstract class FMBDatabase : RoomDatabase() {

    /**
     * Room generates this accessor's implementation; the DAO is reached only through it.
     */
    abstract fun getFmbDao(): FMBDao
}
