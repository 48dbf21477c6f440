/*
 * Runs the add-to-calendar flow under Robolectric: a reservation is read from StubServer through
 * ReservationRepository, handed to CalendarViewModel, and the events the calendar repository
 * writes land in DeviceCalendar, an in-memory ContentProvider registered under the calendar
 * authority. JUnit builds a fresh instance per test, so the server, provider, repositories and
 * view model are new each time, and the server is closed after each test. addTrip subscribes to
 * the view model's status before starting the addition and waits for the first status. The two
 * tests differ only in whether calendar permissions are granted beforehand.
 */
package com.tornetec.android.totoro.calendar

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CalendarContract
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.calendar.AndroidCalendarRepository
import com.garneren.mobile.android.cul.calendar.source.AndroidCalendarComponent
import com.garneren.mobile.android.cul.calendar.source.AndroidCalendarSharedPreferences
import com.garneren.mobile.android.cul.reservation.ReservationRepository
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.cul.reservation.source.ReservationSharedPreferences
import com.garneren.mobile.android.travelapi.tripReservationComponent
import com.tornetec.android.totoro.mytrips.SignedOut
import com.tornetec.android.totoro.test.await
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * Adding a trip to the device calendar through CalendarViewModel and the calendar repository as
 * the app joins them, for booking RT7K2M of the stand-in reservation server; the device's calendar
 * provider is a small in-memory one with a single writable calendar.
 */
@RunWith(RobolectricTestRunner::class)
class AddToCalendarJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Started as the instance is built, so every test has a running server; stop() closes it after
     * each test.
     */
    private val server = StubServer().start()
    private val reservations = ReservationRepository(SignedOut, tripReservationComponent(server.baseUrl), ReservationSharedPreferences(PreferenceRepository(app)))
    /**
     * Registers the provider under CalendarContract.AUTHORITY, so the repository's calendar
     * queries and inserts reach this in-memory instance, and the test reads what was written
     * through its events list.
     */
    private val deviceCalendar = Robolectric.setupContentProvider(DeviceCalendar::class.java, CalendarContract.AUTHORITY)

    private val viewModel = CalendarViewModel(
        AndroidCalendarRepository(
            app, CalendarEventFormatter(app, AppDateFormatter(StringProvider(app))), AndroidCalendarComponent(app),
            AndroidCalendarSharedPreferences(PreferenceRepository(app))
        )
    )

    @After
    fun stop() = server.close()

    /**
     * Fetches the booking, starts the addition and returns the first status the view model posts.
     */
    private fun addTrip(): CalendarViewModel.AddToCalendarStatus {
        val reservation = runBlocking { reservations.findReservation(null, ReservationIdentifier("RT7K2M", "JANSEN", "ANNA"), true) }
        var status: CalendarViewModel.AddToCalendarStatus? = null
        // The observer is attached before addToCalendar so that a status posted straight away is
        // not missed.
        viewModel.status.observeForever { status = it }
        viewModel.addToCalendar(reservation, emptyList())
        // Polls until the observer has received a status; the non-null assertion below relies on
        // this wait.
        await({ "the calendar status" }) { status != null }
        return status!!
    }

    @Test
    fun bothFlightsOfATripAreAddedToTheCalendar() {
        // Both permissions are granted before the addition; without them the flow stops at the
        // permission request, as the second test shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // The first addition also offers the information about calendar sharing.
        assertEquals(CalendarViewModel.AddToCalendarStatus.CALENDAR_SHOW_INFO_DIALOG, addTrip())
        // Two events, one per flight of the trip; both must be inserted into the one calendar the
        // provider offers.
        assertEquals(2, deviceCalendar.events.size)
        // Calendar id 1 comes from the first value of the single row DeviceCalendar returns for a
        // calendars query.
        assertTrue(deviceCalendar.events.all { it.getAsLong(CalendarContract.Events.CALENDAR_ID) == 1L })
        // Each event carries a link back into the app that names the booking code.
        assertTrue(deviceCalendar.events.all { it.getAsString(CalendarContract.Events.CUSTOM_APP_URI).contains("RT7K2M") })
    }

    @Test
    fun withoutCalendarPermissionItIsAskedForAndNothingIsAdded() {
        // With no permission granted the status asks for it, and the empty list shows that nothing
        // was written.
        assertEquals(CalendarViewModel.AddToCalendarStatus.CALENDAR_PERMISSION_REQUEST, addTrip())
        assertTrue(deviceCalendar.events.isEmpty())
    }

    /** The device's calendars: one visible calendar its owner can write into; events are kept. */
    class DeviceCalendar : ContentProvider() {
        /**
         * Filled by insert; each test reads it directly to see what the calendar repository wrote.
         */
        val events = mutableListOf<ContentValues>()
        override fun onCreate() = true
        /**
         * Returns a cursor with exactly the requested columns; a null projection gives a cursor
         * with no columns.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
            MatrixCursor(projection ?: arrayOf()).apply {
                // Only calendar queries get a row; any other path returns an empty cursor. addRow
                // needs exactly as many values as there are columns, so this works only for a
                // five-column projection whose columns are read by position.
                if (uri.path.orEmpty().startsWith(CalendarContract.Calendars.CONTENT_URI.path!!)) addRow(arrayOf<Any>(1L, "Personal", "anna@example.com", "anna@example.com", 0))
            }
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            // Stores a copy so the values cannot change after the call.
            events += ContentValues(values)
            // Ids count up from 1 with each insert: the first event gets id 1, the second id 2.
            return ContentUris.withAppendedId(uri, events.size.toLong())
        }
        override fun getType(uri: Uri): String? = null
        /**
         * Deleting and updating change nothing and report zero affected rows.
         */
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }
}
