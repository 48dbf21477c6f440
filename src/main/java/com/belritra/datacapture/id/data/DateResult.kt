/*
 * Holds a calendar date whose day and month may be absent, compared by value.
 */
package com.belritra.datacapture.id.data

class DateResult(
    val day: Int?,
    val month: Int?,
    val year: Int,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as DateResult
        if (day != other.day) return false
        if (month != other.month) return false
        return year == other.year
    }

    override fun hashCode(): Int {
        // A missing day or month hashes as 0, so (null, 3, 2020) and (0, 3, 2020) share a hash
        // while equals still tells them apart.
        var result = day ?: 0
        result = 31 * result + (month ?: 0)
        result = 31 * result + year
        return result
    }
}
