/*
 * Turns dates, times and durations into display strings using patterns read from string resources.
 * initDatePatterns must run before any method that reads datePatternMap, because that map is
 * late-initialised and otherwise throws on first access. Most getters build a fresh DateFormat on
 * each call, and the format helpers simply call a getter and format. formatDateRange picks how
 * much of each date to print by comparing calendar fields obtained through toCalendar.
 */
package com.garneren.mobile.android.common.util.helper

import android.content.Context
import android.content.res.Resources
import androidx.annotation.StringRes
import com.garneren.mobile.android.common.R
import com.garneren.mobile.android.common.data.DateImmutable
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.abs

object DateFormatter {

    /**
     * Keys are string resource ids and values are their resolved patterns; it is filled only by
     * initDatePatterns.
     */
    private lateinit var datePatternMap: Map<Int, String>
    fun formatDuration(
        resources: Resources,
        duration: Long,
        timeUnit: TimeUnit = TimeUnit.SECONDS
    ): String {
        // Both parts take the absolute value, so a negative duration prints the same as a positive
        // one.
        val hours: Long = abs(timeUnit.toHours(duration))
        // For 3725 seconds, hours is 1 and minutes is 62 % 60 = 2, padded below to "02".
        var minutes = abs(timeUnit.toMinutes(duration) % 60).toString()
        if (minutes.length < 2) {
            minutes = "0$minutes"
        }
        // A duration under one hour uses the minutes-only string, so 300 seconds gives just the
        // "05" minutes form.
        return if (hours > 0) {
            resources.getString(R.string.duration_hours_minutes_format, hours.toString(), minutes)
        } else {
            resources.getString(R.string.duration_minutes_format, minutes)
        }
    }

    fun formatIsoDuration(resources: Resources, isoDuration: String?): String {
        // An ISO-8601 text such as PT1H30M parses to 5400 seconds and is then formatted in the
        // default seconds unit.
        return formatDuration(
            resources,
            Duration.parse(isoDuration).seconds
        )
    }

    fun formatDateTimePair(
        date: Date
    ): Pair<String, String> {
        // Date and time are formatted in the device's default format locale and time zone, with
        // two separate formats sharing that zone.
        val locale = Locale.getDefault(Locale.Category.FORMAT)
        val shortDateFormat = SimpleDateFormat(datePatternMap[R.string.date_pattern_short_date], locale)
        val timeFormat = SimpleDateFormat(datePatternMap[R.string.date_pattern_time], locale)
        val timeZone = TimeZone.getDefault()
        timeFormat.timeZone = timeZone
        shortDateFormat.timeZone = timeZone
        return Pair(shortDateFormat.format(date), timeFormat.format(date))
    }

    fun formatDate(date: Date): String {
        return getDateFormat().format(date)
    }
    fun formatDateRange(
        context: Context,
        start: Date?,
        end: Date?,
    ): String {
        // With both dates null the result is "-", with only start it is a single date, and with
        // only end the start slot shows "-".
        if (end == null) {
            return if(start==null) "-" else context.getString(R.string.date_single_format, formatShortDate(start))
        } else if(start==null) {
            return context.getString(R.string.date_range_format, "-", formatShortDate(end))
        }
        val startCal = start.toCalendar()
        val endCal = end.toCalendar()

        // The checks run year, then month, then day, so two dates with the same day-of-month in
        // different months still take the month branch.
        val sameDay = startCal.get(Calendar.DAY_OF_MONTH) == endCal.get(Calendar.DAY_OF_MONTH)
        val sameMonth = startCal.get(Calendar.MONTH) == endCal.get(Calendar.MONTH)
        val sameYear = startCal.get(Calendar.YEAR) == endCal.get(Calendar.YEAR)

        return when {
            !sameYear -> {
                val startStr = MutableDateFormat(context.getString(R.string.date_range_start_different_year)).format(start)
                val endStr = MutableDateFormat(context.getString(R.string.date_range_end_different_year)).format(end)
                context.getString(R.string.date_range_format, startStr, endStr)
            }

            !sameMonth -> {
                val startStr = MutableDateFormat(context.getString(R.string.date_range_start_different_month)).format(start)
                val endStr = MutableDateFormat(context.getString(R.string.date_range_end_different_month)).format(end)
                context.getString(R.string.date_range_format, startStr, endStr)
            }

            // Reached only when year and month match, for example the 5th and 9th of one month, so
            // each side uses the different-day patterns.
            !sameDay -> {
                val startStr = MutableDateFormat(context.getString(R.string.date_range_start_different_day)).format(start)
                val endStr = MutableDateFormat(context.getString(R.string.date_range_end_different_day)).format(end)
                context.getString(R.string.date_range_format, startStr, endStr)
            }

            else -> {
                // Same year, month and day means one date is shown, even if the times differ.
                context.getString(R.string.date_single_format, formatShortDate(start))
            }
        }
    }

