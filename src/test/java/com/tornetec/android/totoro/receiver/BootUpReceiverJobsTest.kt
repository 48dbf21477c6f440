package com.tornetec.android.totoro.receiver

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import com.garneren.mobile.android.cul.alarm.IAlarmRepository
import com.garneren.mobile.android.cul.alarm.model.Alarm
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.alarm.AlarmReceiver
import com.tornetec.android.totoro.alarm.AlarmTTTService
import com.tornetec.android.totoro.alarm.EXTRA_ALARM_TYPE
import com.tornetec.android.totoro.alarm.EXTRA_EXPIRATION_DATE
import com.tornetec.android.totoro.alarm.EXTRA_LINKED_OBJECT
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.checkout.activity.CheckoutActivity
import com.tornetec.android.totoro.checkout.state.CheckoutPaymentDetailsUiState
import com.tornetec.android.totoro.mytrips.triplist.TripListViewModel
import com.tornetec.android.totoro.test.await
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * A reminder alarm from the program's start: the alarm repository stores it and sets it on the
 * system's alarm manager; a reboot clears the system's alarms, and the manifest's boot receiver
 * sets it again, for the alarm receiver, from the stored ones. A time-to-think alarm going off for
 * a booking held on time to think (TT3HLD of the stand-in backend), added in My trips, is set from its
 * hold's end; going off, it shows the reminder, which opens the home screen on that booking, and the
 * home screen its checkout, which shows the held booking's order.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApplication::class)
class BootUpReceiverJobsTest {

    companion object {
        /** As the start command does: the app's base URL setting names the stand-in backend. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheStandIn() {
            System.setProperty("totoro.baseUrl", StubServer().start().baseUrl)
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: StartApplication = ApplicationProvider.getApplicationContext()

    @Test
    fun aStoredReminderIsSetAgainAfterAReboot() {
        val system = app.getSystemService(AlarmManager::class.java)
        val start = System.currentTimeMillis() + 3_600_000L
        runBlocking {
            GlobalContext.get().get<IAlarmRepository>().setAlarm(
                Alarm(type = IAlarmRepository.ALARM_TTT_FIRST, startDate = start, expirationDate = start + 3_600_000L, linkedObject = "RT7K2M")
            )
        }
        assertEquals(1, shadowOf(system).scheduledAlarms.size)
        // The reboot: the system keeps no alarm.
        shadowOf(system).scheduledAlarms.forEach { system.cancel(it.operation) }
        assertTrue(shadowOf(system).scheduledAlarms.isEmpty())

        // WorkManager's own boot receiver hears the broadcast too; on a device its start-up provider
        // has initialised it (the host runs no content providers).
        WorkManager.initialize(app, Configuration.Builder().build())
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()

        val alarm = shadowOf(system).scheduledAlarms.single()
        assertEquals(start, alarm.triggerAtTime)
        val fired = shadowOf(alarm.operation).savedIntent
        assertEquals(AlarmReceiver::class.java.name, fired.component?.className)
        assertEquals(IAlarmRepository.ALARM_TTT_FIRST, fired.getStringExtra(EXTRA_ALARM_TYPE))
        assertEquals("RT7K2M", fired.getStringExtra(EXTRA_LINKED_OBJECT))
    }

    @Test
    fun aTimeToThinkBookingsLaterReminderGoesOffWithItsOwnTypeAndEnd() {
        val koin = GlobalContext.get()
        val system = shadowOf(app.getSystemService(AlarmManager::class.java))
        // TT3HLD, held for 30 hours, added in My trips: its two reminders share the booking's
        // system alarm, and the later one, set last, is the one it goes off for.
        koin.get<TripListViewModel>().addTrip("TT3HLD", "SMIT", null)
        var second: Alarm? = null
        await({ "the later reminder was not set" }) {
            second = runBlocking { koin.get<IAlarmRepository>().getAlarm(IAlarmRepository.ALARM_TTT_SECOND, "TT3HLD") }
            system.scheduledAlarms.any { it.triggerAtTime == second?.startDate }
        }
        val fired = shadowOf(system.scheduledAlarms.single { it.triggerAtTime == second!!.startDate }.operation).savedIntent
        // Going off then, it is within its own window, so the reminder service shows it.
        assertEquals(IAlarmRepository.ALARM_TTT_SECOND, fired.getStringExtra(EXTRA_ALARM_TYPE))
        assertEquals(second!!.expirationDate, fired.getLongExtra(EXTRA_EXPIRATION_DATE, 0L))
    }

    @Test
    fun aTimeToThinkBookingAddedInMyTripsSetsItsReminderThatOpensTheHeldBookingsCheckout() {
        val koin = GlobalContext.get()
        val system = shadowOf(app.getSystemService(AlarmManager::class.java))
        // TT3HLD added in My trips, as the add-trip sheet sends it: the reminders of its hold are stored and set
        koin.get<TripListViewModel>().addTrip("TT3HLD", "SMIT", null)
        await({ "no reminder set" }) { system.scheduledAlarms.isNotEmpty() }
        val first = runBlocking { koin.get<IAlarmRepository>().getAlarm(IAlarmRepository.ALARM_TTT_FIRST, "TT3HLD") }
        assertTrue("the first reminder runs now: $first", first!!.startDate!! <= System.currentTimeMillis())
        // The alarm goes off: the system sends the broadcast it was set with.
        val fired = shadowOf(system.scheduledAlarms.first().operation).savedIntent
        system.scheduledAlarms.first().operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()

        // The receiver hands the work to the reminder service through the job scheduler, which
        // the host keeps without running: the service is run on it as the scheduler would.
        assertEquals(AlarmTTTService::class.java.name, app.getSystemService(JobScheduler::class.java).allPendingJobs.single().service.className)
        val service = Robolectric.buildService(AlarmTTTService::class.java).create().get()
        AlarmTTTService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }.invoke(service, fired)

        val reminder = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.fttt_notification_title), shadowOf(reminder).contentTitle)
        val opens = shadowOf(reminder.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component?.className)
        assertEquals("TT3HLD", opens.getStringExtra("EXTRA_BOOKING_CODE"))

        // Tapped, it opens the held booking's checkout, its hold still running.
        compose.mainClock.autoAdvance = false
        reminder.contentIntent.send()
        val home = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity.also { assertEquals(opens.component, it.component) }).setup()
        val started = mutableListOf<Intent>()
        await({ "no checkout opened: ${started.map { it.component?.className }}" }) {
            compose.mainClock.advanceTimeByFrame()
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { started += it }
            started.any { it.component?.className == CheckoutActivity::class.java.name }
        }
        home.pause().stop().destroy()

        // The checkout shows the held order: its total (EUR 118 fare and 46.50 taxes for its one passenger), no error.
        val checkout = Robolectric.buildActivity(CheckoutActivity::class.java, started.last { it.component?.className == CheckoutActivity::class.java.name }).setup().get().viewModel
        await({ "no held order's total: ${shown()}" }) {
            compose.mainClock.advanceTimeByFrame()
            checkout.paymentDetailsUiState.value is CheckoutPaymentDetailsUiState.Success && shown().any { "164.50" in it }
        }
        assertTrue(shown().toString(), app.getString(R.string.error_generic_title) !in shown())
    }

    private fun shown() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
        .flatMap { it.config[SemanticsProperties.Text] }.map { it.text }
}
