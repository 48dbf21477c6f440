package com.garneren.mobile.android.common.util.extension

import com.garneren.mobile.android.common.util.helper.MutableDateFormat
import java.time.Duration
import java.util.Locale

/**
 * Format hours minutes
 *
 * @param hours
 * @param minutes
 * @return hours and minutes in format XXhMM (XX=01-..., MM=00-59)
 */
fun formatHoursMinutes(hours: Int?, minutes: Int?): String {
    // Empty only when both parts are zero, negative or null. Negatives clamp to zero and extra
    // minutes are dropped, not carried: (1, -5) gives 01h00, (0, 75) gives 00h15.
    return if ((hours?:0) <= 0 && (minutes?:0) <= 0) "" else {
        try {
            String.format(
                Locale.getDefault(), "%02dh%02d", (hours?:0).coerceAtLeast(0), (minutes?:0).coerceAtLeast(0) % 60
            )
        } catch (e: Exception) {
            ""
        }
    }
}

/**
 * Format a [ISO 8601 duration](http://en.wikipedia.org/wiki/ISO_8601#Durations) to human readable format
 *
 * @param duration is a String representation of an [ISO 8601]
 * @return the String in format XXhMM (XX=total hours, MM=00-59), or an empty String if the duration cannot be parsed
 */
fun formatIsoDuration(duration: String?): String {
    return try {
        // Hours are the total and minutes the remainder: PT26H5M gives 26h05. Null or malformed
        // input is caught and yields empty.
        String.format(
            Locale.getDefault(),
            "%02d%s%02d",
            Duration.parse(duration).toHours(),
            "h",
            Duration.parse(duration).toMinutes() % 1440 % 60
        )
    } catch (e: Exception) {
        ""
    }
}

/**
 * Tranforms hours and minutes to a [ISO 8601 duration](http://en.wikipedia.org/wiki/ISO_8601#Durations)
 *
 * @param hours
 * @param minutes
 * @return a String representation of a [ISO 8601 duration](http://en.wikipedia.org/wiki/ISO_8601#Durations)
 */
fun toIsoDuration(hours : Int?, minutes : Int?) : String {
    // Minutes are not normalized: (1, 75) gives PT01H75M.
    val hoursToElapsedTime = String.format(Locale.getDefault(), "%02dH%02dM", (hours?:0).coerceAtLeast(0), (minutes?:0).coerceAtLeast(0))
    return "PT$hoursToElapsedTime"
}

fun String?.parseDateToMillis(dateFormat: String = "yyyy-MM-dd"): Long? {
    return try {
        this?.let {
            // Null input or unparseable text yields null.
            MutableDateFormat(dateFormat).parse(it)?.time
        }
    } catch (e: Exception) {
        null
    }
}