    fun formatShortDate(date: Date): String {
        return getShortDateFormat().format(date)
    }
    fun formatDayMonth(date: Date): String {
        return getDayMonthFormat().format(date)
    }
    fun formatMonthYear(date: Date): String {
        return getMonthYearFormat().format(date)
    }
    fun formatWeekday(date: Date): String {
        return getWeekdayFormat().format(date)
    }
    fun formatTime(date: Date): String {
        return getTimeFormat().format(date)
    }
    fun formatTimeWithColon(date: Date): String {
        // Every "h" in the formatted time becomes a colon, so "14h05" turns into "14:05".
        return formatTime(date).replace("h",":")
    }

    fun getFullDateFormat(): DateFormat = MutableDateFormat(datePatternMap[R.string.date_pattern_full])

    fun getDayFormat(): DateFormat = MutableDateFormat(datePatternMap[R.string.date_pattern_day])

    fun getReferenceTimeMillis(): Long {
        // Midnight on 1 January 1980 in UTC; milliseconds are cleared because getInstance keeps
        // the current ones, giving 315532800000.
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            set(1980, Calendar.JANUARY, 1, 0, 0, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }

    fun getDateFormat(): DateFormat = MutableDateFormat(datePatternMap[R.string.date_pattern_date])

    fun getMonthFormat(): DateFormat = MutableDateFormat(datePatternMap[R.string.date_pattern_month])

    fun getUsFormat(): DateFormat {
        // Locale.US keeps month and day names in English whatever the device locale is.
        return SimpleDateFormat(datePatternMap[R.string.date_pattern_us], Locale.US)
    }

    fun getUsTimeZoneFormat(): DateFormat {
        return (SimpleDateFormat(datePatternMap[R.string.date_pattern_us_time_zone],Locale.US)).apply { timeZone = this.timeZone }
    }

    fun getShortDateFormat(): DateFormat = MutableDateFormat(datePatternMap[R.string.date_pattern_short_date])

    fun getDayMonthFormat(): DateFormat = MutableDateFormat(datePatternMap[R.string.date_pattern_day_month])

    fun getMonthYearFormat(): DateFormat = MutableDateFormat(datePatternMap[R.string.date_pattern_month_year])

    fun getWeekdayFormat(): DateFormat = MutableDateFormat(datePatternMap[R.string.date_pattern_weekday])

    fun getTimeFormat(): DateFormat = MutableDateFormat(datePatternMap[R.string.date_pattern_time])

    fun getLongTimeFormat(): DateFormat = MutableDateFormat(datePatternMap[R.string.date_pattern_long_time])

    /**
     * This pattern is fixed rather than read from resources, giving eight digits of day, month and
     * four-digit year with no separators.
     */
    fun getCompactDateFormat(): DateFormat = MutableDateFormat("ddMMyyyy")

    fun initDatePatterns(context: Context) {
        // Each pattern is resolved once from the given context, so a later call, for example after
        // a locale change, replaces the whole map.
        datePatternMap =
            context.resolveStrings(
                R.string.date_pattern_day,
                R.string.date_pattern_weekday,
                R.string.date_pattern_day_month,
                R.string.date_pattern_month_year,
                R.string.date_pattern_long_date,
                R.string.date_pattern_short_date,
                R.string.date_pattern_medium_date,
                R.string.date_pattern_date,
                R.string.date_pattern_month,
                R.string.date_pattern_long_time,
                R.string.date_pattern_time,
                R.string.date_pattern_us_time_zone,
                R.string.date_pattern_us,
                R.string.date_pattern_full
            )
    }

    private fun Context.resolveStrings(
        @StringRes vararg ids: Int
    ): Map<Int, String> {
        // Each id becomes its own key, so a repeated id would yield a single entry.
        return ids.associateWith { id ->
            this.getString(id)
        }
    }

    private fun Date.toCalendar(): Calendar {
        // A DateImmutable is broken into fields in its own DateImmutable.getDefaultTimeZone(), so the year,
        // month and day comparisons match that zone rather than the device default.
        val calendar = if (this is DateImmutable) {
            Calendar.getInstance(DateImmutable.getDefaultTimeZone())
        } else {
            Calendar.getInstance()
        }
        calendar.time = this
        return calendar
    }
}
