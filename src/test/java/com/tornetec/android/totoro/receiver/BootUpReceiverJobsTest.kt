package com.tornetec.android.totoro.receiver

import android.app.AlarmManager
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import com.garneren.mobile.android.cul.alarm.IAlarmRepository
import com.garneren.mobile.android.cul.alarm.model.Alarm
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.alarm.AlarmReceiver
import com.tornetec.android.totoro.alarm.EXTRA_ALARM_TYPE
import com.tornetec.android.totoro.alarm.EXTRA_LINKED_OBJECT
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A reminder alarm from the program's start: the alarm repository stores it and sets it on the
 * system's alarm manager; a reboot clears the system's alarms, and the manifest's boot receiver
 * sets it again, for the alarm receiver, from the stored ones.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApplication::class)
class BootUpReceiverJobsTest {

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
}
