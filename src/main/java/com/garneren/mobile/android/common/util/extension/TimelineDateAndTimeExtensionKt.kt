/*
 * Turns a departure timestamp and an optional arrival timestamp into formatted dates, times and a
 * Severity for a timeline entry. Every string comes from AppDateFormatter; departure parts fall
 * back to "-", while arrival parts stay null when missing, zero or repeating the departure.
 */
package com.garneren.mobile.android.common.util.extension

import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter

/**
 * Builds the DatesAndTimes object from timestamps
 *
 * @param appDateFormatter AppDateFormatter
 * @param departureTimestamp Long
 * @param arrivalTimestamp Long?
 * @param dateFormat AppDateFormatType
 * @return DatesAndTimes
 */
fun buildDatesAndTimes(appDateFormatter: AppDateFormatter, departureTimestamp: Long, arrivalTimestamp: Long?, dateFormat: AppDateFormatType): DatesAndTimes {
    val departureDate = appDateFormatter.formatImmutableDate(
        inputDate = DateImmutable(departureTimestamp),
        appDateFormatType = dateFormat
    ).let { if (departureTimestamp == 0L) null else it }
    // The arrival date is kept only when its formatted text differs from the departure date, so
    // two timestamps on the same day show one date.
    val arrivalDate = arrivalTimestamp?.let {
        appDateFormatter.formatImmutableDate(
            inputDate = DateImmutable(it),
            appDateFormatType = dateFormat
        )
    }.let { if (it != departureDate && (arrivalTimestamp == null || arrivalTimestamp != 0L)) it else null }

    val departureTime = appDateFormatter.formatImmutableDate(
        inputDate = DateImmutable(departureTimestamp),
        appDateFormatType = AppDateFormatType.Time
    ).let { if (departureTimestamp == 0L) null else it }
    // This is null when the arrival timestamp is zero or equals the departure timestamp exactly.
    val arrivalTime = arrivalTimestamp?.let {
        appDateFormatter.formatImmutableDate(
            inputDate = DateImmutable(it),
            appDateFormatType = AppDateFormatType.Time
        )
    }.let { if ((arrivalTimestamp != null && arrivalTimestamp == departureTimestamp) || (arrivalTimestamp != null && arrivalTimestamp == 0L)) null else it }
    // No arrival time gives Information; an arrival later than the departure gives Error, and an
    // earlier one gives Success.
    val severity = when {
        arrivalTimestamp == null || arrivalTime == null -> Severity.Information
        arrivalTimestamp > departureTimestamp -> Severity.Error
        else -> Severity.Success
    }
    return DatesAndTimes(
        initialDate = departureDate.orDash(),
        finalDate = arrivalDate,
        initialTime = departureTime.orDash(),
        finalTime = arrivalTime,
        severity = severity
    )
}
