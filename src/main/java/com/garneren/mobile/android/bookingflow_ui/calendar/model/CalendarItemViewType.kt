/*
 * Enumerates three view types for calendar list rows; its companion object is empty.
 */
package com.garneren.mobile.android.bookingflow_ui.calendar.model

internal enum class CalendarItemViewType {
    MONTH_HEADER,
    DAY_NAMES,
    WEEK_WITH_DATES;

    companion object
}
