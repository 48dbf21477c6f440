/*
 * Derives a month's display texts from the date of its first non-null day: the localized full
 * month name with a capitalized first letter, and the year.
 */
package com.garneren.mobile.android.bookingflow_ui.calendar.extension

import com.garneren.mobile.android.bookingflow_ui.calendar.util.CalendarMonth
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

/**
 * firstNotNullOf throws if every day in every week is null.
 */
internal fun CalendarMonth.getFirstDate(): LocalDate = weeks.flatMap { calendarWeek ->
    calendarWeek.days.map {
        it
    }
}.firstNotNullOf { it }.date

internal fun CalendarMonth.getMonthTitle(): String {
    val monthText = getFirstDate().month
        .getDisplayName(TextStyle.FULL, Locale.getDefault()) ?: ""
    return if (monthText.isNotEmpty()) {
        buildString {
            // Only the first character is title-cased, so "janvier" becomes "Janvier" and the rest
            // is kept unchanged.
            append(
                monthText[0].let { char ->
                    if (char.isLowerCase()) char.titlecase(Locale.getDefault())
                    else char.toString()
                }
            )
            append(monthText.substring(1))
        }
    } else {
        monthText
    }
}

internal fun CalendarMonth.getYearText(): String = getFirstDate().year.toString()
