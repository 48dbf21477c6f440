package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.extension

import java.time.Duration

/**
 * Computes the hours and minutes from a duration in minutes
 */
internal fun Long.toHoursAndMinutes(): Pair<Long, Long> {
    val duration = Duration.ofMinutes(this)
    // Hours are not wrapped at a day, so 1500 minutes gives (25, 0).
    return duration.toHours() to duration.toMinutes() % 1440 % 60
}
