package com.garneren.mobile.android.cul.calendar

import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation

/**
 * Interface to define the methods to format the events for the calendar.
 */
interface ICalendarEventFormatter {
    fun formatEventTitle(
        segment: ResSegment
    ): String

    /**
     * checkinTime is nullable, so implementations must still produce a description without it.
     */
    fun formatEventDescription(
        reservation: Reservation,
        segment: ResSegment,
        checkinTime: Long?
    ): String

    fun formatEventLocation(
        segment: ResSegment
    ): String
}
