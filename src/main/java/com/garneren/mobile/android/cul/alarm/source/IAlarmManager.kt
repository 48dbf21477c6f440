/*
 * Declares a suspending contract for persisting an Alarm.
 */
package com.garneren.mobile.android.cul.alarm.source

import com.garneren.mobile.android.cul.alarm.model.Alarm

interface IAlarmManager {
    suspend fun saveAlarm(alarm: Alarm)
}
