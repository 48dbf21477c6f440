package com.garneren.mobile.android.bookingflow_ui.calendar.util

import java.time.LocalDate

/**
 * Weeks are in calendar order; only the first and the last can have null slots at their edges.
 */
data class CalendarMonth(
    val weeks: List<CalendarWeek>
) {
    data class CalendarWeek(
        // Monday to Sunday; a null slot has no day to show
        val days: List<CalendarDay?>
    ) {
        data class CalendarDay(
            val date: LocalDate
        )
    }
}
