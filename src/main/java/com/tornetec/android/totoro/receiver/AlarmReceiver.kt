/*
 * Receives alarm broadcasts and copies the alarm type, start and expiration timestamps and linked
 * object into a new intent. The intent is queued to AlarmTTTService only for the two TTT alarm
 * types, and any other type is ignored.
 */
package com.tornetec.android.totoro.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.tornetec.android.totoro.service.AlarmTTTService
import org.koin.core.component.KoinComponent

class AlarmReceiver: BroadcastReceiver(), KoinComponent {
    override fun onReceive(context: Context, intent: Intent) {
        val alarmType = intent.getStringExtra("ALARM_TYPE")
        val intentData = Intent()
        intentData.putExtra("ALARM_TYPE", alarmType)
        // A missing start or expiration timestamp is copied as 0.
        intentData.putExtra("START_DATE", intent.getLongExtra("START_DATE", 0))
        intentData.putExtra("EXPIRATION_DATE", intent.getLongExtra("EXPIRATION_DATE", 0))
        intentData.putExtra("LINKED_OBJECT", intent.getStringExtra("LINKED_OBJECT"))
        when (alarmType) {
            "TTT_ALARM_FIRST","TTT_ALARM_SECOND"-> {
                // Every TTT alarm is queued under the same job id, 2000, so all of them run
                // through the one AlarmTTTService work queue.
                JobIntentService.enqueueWork(
                    context,
                    AlarmTTTService::class.java,
                    // job id
                    2000,
                    intentData
                )
            }
        }
    }
}
