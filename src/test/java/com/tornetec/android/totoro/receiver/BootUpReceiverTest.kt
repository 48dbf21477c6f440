/*
 * Calls BootUpReceiver.onReceive directly, with a Koin context whose only binding is a recording
 * alarm repository, and checks which stored alarms the receiver deletes and which it sets again.
 * Koin is started before each test and stopped after it, because startKoin fails while a context
 * is already running.
 */
package com.tornetec.android.totoro.receiver

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.cul.alarm.IAlarmRepository
import com.garneren.mobile.android.cul.alarm.model.Alarm
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/**
 * Reminders rescheduled after a reboot: the receiver reads the stored alarms, drops the expired
 * ones, sets again the pending ones not yet noticed, and leaves the rest as they are.
 */
@RunWith(RobolectricTestRunner::class)
class BootUpReceiverTest {
    /**
     * JUnit makes a new instance for each test, so every test starts with empty stored, set and
     * deleted lists.
     */
    private val repository = RecordingAlarmRepository()

    @Before
    fun setUp() {
        startKoin { modules(module { single<IAlarmRepository> { repository } }) }
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Each call uses a fresh receiver and an intent that carries only the action.
     */
    private fun receive(action: String) =
        BootUpReceiver().onReceive(ApplicationProvider.getApplicationContext<Application>(), Intent(action))

    @Test
    fun bootReschedulesPendingAlarmsAndDropsExpiredOnes() {
        // Cases: expired lies an hour in the past, pending an hour ahead and not noticed, noticed
        // is ahead but marked noticed, and noExpiry has no expiration date.
        val hour = 3_600_000L
        val now = System.currentTimeMillis()
        val expired = Alarm(id = 1, type = IAlarmRepository.ALARM_TTT_FIRST, expirationDate = now - hour)
        val pending = Alarm(id = 2, type = IAlarmRepository.ALARM_TTT_SECOND, expirationDate = now + hour)
        val noticed = Alarm(id = 3, type = IAlarmRepository.ALARM_TTT_FIRST, expirationDate = now + hour, noticed = true)
        val noExpiry = Alarm(id = 4, type = IAlarmRepository.ALARM_TTT_FIRST)
        repository.stored += listOf(expired, pending, noticed, noExpiry)

        receive(Intent.ACTION_BOOT_COMPLETED)

        // These are exact-list comparisons, so deleting or setting noticed or noExpiry as well
        // would also fail the test.
        assertEquals(listOf(expired), repository.deleted)
        assertEquals(listOf(pending), repository.set)
    }

    @Test
    fun otherBroadcastsTouchNoAlarm() {
        // An expiration of 0 is long past, so a boot broadcast would delete this alarm; the locale
        // broadcast must leave it alone.
        repository.stored += Alarm(id = 1, expirationDate = 0)

        receive(Intent.ACTION_LOCALE_CHANGED)

        assertEquals(emptyList<Alarm>(), repository.deleted)
        assertEquals(emptyList<Alarm>(), repository.set)
    }

    /**
     * Records the receiver's calls; all other methods return null or empty lists and do nothing.
     */
    private class RecordingAlarmRepository : IAlarmRepository {
        val stored = mutableListOf<Alarm>()
        val set = mutableListOf<Alarm>()
        val deleted = mutableListOf<Alarm>()
        override suspend fun setAlarm(alarm: Alarm) { set += alarm }
        override suspend fun getAlarm(type: String, linkedObject: String?): Alarm? = null
        /**
         * Returns a copy, so deleteAlarm removing from stored cannot disturb a loop over the
         * returned list.
         */
        override suspend fun getAllAlarms(): List<Alarm> = stored.toList()
        /**
         * Also removes the alarm from stored, so a later getAllAlarms no longer returns it.
         */
        override suspend fun deleteAlarm(alarm: Alarm) { deleted += alarm; stored -= alarm }
        override suspend fun getActiveAlarmsByType(type: String): List<Alarm> = emptyList()
        override suspend fun markAsTriggered(type: String, linkedObject: String?) {}
        override suspend fun setTTTReservationsAlarms(reservations: List<Reservation>) {}
        override suspend fun noticeAlarm(alarm: Alarm) {}
        override suspend fun markAsNoticed(type: String, linkedObject: String?) {}
    }
}
