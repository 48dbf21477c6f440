/*
 * Declares the Room database at schema version 1 over five tables: statuses, legs, code shares,
 * favorites and last searches. Converters maps the enum columns, and getFlightStatusDao is the
 * only accessor.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSCodeShare
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSFlightLeg
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSLastSearch
import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatusBase
import com.garneren.mobile.android.travelapi.flightstatus.entity.favorite.FSFavoriteBase

/**
 * exportSchema writes the schema out for version tracking, and no automatic migrations are
 * declared.
 */
@Database(
    entities = [
        FlightStatusBase::class,
        FSFlightLeg::class,
        FSCodeShare::class,
        FSFavoriteBase::class,
        FSLastSearch::class,
    ],
    version = 1,
    exportSchema = true,
    autoMigrations = [
    ]
)
@TypeConverters(
    Converters::class
)
internal abstract class FlightStatusDatabase : RoomDatabase()  {
    abstract fun getFlightStatusDao(): FlightStatusDao
}
