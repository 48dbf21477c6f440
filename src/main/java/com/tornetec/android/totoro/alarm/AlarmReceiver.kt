package com.tornetec.android.totoro.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import org.koin.core.component.KoinComponent

/**
 * A [BroadcastReceiver] responsible for receiving alarm broadcasts from the AlarmManager.
 *
 * This receiver is triggered when a scheduled TTT alarm occurs.
 * It validates the received intent and starts the [AlarmTTTService] in the background to handle
 * the notification logic.
 */
class AlarmReceiver : BroadcastReceiver(), KoinComponent {
    
    /**
     * This method is called when the BroadcastReceiver is receiving an Intent broadcast.
     *
     * It checks if the received action matches the expected alarm action ([KEY_TRINITY_ALARM]).
     * If so, it extracts necessary data from the intent and, for TTT alarm types, enqueues the
     * [AlarmTTTService] to perform the actual work (checking reservation status and showing notifications).
     *
     * @param context The Context in which the receiver is running.
     * @param intent The Intent being received.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts with any other action are ignored.
        if (intent.action == KEY_TRINITY_ALARM) {
            val alarmType = intent.getStringExtra(EXTRA_ALARM_TYPE)

            // A fresh Intent carries only the four alarm extras through to the service.
            val alarm = Intent().apply {
                putExtra(EXTRA_ALARM_TYPE, alarmType)
                // Missing long extras become 0L. An expiration of 0 makes AlarmTTTService treat
                // the alarm as already expired.
                putExtra(EXTRA_START_DATE, intent.getLongExtra(EXTRA_START_DATE, 0L))
                putExtra(EXTRA_EXPIRATION_DATE, intent.getLongExtra(EXTRA_EXPIRATION_DATE, 0L))
                putExtra(EXTRA_LINKED_OBJECT, intent.getStringExtra(EXTRA_LINKED_OBJECT))
            }

            // Only the two TTT types reach the service. Any other type, or a null one, is dropped.
            if (alarmType == "TTT_ALARM_FIRST" || alarmType == "TTT_ALARM_SECOND") {
                // JobIntentService requires one fixed job ID for all work enqueued to the same
                // service class.
                val jobId = 2000
                JobIntentService.enqueueWork(
                    context,
                    AlarmTTTService::class.java,
                    jobId,
                    alarm
                )
            }
        }
    }

}
