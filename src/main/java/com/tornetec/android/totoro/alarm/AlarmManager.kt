package com.tornetec.android.totoro.alarm

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.garneren.mobile.android.cul.alarm.model.Alarm
import com.garneren.mobile.android.cul.alarm.source.IAlarmManager
import android.app.AlarmManager as AndroidAlarmManager

/**
 * Implementation of the [IAlarmManager] interface for managing alarms.
 *
 * This manager handles the scheduling of alarms using the Android [AndroidAlarmManager].
 *
 * @property context The application context.
 */
class AlarmManager(private val context: Context) : IAlarmManager {

    /**
     * Creates a [PendingIntent] for the [AlarmReceiver] with the alarm data.
     *
     * @param context The application context.
     * @param alarm The alarm object containing the data to be passed to the intent.
     * @return A [PendingIntent] ready to be scheduled by [AndroidAlarmManager].
     */
    private fun createPendingIntent(context: Context, alarm: Alarm): PendingIntent {
        // The action must equal KEY_TRINITY_ALARM, or AlarmReceiver ignores the broadcast. The
        // extras are read back under the same keys.
        val intent = Intent(context, AlarmReceiver::class.java).apply {
            action = KEY_TRINITY_ALARM
            putExtra(EXTRA_ALARM_TYPE, alarm.type)
            putExtra(EXTRA_START_DATE, alarm.startDate)
            putExtra(EXTRA_EXPIRATION_DATE, alarm.expirationDate)
            putExtra(EXTRA_LINKED_OBJECT, alarm.linkedObject)
        }

        // On Android 12+ (API 31+), PendingIntents must explicitly state their mutability.
        // For older versions, FLAG_UPDATE_CURRENT is used.
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        // PendingIntent matching ignores extras. Two alarms with the same linked object therefore
        // share one PendingIntent, and scheduling the second replaces the first.
        return PendingIntent.getBroadcast(
            context,
            // Request code derived from the linked object (0 when there is none).
            alarm.linkedObject.hashCode(),
            intent,
            flag
        )
    }

    /**
     * Saves the given alarm by scheduling it via [AndroidAlarmManager].
     * Nothing is scheduled when the alarm has no start date.
     *
     * @param alarm The [Alarm] object to schedule.
     */
    override suspend fun saveAlarm(alarm: Alarm) {
        // The start date is wall-clock epoch milliseconds. An alarm without one is silently not
        // scheduled.
        val startDate = alarm.startDate ?: return
        val pendingIntent = createPendingIntent(context, alarm)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AndroidAlarmManager

        // set() is inexact on API 19+, so delivery may be deferred past startDate.
        alarmManager.set(AndroidAlarmManager.RTC_WAKEUP, startDate, pendingIntent)
    }

    companion object
}
