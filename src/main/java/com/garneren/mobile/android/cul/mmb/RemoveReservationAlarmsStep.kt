/*
 * Looks up two fixed alarm keys for the reservation's id and deletes each alarm found.
 */
package com.garneren.mobile.android.cul.mmb

import com.garneren.mobile.android.cul.alarm.model.Alarm
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation

/**
 * Removes a reservation alarms.
 *
 * @param reservation the reservation to remove
 * @see removeReservation
 */
internal suspend fun ManageMyBookingRepository.removeReservationAlarms(reservation: Reservation) {
    // Either lookup may return null, so the array holds nullable entries.
    val alarms: Array<Alarm?> = arrayOf(
        alarmRepository.getAlarm("TTT_ALARM_FIRST", reservation.reservationId),
        alarmRepository.getAlarm("TTT_ALARM_SECOND", reservation.reservationId)
    )
    // Null entries are skipped, so deleteAlarm only receives alarms that were returned.
    alarms.filterNotNull().forEach { alarm ->
        alarmRepository.deleteAlarm(alarm)
    }
}
