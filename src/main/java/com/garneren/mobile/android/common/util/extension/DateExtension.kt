package com.garneren.mobile.android.common.util.extension

import android.annotation.SuppressLint
import com.garneren.mobile.android.common.util.Log
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Formats a date in milliseconds to a [LocalDate] via the attributed zoneId
 *
 * @param zoneId
 * @return the resulting [LocalDate]
 */
fun Long.epochMillisToLocalDate(zoneId: ZoneId = ZoneId.of("UTC")): LocalDate {
    val instant = Instant.ofEpochMilli(this)
    // The day depends on zoneId: epoch 0 falls on different days in zones either side of UTC.
    return instant.atZone(zoneId).toLocalDate()
}

/**
 * Formats a date in[LocalDate] to a [Long] via the attributed zoneId
 *
 * @param zoneId
 * @return the resulting epoch milliseconds, or the current time if the date is null
 */
fun LocalDate?.localDateToEpochMillis(zoneId: ZoneId = ZoneId.of("UTC")): Long =
    this?.atStartOfDay(zoneId)?.toInstant()?.toEpochMilli() ?: System.currentTimeMillis()

/**
 * Formats a date in milliseconds to a [LocalDateTime] via the attributed zoneId
 *
 * @param zoneId
 * @return the resulting [LocalDateTime]
 */
fun Long.epochMillisToLocalDateTime(zoneId: ZoneId = ZoneId.of("UTC")): LocalDateTime {
    val instant = Instant.ofEpochMilli(this)
    return instant.atZone(zoneId).toLocalDateTime()
}

/** Returns string local date in format via DateTimeFormatter
 * */
@SuppressLint("ConstantLocale")
private val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE dd MMM")

fun LocalDate.formatDate(): String? =
    try {
        // Day and month names follow the default locale captured when the formatter is created,
        // not a later locale change.
        dateFormatter.format(this)
    } catch (e: Exception) {
        Log.logErrorWithCause("javaClass", "error in formatting date", e)
        // Returns null instead of throwing, so callers must handle a missing label.
        null
    }

/**
 * Returns the start of this day, in the given zone (the device's by default), as epoch milliseconds.
 */
fun LocalDate.toEpochMillis(zoneId: ZoneId = ZoneId.systemDefault()): Long =
    atStartOfDay(zoneId).toInstant().toEpochMilli()
