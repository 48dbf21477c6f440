/*
 * Immutable snapshot pairing the rendered calendar items with the current selection validity.
 */
package com.garneren.mobile.android.bookingflow_ui.calendar.model

internal data class CalendarState(val calendarItems: List<CalendarItem>, val calendarValidity: CalendarValidity)
