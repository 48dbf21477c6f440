package com.garneren.mobile.android.cul.calendar

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.ContextCompat
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.calendar.model.AndroidCalendar
import com.garneren.mobile.android.cul.calendar.source.AndroidCalendarComponent
import com.garneren.mobile.android.cul.calendar.source.AndroidCalendarSharedPreferences
import com.garneren.mobile.android.cul.reservation.extension.isFullyCheckedIn
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class AndroidCalendarRepository internal constructor(
    private val context: Context,
    private val calendarEventFormatter: ICalendarEventFormatter,
    private val calendarComponent: AndroidCalendarComponent,
    private val preferences: AndroidCalendarSharedPreferences
) : IAndroidCalendarRepository {

    /**
     * Add a connection to a calendar
     * addSegmentToCalendar() method will be called for each segment in the connection until one of them fails
     */
    private suspend fun addConnectionToCalendar(
        reservation: Reservation,
        connection: ResConnection,
        calendarId: Long,
        boardingPassData: List<BoardingPassRawData>
    ): Boolean {
        var result = true
        // The && short-circuits, so once one segment fails, the remaining segments are not
        // attempted and the result stays false. Only returnSegments are added.
        connection.returnSegments.forEach { segment: ResSegment ->
            result = result && addSegmentToCalendar(reservation, segment, calendarId, boardingPassData)
        }
        return result
    }

    /**
     * Add a segment to a calendar
     */
    private suspend fun addSegmentToCalendar(
        reservation: Reservation,
        segment: ResSegment,
        calendarId: Long,
        boardingPassData: List<BoardingPassRawData>
    ): Boolean {
        val startMillis: Long = segment.departureEpoch
        val endMillis: Long = segment.arrivalEpoch

        // A zero value is treated as missing data, and the segment is reported as failed.
        if (segment.localDepartureTime == 0L || segment.localArrivalTime == 0L) return false
        if (startMillis == 0L || endMillis == 0L) return false
        // An event already present for this reservation, flight and time range counts as success,
        // so repeated syncs do not create duplicates.
        if (calendarComponent.hasEvent(calendarId, reservation.reservationId, segment.flightNumber, startMillis, endMillis)) {
            return true
        }

        var boardingDateTime: Long? = null
        // Any error while matching a boarding pass only drops the boarding time; the event is
        // still created without it.
        try {
            val carrierCode = segment.marketingCarrier?.code
            val flightNumber = segment.flightNumber
            if (carrierCode.isNotNullOrEmpty() && flightNumber.isNotNullOrEmpty()) {
                // A boarding pass matches on carrier, flight number and departure date-time
                // together. The first match wins.
                val boardingPass = boardingPassData.firstOrNull {
                    it.airlineCode == carrierCode &&
                        it.flightNumber == flightNumber &&
                        it.departureDateTime == segment.localDepartureTime
                }
                boardingDateTime = boardingPass?.boardingDateTime
            }
        } catch (e: Exception) {
            boardingDateTime = null
        }

        // Without an arrival date and local arrival time, no event is written and the segment
        // counts as failed.
        if (segment.departureCityName != null && segment.arrivalCityName != null) {
            // The offset is the local departure millis minus the epoch departure. For example, a
            // local value of 10:00 against an epoch of 08:00 UTC gives +2h, so the timezone is
            // "GMT+02:00".
            val tzid = formatTimeZone(DateImmutable(segment.localDepartureTime), DateImmutable(segment.departureEpoch))
            val name = calendarEventFormatter.formatEventTitle(segment)
            val location = calendarEventFormatter.formatEventLocation(segment)
            val description = calendarEventFormatter.formatEventDescription(reservation, segment, boardingDateTime)
            // The reservation id and flight number are encoded as URI path segments, and the
            // result is passed along with the event.
            val flightCode = buildFlightUri(reservation.reservationId, segment.flightNumber)
            return calendarComponent.addEvent(
                calendarId,
                startMillis,
                endMillis,
                tzid,
                name,
                location,
                description,
                flightCode.toString()
            )
        }
        return false
    }

    private fun buildFlightUri(reservationId: String?, flightNumber: String?): Uri =
        Uri.Builder()
            .scheme("flight")
            .authority("")
            .path(reservationId)
            .appendPath(flightNumber)
            .build()

    /**
     * Format the timezone on the correct format to be used for an event in the calendar
     */
    private fun formatTimeZone(depDate: DateImmutable, arrDate: DateImmutable?): String {
        if (arrDate == null)
            return "GMT"
        val difference = depDate.time - arrDate.time

        // Both units truncate toward zero, so a -5h30 difference gives hours -5 and minutes -30.
        // The abs calls below drop those signs, and the sign is taken from difference alone,
        // giving "GMT-05:30".
        val hours = TimeUnit.MILLISECONDS.toHours(difference)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(difference) % MINUTES_PER_HOUR

        // A zero offset yields plain "GMT" rather than "GMT+00:00".
        if (hours == 0L && minutes == 0L)
            return "GMT"

        val hoursStr = String.format("%02d", abs(hours))
        val minutesStr = String.format("%02d", abs(minutes))
        val plus = if (difference > 0) "+" else "-"
        val templateGmtTimeZone = "GMT%s%s:%s"
        return String.format(templateGmtTimeZone, plus, hoursStr, minutesStr)
    }

    /**
     * Check if calendar permission is granted
     * @return true if the permission is granted
     */
    override fun hasCalendarPermission(): Boolean =
        hasReadCalendarPermission() &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED

    /**
     * Retrieve writable calendars from system
     * @return list of available calendars (can be empty if permission is not granted)
     */
    override suspend fun getWritableCalendars(): List<AndroidCalendar> {
        // Listing needs only read permission. Adding or removing events additionally requires
        // write permission.
        if (!hasReadCalendarPermission()) return emptyList()

        val list = calendarComponent.queryAllVisibleWritableCalendars(preferences.selectedCalendar)

        // If the saved calendar is not among the writable ones, the first calendar is marked
        // selected. An empty list stays empty, so getSelectedCalendar then returns null.
        return if (list.any { it.selected }) {
            list
        } else {
            list.mapIndexed { index, androidCalendar ->
                if (index == 0) {
                    // force first one as selected
                    androidCalendar.copy(selected = true)
                } else {
                    androidCalendar
                }
            }
        }
    }

    /**
     * Save the status of sync
     * @param enabled true if user enable the auto sync, false otherwise
     */
    override fun setSyncEnabled(enabled: Boolean) {
        preferences.isAutoSharePnrToCalendar = enabled
    }

    /**
     * Sync (add or remove events) reservations to android calendar
     * @param reservations the list of reservations to sync with android calendar
     * @param boardingPassData list of boarding pass data - used for display
     */
    override suspend fun syncReservationEvents(
        reservations: List<Reservation>,
        boardingPassData: List<BoardingPassRawData>
    ) {
        // Sync runs only when the isAutoSharePnrToCalendar flag is true; this is the flag
        // setSyncEnabled writes.
        if (!isNotificationsEnabled()) return

        reservations.forEach { reservation ->
            if (reservation.isFullyCheckedIn()) {
                removeReservationEvents(reservation)
            } else {
                hasReservationEvents(
                    reservation,
                    reservation.connections,
                    boardingPassData.filter { it.bookingCode == reservation.reservationId }
                )
            }
        }
    }

    override fun isSyncEnabled(): Boolean = preferences.isMustAskForAutoSharePnrToCalendar

    /**
     * Add events to android calendar
     * @param reservation The reservation to add to a calendar
     * @param connections The list of connection (for a reservation) to add to a calendar
     * @param boardingPassData list of boarding pass data - used for display
     */
    override suspend fun hasReservationEvents(
        reservation: Reservation,
        connections: List<ResConnection>,
        boardingPassData: List<BoardingPassRawData>
    ): Boolean {
        var result = true
        // A missing permission or a missing selected calendar returns true, so neither is reported
        // as a failure.
        if (!hasCalendarPermission()) return result
        try {
            val calInfo: AndroidCalendar = getSelectedCalendar() ?: return result
            // Short-circuits like the segment loop: after the first failed connection, later
            // connections are skipped.
            connections.forEach { connection ->
                result = result && addConnectionToCalendar(reservation, connection, calInfo.id, boardingPassData)
            }
        } catch (e: Exception) {
            // The exception is recorded, and the result accumulated before the error is returned.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return result
    }

    /**
     * Remove a reservation from android calendar
     * @param reservation reservation to remove from calendar
     */
    override suspend fun removeReservationEvents(reservation: Reservation) {
        if (hasCalendarPermission()) {
            // Removal is keyed by reservation id only, so every event of the reservation is
            // removed.
            calendarComponent.removeEvents(reservation.reservationId)
        }
    }

    /**
     * Save the selected calendar for later event creation processes
     * @param calendar the calendar selected by the user to which we will attach future events
     */
    override suspend fun saveSelectedCalendar(calendar: AndroidCalendar) {
        preferences.selectedCalendar = calendar.id
    }

    /**
     * Enable or disable automatic sync (auto create/remove events to calendar)
     */
    override fun setAutoSyncEnabled(enabled: Boolean) {
        preferences.isMustAskForAutoSharePnrToCalendar = enabled
    }

    /**
     * To know if auto sync is enabled
     * @return true if user enabled auto sync
     */
    override fun isAutoSyncEnabled(): Boolean = preferences.isMustDisplayInfoAboutCalendarSharing

    /**
     * Enable or disable should display information about sharing to calendar
     */
    override fun setNotificationsEnabled(enabled: Boolean) {
        preferences.isMustDisplayInfoAboutCalendarSharing = enabled
    }

    /**
     * To know if reservations are automatically shared to the calendar
     * @return true if reservations are automatically shared to the calendar
     */
    override fun isNotificationsEnabled(): Boolean = preferences.isAutoSharePnrToCalendar

    /**
     * Retrieve the previously selected calendar by user
     * @return the calendar selected by the user, the first available one if none was selected, or null if there is none
     */
    override suspend fun getSelectedCalendar(): AndroidCalendar? =
        getWritableCalendars().firstOrNull { it.selected }

    fun hasReadCalendarPermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED

    suspend fun isUserHasSelectedDefaultCalendar(): Boolean {
        return getSelectedCalendar() != null
    }

    companion object {
        private const val MINUTES_PER_HOUR = 60L
    }
}
