package com.garneren.mobile.android.common.util.extension

import com.garneren.mobile.android.common.util.Log
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

private val isoDateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

/**
 * Number of days between two dates.
 * If one of the two dates is null, a 0 is returned.
 *
 * @param dateA start date
 * @param dateB second date
 */
fun daysBetween(dateA: LocalDate?, dateB: LocalDate?): Int {
    return if (dateA != null && dateB != null) {
        kotlin.math.abs(ChronoUnit.DAYS.between(dateA, dateB).toInt())
    } else {
        0
    }
}

/**
 * Number of days between two dateTimes.
 * If one of the two dateTimes is null, a 0 is returned.
 *
 * @param dateA start date
 * @param dateB second date
 */
fun daysBetweenDateTimes(dateA: LocalDateTime?, dateB: LocalDateTime?): Int {
    return if (dateA != null && dateB != null) {
        ChronoUnit.DAYS.between(dateA.toLocalDate().atStartOfDay(), dateB.toLocalDate().atStartOfDay()).toInt()
    } else {
        0
    }
}

/**
 * Determine if a date is in the future considering only the date, not the time.
 *
 * @param now a date to compare with the current one
 * @return In the LocalDate format, return if the given date is after or equal to today
 */
fun isTodayOrFuture(now: LocalDate?): Boolean {
    val current = LocalDate.now()
    return if (now != null) {
        (now.year > current.year) || (now.year == current.year) && (now.dayOfYear >= current.dayOfYear)
    } else {
        false
    }
}

/**
 * Log exception and return a null String.
 */
private fun logFormatError(e: Exception): String? {
    Log.logErrorWithCause(
        "logErrorAndReturn",
        "error in formatting date", e
    )

    return null
}

/**
 * Format a [LocalDate] in ISO format (yyyy-MM-dd)
 */
fun LocalDate.toIsoString(): String? = try {
    isoDateFormatter.format(this)
} catch (e: Exception) {
    logFormatError(e)
}

/**
 * Parse a [String] with the given pattern (ISO format yyyy-MM-dd by default) to a [LocalDate]
 */
fun String.parseLocalDate(pattern: String = "yyyy-MM-dd") = try {
    LocalDate.parse(this, DateTimeFormatter.ofPattern(pattern))
} catch (e: Exception) {
    Log.logErrorWithCause(
        "toLocalDateOfPattern",
        "error in formatting date", e
    )
    null
}
