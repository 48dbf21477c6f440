package com.tornetec.android.totoro.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.garneren.mobile.android.cul.alarm.IAlarmRepository
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class BootUpReceiver : BroadcastReceiver(), KoinComponent {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            //coroutine scope just for reading it back at the moment when rebooting
            runBlocking {
                //Read all the reminders from the DB
                val alarmRepository: IAlarmRepository = get()
                val alarms = alarmRepository.getAllAlarms()
                // Taken once, so every alarm is compared against the same instant.
                val now = Date()

                //Set the alarms
                for (alarm in alarms) {
                    // The stored value is read as epoch milliseconds; alarms with no expiration
                    // date are skipped, neither deleted nor rescheduled.
                    val expirationDate = alarm.expirationDate?.let { Date(it) }
                    expirationDate?.let {
                        if (expirationDate.before(now)) {
                            //Clean the alarms that have expired
                            alarmRepository.deleteAlarm(alarm)
                        } else {
                            // Noticed alarms that are still pending stay stored but are not
                            // scheduled again.
                            if (!alarm.noticed) {
                                alarmRepository.setAlarm(alarm)
                            }
                        }
                    }
                }
            }
        }
    }
}
