package com.garneren.mobile.android.cul.mmb

import com.garneren.mobile.android.travelapi.reservation.entity.Reservation

/**
 * Removes a single reservation from Calendar
 *
 * @param reservation : reservation that needs to be removed from calendar
 *
 * @see removeReservation
 */
internal suspend fun ManageMyBookingRepository.removeReservationFromCalendar(reservation: Reservation) {
    // Exceptions from the calendar repository propagate, since nothing is caught here.
    calendarRepository.removeReservationEvents(reservation)
}
