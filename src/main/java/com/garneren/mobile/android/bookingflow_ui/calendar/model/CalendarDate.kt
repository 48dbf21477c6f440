package com.garneren.mobile.android.bookingflow_ui.calendar.model

import com.garneren.mobile.android.bookingflow_ui.calendar.util.CalendarMonth.CalendarWeek.CalendarDay

/**
 * The base day is nullable only so that Invalid can hold no day; every other subtype overrides it
 * as non-null, so day can be read without a null check once Invalid is ruled out. Because the
 * class is sealed, a when expression over it must cover all eleven subtypes, so adding a state
 * makes those branches fail to compile until they handle it. Data class equality compares day and
 * subtype, so Valid and Past with the same day are not equal.
 */
sealed class CalendarDate(open val day: CalendarDay?) {

    /**
     * Represents the current date of the calendar.
     *
     * @property day The [CalendarDay] associated with the current date.
     */
    data class Current(
        override val day: CalendarDay,
    ) : CalendarDate(day)

    /**
     * Represents a selected date within the calendar used for inbound (e.g. return) scenarios.
     *
     * @property day The [CalendarDay] associated with the inbound selection.
     */
    data class InboundSelection(
        override val day: CalendarDay,
    ) : CalendarDate(day)

    /**
     * Represents an outbound date selection in an open-ended scenario (no fixed return date).
     *
     * @property day The [CalendarDay] associated with the open-ended outbound selection.
     */
    data class OpenEndedOutboundSelection(
        override val day: CalendarDay,
    ) : CalendarDate(day)

    /**
     * Represents an outbound selected date within the calendar.
     *
     * @property day The [CalendarDay] associated with the selection.
     */
    data class OutboundSelection(
        override val day: CalendarDay,
    ) : CalendarDate(day)

    /**
     * Represents a selected date within the calendar in a one way trip.
     *
     * @property day The [CalendarDay] associated with the one way selection.
     */
    data class OneWaySelection(
        override val day: CalendarDay,
    ) : CalendarDate(day)

    /**
     * Represents a generic selected date within the calendar.
     *
     * @property day The [CalendarDay] associated with the selection.
     */
    data class Selection(
        override val day: CalendarDay,
    ) : CalendarDate(day)

    /**
     * Represents a selected date in a same-day trip scenario.
     *
     * @property day The [CalendarDay] associated with the same-day selection.
     */
    data class SameDaySelection(
        override val day: CalendarDay,
    ) : CalendarDate(day)

    /**
     * Represents a date in the past (before the current date).
     *
     * @property day The [CalendarDay] associated with the past date.
     */
    data class Past(
        override val day: CalendarDay,
    ) : CalendarDate(day)

    /**
     * Represents an invalid or empty cell inside the calendar grid.
     *
     * @property day Always null for invalid entries.
     */
    data object Invalid : CalendarDate(null)

    /**
     * Represents any valid date that is not currently selected.
     *
     * @property day The [CalendarDay] associated with the valid date.
     */
    data class Valid(
        override val day: CalendarDay,
    ) : CalendarDate(day)

    /**
     * Represents a date exceeding the allowed booking window.
     *
     * @property day The [CalendarDay] associated with the out-of-range date.
     */
    data class TooFarIntoTheFuture(
        override val day: CalendarDay,
    ) : CalendarDate(day)
}
