/*
 * Keeps alarms keyed by type and an optional linked object, with AlarmDataSource holding the
 * records and IAlarmManager receiving newly set alarms. setAlarm writes to both, while trigger,
 * notice and delete calls touch only the data source. setTTTReservationsAlarms hands each eligible
 * reservation to createTTTAlarm, which derives two consecutive windows from its createdAt and
 * skips existing or already ended ones.
 */
package com.garneren.mobile.android.cul.alarm

import com.garneren.mobile.android.cul.alarm.IAlarmRepository.Companion.ALARM_TTT_FIRST
import com.garneren.mobile.android.cul.alarm.IAlarmRepository.Companion.ALARM_TTT_SECOND
import com.garneren.mobile.android.cul.alarm.model.Alarm
import com.garneren.mobile.android.cul.alarm.source.AlarmDataSource
import com.garneren.mobile.android.cul.alarm.source.IAlarmManager
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation

// Durations in milliseconds
private const val HOUR = 60 * 60 * 1000
/**
 * HOUR is 3,600,000 ms and DAY 86,400,000 ms; DAY * 2 = 172,800,000 still fits in Int.
 */
private const val DAY = 24 * HOUR

class AlarmRepository(
    private val alarmDataSource: AlarmDataSource,
    private val alarmManager: IAlarmManager
) : IAlarmRepository {

    override suspend fun setAlarm(alarm: Alarm) {
        alarmDataSource.insert(alarm)
        alarmManager.saveAlarm(alarm)
    }

    override suspend fun getAlarm(type: String, linkedObject: String?): Alarm? {
        return alarmDataSource.getAlarm(type, linkedObject)
    }

    override suspend fun getAllAlarms(): List<Alarm> {
        return alarmDataSource.getAllAlarms()
    }

    override suspend fun deleteAlarm(alarm: Alarm) {
        // An alarm with a null id is left as is and nothing is deleted.
        alarm.id?.let {
            alarmDataSource.deleteById(it)
        }
    }

    override suspend fun getActiveAlarmsByType(type: String): List<Alarm> {
        val now = System.currentTimeMillis()

        // An alarm is active when startDate <= now <= expirationDate and noticed is false; a null
        // start or expiration date drops it.
        return loadAlarmsByType(type).filter { alarm ->
            alarm.startDate?.let { startDate ->
                alarm.expirationDate?.let { endDate ->
                    (now <= endDate) && (startDate <= now && alarm.noticed == false)
                }
            } ?: false
        }
    }

    suspend fun loadAlarmsByType(type: String) = alarmDataSource.getAlarmsByType(type)

    override suspend fun markAsTriggered(type: String, linkedObject: String?) {
        // If no alarm matches type and linkedObject, nothing happens.
        getAlarm(type, linkedObject)?.let { alarm -> triggerAlarm(alarm) }
    }

    override suspend fun setTTTReservationsAlarms(reservations: List<Reservation>) {
        reservations
            .filter { it.eligible == true }
            .forEach {
                // set both TTT alarms for each reservation
                createTTTAlarm(ALARM_TTT_FIRST, it)
                createTTTAlarm(ALARM_TTT_SECOND, it)
            }
    }

    private suspend fun createTTTAlarm(type: String, reservation: Reservation) {
        // linked object => reservation id
        val reservationId = reservation.reservationId

        // if an alarm already exist for this reservation, don't create a new one
        if (getAlarm(type, reservationId) == null) {
            // A reservation with a null createdAt gets no alarm; otherwise createdAt is the
            // reference time T for both windows.
            reservation.createdAt?.let { creationDate ->
                // 01 - Compute the alarm dates
                // first alarm => from 2 days to 6 hours before TTT
                // second alarm => from 6 hours before TTT until TTT
                val endDate = creationDate.minus(
                    when (type) {
                        ALARM_TTT_FIRST -> HOUR * 6
                        else -> 0
                    }
                )
                // The first alarm runs from T - 48 h to T - 6 h and the second from T - 6 h to T,
                // so the two windows meet at T - 6 h.
                val startDate = creationDate.minus(
                    when (type) {
                        ALARM_TTT_FIRST -> DAY * 2
                        else -> HOUR * 6
                    }
                )

                // Only windows already over are skipped: at now = T - 3 h the first alarm is
                // dropped but the second is still created.
                if (endDate <= System.currentTimeMillis()) {
                    return@let
                }

                // 02 - Create the alarm model
                val alarm = Alarm(
                    type = type,
                    startDate = startDate,
                    expirationDate = endDate,
                    linkedObject = reservation.reservationId
                )

                // 03 - Set the new alarm
                setAlarm(alarm)
            }
        }
    }

    /**
     * Sets the flag on the given instance and writes it back with insert; the alarm manager is not
     * called again.
     */
    suspend fun triggerAlarm(alarm: Alarm) {
        alarm.triggered = true
        alarmDataSource.insert(alarm)
    }

    override suspend fun noticeAlarm(alarm: Alarm) {
        alarm.noticed = true
        alarmDataSource.insert(alarm)
    }

    override suspend fun markAsNoticed(type: String, linkedObject: String?) {
        getAlarm(type, linkedObject)?.let { alarm ->
            noticeAlarm(alarm)
        }
    }
}
