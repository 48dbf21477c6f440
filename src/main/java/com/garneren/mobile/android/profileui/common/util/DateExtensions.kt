package com.garneren.mobile.android.profileui.common.util

import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Base date in 1980
 */
val baseDate1980: LocalDate = LocalDate.of(1980, 1, 1)

/**
 * Base date in 1900
 */
val baseDate1900: LocalDate = LocalDate.of(1900, 1, 1)

/**
 * Format a [LocalDate] to string with a specific format
 *
 * @param format Should be something like *yyyy-MM-dd* or *dd/MM/yyyy*. More info [DateTimeFormatter]
 *
 * @return the string representation of the date. If there is any error, it will return null
 */
fun LocalDate.formatDate(format: String = "yyyy-MM-dd"): String? {
    // An invalid pattern, or one with fields a LocalDate lacks such as hours, gives null here
    // instead of an exception.
    return try {
        this.format(DateTimeFormatter.ofPattern(format))
    } catch (e: Exception) {
        null
    }
}

/**
 * Parse a [String] to [LocalDate] with a specific format
 *
 * @param pattern Should be something like *yyyy-MM-dd* or *dd/MM/yyyy*. More info [DateTimeFormatter]
 *
 * @return a [LocalDate] date from the string. If there is any error, it will return null
 */
fun String.parseDate(pattern: String = "yyyy-MM-dd"): LocalDate? {
    // Null covers both an invalid pattern and text that does not match it, so callers cannot tell
    // the two apart.
    return try {
        LocalDate.parse(this, DateTimeFormatter.ofPattern(pattern))
    } catch (e: Exception) {
        null
    }
}

/**
 * Date a date-of-birth picker opens on when no date is set yet
 */
fun getDefaultDateOfBirth(): LocalDate = baseDate1980

/**
 * Earliest date of birth a picker offers
 */
fun getMinimumDateOfBirth(): LocalDate = baseDate1900

/**
 * The date as the server takes it (yyyy-MM-dd), or null if it cannot be formatted
 */
fun LocalDate.toServerDateString(): String? = formatDate()
