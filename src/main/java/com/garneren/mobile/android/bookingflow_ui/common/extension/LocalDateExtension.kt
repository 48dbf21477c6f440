/*
 * Formats dates as text for requests and trip display, returning null rather than throwing on
 * failure.
 */
package com.garneren.mobile.android.bookingflow_ui.common.extension

import android.util.Log
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Created once using the default locale, so weekday and month names use the locale current at
 * initialization.
 */
private val dateFormatterForTripInfo = DateTimeFormatter.ofPattern("EEE dd MMM")
private val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

/**
 * Convenience method to map [LocalDateTime] to [String]
 *
 */
fun LocalDateTime.mapToRequestFormat(): String? {
    return try {
        // The pattern writes only date fields, dropping the time part.
        dateFormatter.format(this)
    } catch (e: Exception) {
        Log.e("javaClass", "error in formatting date", e)
        null
    }
}

/**
 * Convenience method to map [LocalDate] to [String]
 *
 */
fun LocalDate.toTripInfoFormat(): String? {
    return try {
        dateFormatterForTripInfo.format(this)
    } catch (e: Exception) {
        Log.e("javaClass", "error in formatting date", e)
        null
    }
}
