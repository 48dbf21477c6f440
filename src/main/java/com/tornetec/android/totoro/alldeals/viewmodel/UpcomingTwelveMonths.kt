/*
 * Builds calendar entries for the current month and the eleven months after it, then stores them
 * in the pending filter and copies that filter into the applied filter flow.
 */
package com.tornetec.android.totoro.alldeals.viewmodel

import com.tornetec.android.totoro.alldeals.model.CalendarData
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.flow.update

/**
 * Upcoming 12 months utility method.
 */
internal fun AllDealsViewModel.loadUpcomingTwelveMonths() {
    val currentDate = LocalDate.now()
    val monthsList = mutableListOf<CalendarData>()

    // Add the next 12 months
    for (lineIndex in 0..11) {
        // Each offset is added to today's date rather than to the previous result. plusMonths
        // clamps the day, so 31 January plus one month gives the end of February and the month
        // stays correct.
        val futureDate = currentDate.plusMonths(lineIndex.toLong())
        val monthName = futureDate.month.getDisplayName(
            TextStyle.SHORT,
            Locale.getDefault()
        ) // Example: "Jan"
        // Pads the month number to two digits, so March becomes "03".
        val monthNumber =
            String.format(Locale.getDefault(), "%02d", futureDate.month.value) // Example: "01"
        val year = futureDate.year.toString()
        monthsList.add(
            CalendarData(
                monthName = monthName,
                monthNumber = monthNumber,
                year = year
            )
        )
    }

    pendingFilterMutableFlow.update {
        // If the pending filter is null, it stays null and the months list is dropped.
        it?.copy(calendarList = monthsList.toList())
    }

    // Runs after the update, so the applied filter receives the same pending value, including a
    // null one.
    filterMutableFlow.value = pendingFilterMutableFlow.value
}
