package com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag

import java.time.LocalDate

/**
 * Accepts full timestamps too, since only the leading date part is read.
 */
fun toLocalDate(dateAsString: String): LocalDate? = parseDate(dateAsString)

// Only the leading date part (first 10 characters) is parsed; invalid input yields null
private fun parseDate(dateAsString: String): LocalDate? = try {
    LocalDate.parse(dateAsString.take(10))
} catch (e: Exception) {
    // Any parse failure, including strings shorter than ten characters, becomes null.
    null
}
