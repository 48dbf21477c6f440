/*
 * Room database, schema version 1, storing CachedReservation rows; ReservationInfoConverter reads
 * their JSON ReservationInfo column, and reservationDao exposes the reads.
 */
package com.synofen.android.travelapi.reservation.internal

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(
    entities = [CachedReservation::class],
    version = 1,
    exportSchema = false
)
@TypeConverters(ReservationInfoConverter::class)
internal abstract class LegacyReservationDatabase : RoomDatabase() {
    abstract fun reservationDao(): ReservationDao
}
