package com.garneren.mobile.android.cul.alarm

import com.garneren.mobile.android.cul.alarm.model.Alarm
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation

/**
 * An alarm is identified by its type plus an optional linkedObject. For TTT alarms the
 * linkedObject is the reservation id.
 */
interface IAlarmRepository {
    companion object {
        // - TTT Alarm -
        const val ALARM_TTT_FIRST = "TTT_ALARM_FIRST"
        /**
         * These strings are the stored alarm type used for lookups together with linkedObject.
         * Renaming one stops existing alarms from matching, so duplicates would be created.
         */
        const val ALARM_TTT_SECOND = "TTT_ALARM_SECOND"

    }

    /**
     * Store an alarm in DB and alarm manager
     * @param alarm Alarm will be save with these values
     */
    suspend fun setAlarm(alarm: Alarm)

    /**
     * Get an alarm from DB
     * @param type Type of the Alarm
     * @param linkedObject Linked object of the Alarm (optional)
     */
    suspend fun getAlarm(type: String, linkedObject: String? = null): Alarm?

    /**
     * Get all the alarm from the db
     */
    suspend fun getAllAlarms(): List<Alarm>

    /**
     * Delete the given alarm
     * @param alarm Alarm to delete
     */
    suspend fun deleteAlarm(alarm: Alarm)

    /**
     * Get all active alarms by type
     * @param type Type of the alarm
     */
    suspend fun getActiveAlarmsByType(type: String): List<Alarm>

    /**
     * Mark an alarm as triggered
     * @param type Type of the alarm
     * @param linkedObject Linked object of the alarm (optional)
     */
    suspend fun markAsTriggered(type: String, linkedObject: String? = null)

    /**
     * Set TTT Alarm (First and second one) based on the given reservation list
     * It will do nothing if the alarm already exists
     *
     * @param reservations List of reservations
     */
    suspend fun setTTTReservationsAlarms(reservations: List<Reservation>)

    /**
     * Mark the given alarm as noticed
     */
    suspend fun noticeAlarm(alarm: Alarm)

    /**
     * Mark the alarm to be noticed
     */
    suspend fun markAsNoticed(type: String, linkedObject: String? = null)
}
