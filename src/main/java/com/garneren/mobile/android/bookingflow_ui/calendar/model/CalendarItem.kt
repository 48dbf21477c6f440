package com.garneren.mobile.android.bookingflow_ui.calendar.model

/**
 * CalendarItem representing what will be displayed in the calendar list
 */
internal sealed class CalendarItem {

    /**
     * Represents the short names of the week days (e.g. Mon, Tue…) displayed above the calendar.
     *
     * @property dayNames List of short names representing the days of the week.
     */
    data class DayNames(
        val dayNames: List<String>,
    ) : CalendarItem()

    /**
     * Represents the header of the month, typically located above the grid of days.
     *
     * @property monthName full name of the month with year or not (e.g. "October 2025").
     * @property scrollTo indicates whether the calendar should automatically scroll to this month.
     */
    data class MonthHeader(
        val monthName: String,
        val scrollTo: Boolean,
    ) : CalendarItem()

    /**
     * Represents one week row containing its dates.
     *
     * @property dates List of [CalendarDate] objects representing each day in the week.
     */
    data class WeekWithDates(
        val dates: List<CalendarDate>,
    ) : CalendarItem()
}
