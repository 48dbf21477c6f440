package com.garneren.mobile.android.travelapi.reservation

/**
 * Moves the bookings a traveller imported by hand from the legacy reservation database into the
 * reservation component's database.
 */
interface ReservationMigrationService {
    suspend fun migrateManuallyImportedBookingsFromLegacy()
}
