/*
 * Date helpers over the user's entered connections, driven by outbound dates: day gaps, stay
 * length, ordering checks and the nearest set date around an index.
 */
package com.garneren.mobile.android.bookingflow_ui.common.extension

import com.garneren.mobile.android.booking.feature.state.UserInputConnection
import java.time.LocalDate
import java.time.temporal.ChronoUnit

fun List<UserInputConnection>.getDaysBetweenConnections(selectedIndex: Int): Long {
    // For index 2, this counts days from connection 1's outbound date to connection 2's; index 0
    // or an out-of-range index gives 0.
    val departure = getOrNull(selectedIndex - 1)?.outboundDate
    val arrival = getOrNull(selectedIndex)?.outboundDate

    return if (departure != null && arrival != null) {
        ChronoUnit.DAYS.between(departure, arrival)
    } else {
        0
    }
}

fun UserInputConnection.getStayDays(): Long {
    return if (this.outboundDate != null && this.inboundDate != null) {
        ChronoUnit.DAYS.between(this.outboundDate, this.inboundDate)
    } else {
        0
    }
}

fun List<UserInputConnection>.areDatesOrdered(): Boolean {
    // Any null outbound date makes the list unordered, equal dates count as ordered, and lists of
    // zero or one item return true.
    for (i in 0..< size - 1) {
        val today = this.getOrNull(i)?.outboundDate
        val nextDay = this.getOrNull(i + 1)?.outboundDate
        if (today == null || nextDay == null || today.isAfter(nextDay)) {
            return false
        }
    }
    return true
}

fun List<UserInputConnection>.findNextDate(currentIndex: Int): LocalDate? {
    for (i in currentIndex + 1 until this.size) {
        this.getOrNull(i)?.outboundDate?.let { return it }
    }
    return null
}

fun List<UserInputConnection>.findPreviousDate(currentIndex: Int): LocalDate? {
    for (i in currentIndex - 1 downTo 0) {
        this.getOrNull(i)?.outboundDate?.let { return it }
    }
    return null
}
