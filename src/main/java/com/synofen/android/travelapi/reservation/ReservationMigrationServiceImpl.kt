/*
 * Moves manually added bookings from a legacy Room database into the current reservation
 * component. Each stored row whose reservationInfo is ManuallyAdded has its JSON rewritten, parsed
 * with Gson, mapped to a reservation and saved. Any exception ends the run silently, keeping
 * bookings already saved and skipping the rest.
 */
package com.synofen.android.travelapi.reservation

import android.content.Context
import androidx.room.Room
import com.garneren.mobile.android.travelapi.reservation.ReservationComponent
import com.garneren.mobile.android.travelapi.reservation.ReservationMigrationService
import com.garneren.mobile.android.travelapi.reservation.internal.factory.toReservation
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResReservationResultDto
import com.synofen.android.travelapi.reservation.internal.LegacyReservationDatabase
import com.synofen.android.travelapi.reservation.internal.ManuallyAdded
import com.google.gson.GsonBuilder

internal class ReservationMigrationServiceImpl(
    applicationContext: Context,
    private val reservationComponent: ReservationComponent
) : ReservationMigrationService {
    private val gson = GsonBuilder().create()
    /**
     * With destructive fallback, if Room cannot migrate the stored schema version, it drops and
     * recreates the tables, and the legacy rows are lost.
     */
    private val legacyDatabase =
        Room.databaseBuilder(
            applicationContext,
            LegacyReservationDatabase::class.java,
            "reservation-database"
        )
            .fallbackToDestructiveMigration()
            .build()

    override suspend fun migrateManuallyImportedBookingsFromLegacy() {
        try {
            val manuallyImported = legacyDatabase.reservationDao().getAllReservations()
                .filter { it.reservationInfo is ManuallyAdded }
            for (cachedReservation in manuallyImported) {
                val reservation =
                    cachedReservation.reservation.replace("checkinStatus","checkinStatusLegacyKL")
                val reservationDto = gson.fromJson(reservation, ResReservationResultDto::class.java)
                val migratedReservation = reservationDto.toReservation()
                reservationComponent.saveReservation(migratedReservation)
                legacyDatabase.reservationDao().count()
            }
        } catch (e: Exception) {
            // circuit breaker in case of issue
        }
    }
}
