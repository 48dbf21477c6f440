package com.garneren.mobile.android.common.util.helper

import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.enums.ApiDateFormatType
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.provider.StringProvider
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Helper for parsing and formatting app dates with the correct pattern and time zone handling.
 */
public class AppDateFormatter(private val stringProvider: StringProvider) {

    /**
     * Formats a [Date] using the given [type], handling other time zone for [DateImmutable].
     */
    private fun formatDateInZone(date: Date, type: AppDateFormatType): String {
        // A DateImmutable is shown in its own default zone; every other Date uses the device zone.
        val zone = when (date) {
            is DateImmutable -> DateImmutable.getDefaultTimeZone()
            else -> TimeZone.getDefault()
        }.toZoneId()

        return date.toInstant()
            .atZone(zone)
            .format(type.toDateTimeFormatter())
    }

    /**
     * Formats a [LocalDate] using the given [type].
     */
    private fun formatLocalDateWithPattern(date: LocalDate, type: AppDateFormatType): String = date.format(type.toDateTimeFormatter())

    /**
     * Formats a [LocalDateTime] using the given [type].
     */
    private fun formatLocalDateTimeWithPattern(dateTime: LocalDateTime, type: AppDateFormatType): String = dateTime.format(type.toDateTimeFormatter())

    /**
     * Given [hasTimeZone], get the api format type with or without time zone
     */
    private fun getApiDateFormatType(hasTimeZone: Boolean) = if (hasTimeZone) ApiDateFormatType.ApiWithTimeZone else ApiDateFormatType.Api

    /**
     * Given [hasTimeZone], create the [SimpleDateFormat] object with the correct specification.
     */
    private fun createSimpleDateFormat(hasTimeZone: Boolean) = SimpleDateFormat(getApiDateFormatType(hasTimeZone).pattern, Locale.US).apply {
        // Only the non-zoned API format has its time zone set.
        if (!hasTimeZone) timeZone = DateImmutable.getDefaultTimeZone()
    }

    /**
     * Builds a [DateTimeFormatter] from the app date format type.
     */
    private fun AppDateFormatType.toDateTimeFormatter(): DateTimeFormatter {
        val pattern = getPattern()
        // A fixed or custom pattern wins over formatStyle.
        return if (pattern != null) {
            // The format locale gives localized day and month names.
            DateTimeFormatter.ofPattern(pattern, Locale.getDefault(Locale.Category.FORMAT))
        } else {
            // The localized style gives a date only, with no time of day.
            formatStyle?.let {
                DateTimeFormatter
                    .ofLocalizedDate(it)
                    .withLocale(Locale.getDefault(Locale.Category.FORMAT))
            } ?: throw IllegalArgumentException("FormatStyle for AppDateFormatType [${name}] cannot be null.")
        }
    }

    /**
     * Resolves the pattern associated with the app date type.
     */
    private fun AppDateFormatType.getPattern(): String? = when (this) {
        AppDateFormatType.Exchange -> "yyyy-MM-dd"
        AppDateFormatType.Tag -> "ddMMyyyy"
        AppDateFormatType.Day -> "d"
        AppDateFormatType.Time -> "HH:mm"
        AppDateFormatType.FullDayTime -> "EEEE, HH:mm"
        AppDateFormatType.ShortDayTime -> "EEE, HH:mm"
        AppDateFormatType.ExpiryDate -> "dd/MM/yyyy"
        AppDateFormatType.ShortMonthYear -> "yyyy-MM"
        AppDateFormatType.FullMonthYear -> "MMMM yyyy"
        AppDateFormatType.YearMonthDate -> "yyyyMMdd"
        else -> customPattern?.let {
            // customPattern is a string resource id, resolved through stringProvider.
            stringProvider.getString(it)
        } ?: if (formatStyle == null) {
            throw IllegalArgumentException("Pattern for AppDateFormatType [${name}] cannot be null.")
        } else {
            null
        }
    }

    /**
     * Parses a date string into a [LocalDate] using the provided [pattern], or returns null if it cannot be parsed.
     */
    public fun parseLocalDate(date: String?, pattern: String? = "yyyyMMdd"): LocalDate? {
        // Null or empty input gives null without parsing. A null pattern or text that does not
        // match ends in the catch, which also gives null.
        try {
            if (date.isNotNullOrEmpty()) {
                return LocalDate.parse(date, DateTimeFormatter.ofPattern(pattern))
            }
        } catch (exc: Exception) {
            // An unparsable date resolves to null
        }
        return null
    }

    /**
     * Formats a [Date] into a string representation of this date, with the given [hasTimeZone].
     * Returned format uses the [ApiDateFormatType.Api] or [ApiDateFormatType.ApiWithTimeZone]
     *
     * @param date The date to format
     * @param hasTimeZone If we should include time zone or not.
     */
    public fun formatApiDate(date: Date, hasTimeZone: Boolean = false): String = createSimpleDateFormat(hasTimeZone).format(date)

