package com.garneren.mobile.android.cul.calendar.source

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import com.garneren.mobile.android.cul.calendar.model.AndroidCalendar
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Component that retrieve Android Calendars.
 *
 * @param context - Android Context.
 * @param dispatcher - the CoroutineDispatcher.
 */
internal class AndroidCalendarComponent(context: Context, private val dispatcher: CoroutineDispatcher = Dispatchers.IO) {

    private val contentResolver = context.contentResolver

    /**
     * Column order must match the PROJECTION_* indices 0 to 4 used when reading the cursor.
     */
    private val projection = arrayOf(
        CalendarContract.Calendars._ID,
        CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
        CalendarContract.Calendars.OWNER_ACCOUNT,
        CalendarContract.Calendars.ACCOUNT_NAME,
        CalendarContract.Calendars.CALENDAR_COLOR
    )

    // Access levels to filter only calendars that you can write into.
    private val accessLevels = arrayOf(
        CalendarContract.Calendars.CAL_ACCESS_OWNER.toString(),
        CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR.toString(),
        CalendarContract.Calendars.CAL_ACCESS_EDITOR.toString(),
        CalendarContract.Calendars.CAL_ACCESS_ROOT.toString()
    )

    /**
     * Add a calendar event
     * @param calendarId id of the user's calendar
     * @param beginTime begin time of the event
     * @param endTime end time of the event
     * @param timeZone timezone of the event
     * @param title title of the event
     * @param location location of the event
     * @param description description of the event
     * @param appUri uri of the app
     * @return true if the event has been added, false otherwise
     */
    suspend fun addEvent(
        calendarId: Long,
        beginTime: Long,
        endTime: Long,
        timeZone: String,
        title: String,
        location: String,
        description: String,
        appUri: String
    ): Boolean = withContext(dispatcher) {
        // beginTime and endTime are epoch milliseconds, as CalendarContract expects for DTSTART
        // and DTEND.
        val contentValues = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.DTSTART, beginTime)
            put(CalendarContract.Events.DTEND, endTime)
            put(CalendarContract.Events.EVENT_TIMEZONE, timeZone)
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DESCRIPTION, description)
            put(CalendarContract.Events.EVENT_LOCATION, location)
            // removeEvents matches on this column, so appUri must contain the booking code for
            // removal to work.
            put(CalendarContract.Events.CUSTOM_APP_URI, appUri)
        }
        // insert returns null when the provider rejects the row, which is reported as false.
        contentResolver.insert(CalendarContract.Events.CONTENT_URI, contentValues) != null
    }

    /**
     * Check if an event exists in the calendar with the given parameters
     * @param calendarId id of the user's calendar
     * @param bookingCode booking code of the reservation
     * @param flightNumber flight number of the segment
     * @param beginTime begin time of the event
     * @param endTime end time of the event
     * @return true if an event exists with the given parameters, false otherwise
     */
    suspend fun hasEvent(
        calendarId: Long,
        bookingCode: String?,
        flightNumber: String?,
        beginTime: Long,
        endTime: Long
    ): Boolean = withContext(dispatcher) {
        // Instances queries need the begin and end of the search window appended as path segments,
        // in that order.
        val uriBuilder = CalendarContract.Instances.CONTENT_URI.buildUpon()
        ContentUris.appendId(uriBuilder, beginTime)
        ContentUris.appendId(uriBuilder, endTime)
        // Must stay in the same order as the four placeholders below.
        val selectionArgs = arrayOf(
            calendarId.toString(),
            beginTime.toString(),
            endTime.toString(),
            "%$flightNumber%$bookingCode%"
        )
        val cursor = contentResolver.query(
            uriBuilder.build(),
            arrayOf(CalendarContract.Events._ID),
            CalendarContract.Events.CALENDAR_ID + " = ? AND " +
                CalendarContract.Events.DTSTART + " = ? AND " +
                CalendarContract.Events.DTEND + " = ? AND " +
                CalendarContract.Events.DESCRIPTION + " LIKE ?",
            selectionArgs,
            null
        )
        // A null cursor is treated as no matching event.
        val hasEvent = (cursor?.count ?: 0) > 0
        cursor?.close()
        hasEvent
    }

    /**
     * Get the list of the user's visible calendars that can be written into.
     */
    @Throws(SecurityException::class)
    suspend fun queryAllVisibleWritableCalendars(
        selectedId: Long?
    ): List<AndroidCalendar> = withContext(dispatcher) {
        val calendars: MutableList<AndroidCalendar> = ArrayList()
        // Keeps visible calendars whose access level is one of the four writable levels;
        // accessLevels fills the four placeholders.
        val calendarsCursor = contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI,
            projection,
            "${CalendarContract.Calendars.VISIBLE} = 1" +
                " AND(" + CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " =  ? " +
                "OR " + CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " =  ? " +
                "OR " + CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " =  ? " +
                "OR " + CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " =  ?)",
            accessLevels,
            "${CalendarContract.Calendars._ID} ASC"
        )
        // A null cursor yields an empty list rather than an error.
        if (calendarsCursor != null) {
            while (calendarsCursor.moveToNext()) {
                val calendar = AndroidCalendar(
                    id = calendarsCursor.getLong(PROJECTION_ID_INDEX),
                    displayName = calendarsCursor.getString(PROJECTION_DISPLAY_NAME_INDEX),
                    ownerName = calendarsCursor.getString(PROJECTION_OWNER_ACCOUNT_INDEX),
                    account = calendarsCursor.getString(PROJECTION_ACCOUNT_NAME_INDEX),
                    color = calendarsCursor.getInt(PROJECTION_COLOR_INDEX),
                    selected = selectedId != null && calendarsCursor.getLong(PROJECTION_ID_INDEX) == selectedId
                )
                calendars.add(calendar)
            }
            calendarsCursor.close()
        }
        return@withContext calendars
    }

    /**
     * Remove the events linked to the booking code.
     * @param bookingCode the booking code
     */
    suspend fun removeEvents(bookingCode: String): Boolean = withContext(dispatcher) {
        // Deletes across all calendars, not just the selected one.
        val uriBuilder = CalendarContract.Events.CONTENT_URI.buildUpon()
        val selection = "${CalendarContract.Events.CUSTOM_APP_URI} LIKE ?"
        val selectionArgs = arrayOf("%$bookingCode%")
        // True when at least one event was deleted.
        contentResolver.delete(uriBuilder.build(), selection, selectionArgs) > 0
    }
}
