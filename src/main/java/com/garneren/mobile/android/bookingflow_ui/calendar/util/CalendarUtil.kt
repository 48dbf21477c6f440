package com.garneren.mobile.android.bookingflow_ui.calendar.util

import com.garneren.mobile.android.bookingflow_ui.calendar.util.CalendarMonth.CalendarWeek
import java.time.DayOfWeek
import java.time.LocalDate

internal object CalendarUtil {

    /**
     * Creates a [CalendarMonth] object for the month of the given [dateFromMonth].
     * The month is split into weeks, each [CalendarMonth.CalendarWeek] containing 7 slots, from [DayOfWeek.MONDAY]
     * to [DayOfWeek.SUNDAY], each holding a [CalendarMonth.CalendarWeek.CalendarDay] or null.
     * Slots of days outside of the month, or of days that are not before [lastDate], stay null.
     */
    internal fun createMonth(
        dateFromMonth: LocalDate,
        lastDate: LocalDate
    ): CalendarMonth { // TRANSFORMER CE CODE-LA EN FUNCTION DANS CALENDARVIEWMODEL ?????
        val result = mutableListOf<CalendarWeek>()

        // Only the year and month of dateFromMonth are used; its day is replaced by 1.
        val firstDayOfMonth: LocalDate = dateFromMonth.withDayOfMonth(1)

        // We keep the last day of the month to know which day we should stop into that month
        val lastDayOfMonth: Int = firstDayOfMonth.lengthOfMonth()
        // Slot index is DayOfWeek.ordinal, so MONDAY is 0 and SUNDAY is 6. A month starting on a
        // Wednesday leaves slots 0 and 1 of its first week null.
        var currentMonth = mutableListOf<CalendarWeek.CalendarDay?>(null, null, null, null, null, null, null)

        // We iterate through the days of the month
        for (day in 1..lastDayOfMonth) {
            // and for each day, we create this date
            val currentDate = LocalDate.of(firstDayOfMonth.year, firstDayOfMonth.month, day)

            // We only add the day in our days list if it is BEFORE = is strictly smaller than the lastDate
            if (currentDate.isBefore(lastDate)) {
                // and place the days at their matching, correct index (MONDAY to SUNDAY > 0 to 6 ; 1rst day of the month = TUESDAY, we return index 1 > currentMonth[index] = day object
                currentMonth[currentDate.dayOfWeek.ordinal] =
                    CalendarWeek.CalendarDay(currentDate)
            }

            // But we add the current week to the returned objects if now:
            // - we closed the week: current day is a SUNDAY
            // - or it is the last day of the month (the last week of the month may end before SUNDAY)
            // So as a result, we will have multiple weeks, sometimes with null days outside of the month or not before lastDate
            if (currentDate.dayOfWeek == DayOfWeek.SUNDAY || currentDate.dayOfMonth == lastDayOfMonth) {
                // The week keeps a reference to this list, so a new list is created below.
                // Clearing this one would also empty the week just added.
                result.add(CalendarWeek(currentMonth))

                // We then start a new week filled with nulls
                currentMonth = mutableListOf(null, null, null, null, null, null, null)
            }
        }

        return CalendarMonth(result)
    }

    /**
     * For a given range of dates (between [startDate] and [lastDate]), we compute the 1st day of each month
     * EG: From 21 May 2026 to 27 Aug 2026, [listMonthStarts] returns [May 1 2026, June 1 2026, July 1 2026, August 1 2026]
     */
    internal fun listMonthStarts(startDate: LocalDate, lastDate: LocalDate): List<LocalDate> {
        // The set drops duplicate dates and keeps insertion order. For 21 May 2026 and 16 May 2027
        // (startDate plus 360 days), this yields 13 first days, May 2026 through May 2027.
        val result = mutableSetOf<LocalDate>()

        // We start from the first day of the month of startDate
        var current = startDate.withDayOfMonth(1)

        // While we are < to lastDate, we retrieve all FIRST days of months between this dates
        while (current.isBefore(lastDate)) {
            // A month is listed only if its first day is before lastDate, so a lastDate on the 1st
            // leaves its own month out.
            result.add(current)
            // From day 1, plusMonths never clamps the day, so each step lands on the first day of
            // the next month.
            current = current.plusMonths(1).withDayOfMonth(1)
        }

        return result.toList()
    }

    /**
     * Will create a list of CalendarMonth objects, from the month of [startDate] until 360 days after [startDate].
     */
    internal fun buildCalendar(startDate: LocalDate): List<CalendarMonth> {
        // We get the last date, 360 days after startDate; days from this date on are left empty
        val lastDate = startDate.plusDays(360L)

        // We retrieve a list of all the months between startDate and lastDat
        val months: List<LocalDate> = listMonthStarts(startDate, lastDate)

        // We create our object CalendarMonth
        return months
            .map { month -> createMonth(month, lastDate) }
            // We only keep the months that contain at least one week
            .filter { CalendarMonth -> CalendarMonth.weeks.isNotEmpty() }
    }
}
