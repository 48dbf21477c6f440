package com.garneren.mobile.android.cul.calendar

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import com.garneren.mobile.android.cul.calendar.model.AndroidCalendar
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation

/**
 * Interface to define the methods to interact with the repository
 */
interface IAndroidCalendarRepository {
    /**
     * Check if the user has granted the permission to write and read the calendar
     */
    fun hasCalendarPermission(): Boolean

    /**
     * Get the list of the user's calendars
     */
    @Throws(SecurityException::class)
    suspend fun getWritableCalendars(): List<AndroidCalendar>

    /**
     * Turns reservation sync on or off; isSyncEnabled reads the flag back.
     */
    fun setSyncEnabled(isSyncEnabled: Boolean)

    /**
     * Sync the events of the given reservations
     */
    suspend fun syncReservationEvents(
        reservations: List<Reservation>,
        boardingPasses: List<BoardingPassRawData>
    )

    /**
     * Check if the sync is enabled
     */
    fun isSyncEnabled(): Boolean

    /**
     * Check if an event already exists in the calendar
     * @param reservation the reservation to check
     * @param connections the connections of the reservation
     * @return true if an event already exists
     */
    suspend fun hasReservationEvents(
        reservation: Reservation,
        connections: List<ResConnection>,
        boardingPasses: List<BoardingPassRawData>
    ): Boolean

    /**
     * Remove the reservation from the calendar
     * @param reservation the reservation to remove
     */
    suspend fun removeReservationEvents(reservation: Reservation)

    /**
     * Stores which calendar synced events go to; getSelectedCalendar reads it back.
     */
    suspend fun saveSelectedCalendar(
        androidCalendar: AndroidCalendar
    )

    /**
     * Stores the auto-sync flag that isAutoSyncEnabled returns.
     */
    fun setAutoSyncEnabled(isAutoSyncEnabled: Boolean)

    fun isAutoSyncEnabled(): Boolean

    /**
     * Stores the notifications flag that isNotificationsEnabled returns.
     */
    fun setNotificationsEnabled(isNotificationsEnabled: Boolean)

    fun isNotificationsEnabled(): Boolean

    /**
     * Can throw SecurityException without calendar permission; null means no calendar is selected.
     */
    @Throws(SecurityException::class)
    suspend fun getSelectedCalendar(): AndroidCalendar?
}
