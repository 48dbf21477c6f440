/*
 * Suspending Room reads over CachedReservation: a row count, and every stored row with no filter.
 */
package com.synofen.android.travelapi.reservation.internal

import androidx.room.Dao
import androidx.room.Query

@Dao
internal interface ReservationDao {

    @Query("SELECT COUNT(*) FROM CachedReservation")
    suspend fun count(): Int
    @Query("SELECT * FROM CachedReservation")
    suspend fun getAllReservations(): List<CachedReservation>
}