    /**
     * Formats an epoch milliseconds date into a string representation of this date, following [AppDateFormatType.AccessibilityDayMonth]
     * @param date The date to format
     * @param longFormat If set to true, the date format is as [AppDateFormatType.Long].
     */
    public fun formatMillis(date: Long, longFormat: Boolean = false): String = try {
        // The millis are read through DateImmutable, so its default zone applies, not the device
        // zone.
        formatImmutableDate(DateImmutable(date), if (longFormat) AppDateFormatType.Long else AppDateFormatType.AccessibilityDayMonth)
    } catch (exc: Exception) {
        "-"
    }

    /**
     * Formats a [DateImmutable] into a string representation of this date, following [AppDateFormatType] specified
     * @param inputDate The date to format
     * @param appDateFormatType The format we want to apply.
     */
    public fun formatImmutableDate(inputDate: DateImmutable, appDateFormatType: AppDateFormatType): String = try {
        formatDateInZone(inputDate, appDateFormatType)
    } catch (exc: Exception) {
        "-"
    }

    /**
     * Formats a nullable epoch milliseconds date into a string representation of this date, following [AppDateFormatType] specified. Returns null
     * if exception occurs or input date is null
     * @param date The date to format
     * @param appDateFormatType The format we want to apply.
     */
    public fun formatNullableMillis(date: Long?, appDateFormatType: AppDateFormatType): String? = try {
        // A null date gives null. A non-null one goes through formatDate, which returns "-" on
        // failure.
        date?.let {
            formatDate(Date(it), appDateFormatType)
        }
    } catch (exc: Exception) {
        null
    }

    /**
     * Formats a [LocalDate] into a string representation of this date, following [AppDateFormatType] specified
     * @param inputDate The date to format
     */
    public fun formatLocalDate(inputDate: LocalDate, appDateFormatType: AppDateFormatType): String = try {
        // A pattern with time fields such as Time ("HH:mm") throws on a LocalDate, giving "-".
        formatLocalDateWithPattern(inputDate, appDateFormatType)
    } catch (exc: Exception) {
        "-"
    }

    /**
     * Formats a [LocalDateTime] into a string representation of this date, following [AppDateFormatType] specified
     * @param dateTime The date to format
     */
    public fun formatLocalDateTime(dateTime: LocalDateTime, appDateFormatType: AppDateFormatType): String = try {
        // Fields a LocalDateTime lacks, such as a zone, throw and give "-".
        formatLocalDateTimeWithPattern(dateTime, appDateFormatType)
    } catch (exc: Exception) {
        "-"
    }

    /**
     * Formats a [Date] into a string representation of this date, following [AppDateFormatType] specified
     * @param inputDate The date to format
     * @param appDateFormatType The format we want to apply.
     */
    public fun formatDate(inputDate: Date, appDateFormatType: AppDateFormatType = AppDateFormatType.Short): String = try {
        // Defaults to AppDateFormatType.Short.
        formatDateInZone(inputDate, appDateFormatType)
    } catch (exc: Exception) {
        "-"
    }

    /**
     * Formats the given time in milliseconds as a time if it is today, otherwise as a short day and time.
     */
    public fun formatRelativeTime(timeMillis: Long): String = try {
        // The message time and today both use the system zone, so the same-day check is
        // consistent.
        val messageTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(timeMillis), ZoneId.systemDefault())
        val today = LocalDateTime.now().toLocalDate()
        // A message from today shows only "HH:mm"; an older one adds the short day name, such as
        // "Mon, 14:05".
        val dateFormatType = if (today == messageTime.toLocalDate()) AppDateFormatType.Time else AppDateFormatType.ShortDayTime
        formatLocalDateTime(messageTime, dateFormatType).orDash()
    } catch (exc: Exception) {
        "-"
    }

    /**
     * Parses a string date into epoch milliseconds using the API format, adding a time zone capability
     * depending on the value of [hasTimeZone].
     */
    public fun parseDateToMillis(date: String?, hasTimeZone: Boolean = false): Long = (
        try {
            // A new SimpleDateFormat is built on each call, so no instance is shared between
            // threads. Null or unparsable input gives 0L, which looks the same as the epoch start.
            date?.let { createSimpleDateFormat(hasTimeZone).parse(it) }?.time
        } catch (exc: Exception) {
            null
        }
        ) ?: 0L

    /**
     * Formats a string date from a [inputDateFormat] format to another with formatType [AppDateFormatType].
     */
    public fun reformatDate(date: String?, inputDateFormat: String, outputFormatType: AppDateFormatType): String? = try {
        date?.let {
            // Locale.US keeps the parsing of names and digits independent of the device locale.
            val sdf = SimpleDateFormat(inputDateFormat, Locale.US)
            sdf.parse(it)?.let { parsedDate ->
                formatDate(parsedDate, outputFormatType)
            }
        }
    } catch (exc: Exception) {
        null
    }
}
