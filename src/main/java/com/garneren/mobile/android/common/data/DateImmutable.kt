package com.garneren.mobile.android.common.data

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateImmutable: Date {
    constructor(): super()
    constructor(time: Long): super(time)

    companion object {
        private val gmtZone = TimeZone.getTimeZone("GMT")

        fun getGmtZone(): TimeZone = gmtZone

        /**
         * The zone a DateImmutable is read and shown in: GMT, so the wall-clock time it was parsed
         * from (an airport's local time) shows unchanged whatever the device's zone.
         */
        fun getDefaultTimeZone(): TimeZone = gmtZone

        /**
         * Parses a local date-time string in format "yyyy-MM-dd'T'HH:mm" to a timestamp.
         * @param isGmt If true, parses in GMT; if false, uses device default timezone.
         */
        fun parseDateTime(date: String?, isGmt: Boolean = true): Long? {
            // Null or blank input returns null instead of throwing, as does any parse failure.
            if (date.isNullOrBlank()) return null
            return try {
                // A new formatter per call, since SimpleDateFormat is not thread-safe; Locale.US
                // keeps parsing independent of the device locale.
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US).apply {
                    timeZone = if (isGmt) getGmtZone() else TimeZone.getDefault()
                }.parse(date)?.time
            } catch (e: Exception) { null }
        }

        /**
         * Parses an API local date-time ("yyyy-MM-dd'T'HH:mm", seconds ignored) to a DateImmutable
         * read in GMT, like [parseDateTime]; null for missing or unparsable text.
         */
        fun parseAPIToLocaleDate(date: String?): DateImmutable? = parseDateTime(date)?.let { DateImmutable(it) }

        /**
         * Parses a local date-time string with TimeZone offset, format "yyyy-MM-dd'T'HH:mmZ",
         * to a timestamp.
         */
        fun parseDateTimeWithOffset(date: String?): Long? {
            if (date.isNullOrBlank()) return null
            return try {
                // The offset comes from the string itself, e.g. "+0100", so no zone is set; text
                // without one yields null.
                SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ", Locale.US).parse(date)?.time
            } catch (e: Exception) { null }
        }
    }
}
