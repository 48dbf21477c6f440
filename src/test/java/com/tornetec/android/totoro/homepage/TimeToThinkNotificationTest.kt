/*
 * Drives MainActivityViewModel's time-to-think lookups with a real reservation repository and a
 * real alarm repository. The reservation repository fetches from a local StubServer, and the alarm
 * repository stores through AlarmDataSource on the application. The test first fetches a held
 * booking and saves an alarm linked to it, and only then builds the view model. getReservation is
 * then checked for a matching alarm type, a missing alarm type and an unknown booking code, and
 * isTimeToThinkLaunch is checked before any alarms are loaded.
 */
package com.tornetec.android.totoro.homepage

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.checkin_ui.SignedOut
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.cul.alarm.AlarmRepository
import com.garneren.mobile.android.cul.alarm.model.Alarm
import com.garneren.mobile.android.cul.alarm.source.AlarmDataSource
import com.garneren.mobile.android.cul.alarm.source.IAlarmManager
import com.garneren.mobile.android.cul.reservation.ReservationRepository
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.cul.reservation.source.ReservationSharedPreferences
import com.garneren.mobile.android.travelapi.tripReservationComponent
import com.tornetec.android.totoro.homepage.viewmodel.MainActivityViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * A time-to-think notification (MainActivity's EXTRA_DESTINATION_TTT_NOTIFICATION) reads the held
 * booking and the expiration of its alarm through MainActivityViewModel, with the reservation
 * repository against the stand-in server and the alarm repository on its Room database.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class TimeToThinkNotificationTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * JUnit creates a new instance for each test, so each test starts its own server, and tearDown
     * closes it.
     */
    private val server = StubServer().start()
    private val dispatcher = UnconfinedTestDispatcher()

    /**
     * Built with the SignedOut session, so the booking is looked up by its code and name, not
     * through an account.
     */
    private val reservations = ReservationRepository(
        SignedOut, tripReservationComponent(server.baseUrl), ReservationSharedPreferences(PreferenceRepository(app))
    )
    /**
     * saveAlarm does nothing here, so setAlarm's result rests only on what AlarmDataSource keeps.
     */
    private val alarms = AlarmRepository(AlarmDataSource(app), object : IAlarmManager {
        override suspend fun saveAlarm(alarm: Alarm) {}
    })

    private fun viewModel() = mainActivityViewModel(app, dispatcher, reservations, alarms)

    @Before
    fun setUp() = Dispatchers.setMain(dispatcher)

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        server.close()
    }

    @Test
    fun theNotificationReadsTheHeldBookingWithItsAlarmsExpiration() = runBlocking {
        // The first name is null and the last flag is true. getReservation below finds "RT7K2M"
        // only because this call leaves it held in the repository.
        reservations.findReservation(null, ReservationIdentifier("RT7K2M", "JANSEN", null), true)
        // Five hours ahead: 5 × 3,600,000 ms = 18,000,000 ms after now.
        val expiration = System.currentTimeMillis() + 5 * 3_600_000L
        // Started one minute ago and linked by booking code. getReservation("RT7K2M",
        // "TTT_ALARM_FIRST") matches it on both the type and linkedObject.
        alarms.setAlarm(
            Alarm(type = "TTT_ALARM_FIRST", startDate = System.currentTimeMillis() - 60_000L, expirationDate = expiration, linkedObject = "RT7K2M")
        )
        // Built after the booking and alarm exist, so anything the view model reads when it starts
        // already includes them.
        val viewModel = viewModel()

        // The !! makes the test fail at once if no data comes back for a held booking with a
        // matching alarm.
        val data = viewModel.getReservation("RT7K2M", "TTT_ALARM_FIRST")!!
        assertEquals("RT7K2M", data.bookingCode)
        assertEquals("JANSEN", data.lastName)
        assertEquals(expiration, data.expirationDate)

        // a booking with no alarm of that type: held, but with no expiration (checkout opens)
        assertNull(viewModel.getReservation("RT7K2M", "TTT_ALARM_SECOND")!!.expirationDate)
        // a booking not held: the notification does nothing
        assertNull(viewModel.getReservation("OW5PQX", "TTT_ALARM_FIRST"))
        // no alarms loaded yet: not a time-to-think launch
        assertFalse(viewModel.isTimeToThinkLaunch())
    }
}
