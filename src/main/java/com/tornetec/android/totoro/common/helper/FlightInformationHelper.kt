package com.tornetec.android.totoro.common.helper

import androidx.annotation.ColorRes
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.homepage.model.HomeCardFlightInformation
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSFlightLeg
import com.garneren.mobile.android.travelapi.flightstatus.enums.FlightStatusType
import com.garneren.mobile.android.travelapi.flightstatus.extension.isCancelled
import com.garneren.mobile.android.ui.base.model.FlightInformationTime
import com.garneren.mobile.android.ui.base.model.FlightInformationTimes
import java.util.Calendar

/**
 * Retrieves the departure and arrival times of a [HomeCardFlightInformation] for display on the homepage.
 *
 * @param appDateFormatter: A [AppDateFormatter] used for formatting the flight times.
 * @param isShortFormat: A boolean indicating whether to use short date formats.
 * @return A pair containing the departure and arrival times as [FlightInformationTimes].
 */
fun HomeCardFlightInformation.getHomeCardTimes(
    appDateFormatter: AppDateFormatter,
    isShortFormat: Boolean
): Pair<FlightInformationTimes, FlightInformationTimes> {
    val isCancelled = this.generalInformation.isBookingCancelled
    val scheduledDeparture = this.departureInformation.times.scheduled
    val updatedDeparture = this.departureInformation.times.actual
    val scheduledArrival = this.arrivalInformation.times.scheduled
    val updatedArrival = this.arrivalInformation.times.actual
    val isArrived = this.generalInformation.flightStatusPublic == FlightStatusType.ARRIVED

    // No tolerance is passed, so the status colour uses a zero margin. An update even one
    // millisecond after the schedule shows as critical.
    return getTimesPair(
        appDateFormatter = appDateFormatter,
        isCancelled = isCancelled,
        scheduledDeparture = scheduledDeparture,
        updatedDeparture = updatedDeparture,
        scheduledArrival = scheduledArrival,
        updatedArrival = updatedArrival,
        isShortFormat = isShortFormat,
        isArrived = isArrived
    )
}

/**
 * Retrieves the departure and arrival times of a [FSFlightLeg] for display.
 *
 * @param appDateFormatter: A [AppDateFormatter] used for formatting the flight times.
 * @param toleranceInMinutes: An integer representing the margin in minutes for considering a flight on time.
 * @param isShortFormat: A boolean indicating whether to use short date formats.
 * @return A pair containing the departure and arrival times as [FlightInformationTimes].
 */
fun FSFlightLeg.getLegTimes(
    appDateFormatter: AppDateFormatter,
    toleranceInMinutes: Int,
    isShortFormat: Boolean = false
): Pair<FlightInformationTimes, FlightInformationTimes> {
    val isCancelled = this.isCancelled()
    // A missing scheduled time becomes 0. toFlightInformationTime shows that as dashes, and the
    // status colour and different-day flags then stay at their defaults.
    val scheduledDeparture = this.departure.localScheduledTime ?: 0L
    val updatedDeparture = this.departure.localEstimatedPublicTime
    val scheduledArrival = this.arrival.localScheduledTime ?: 0L
    val updatedArrival = this.arrival.localEstimatedPublicTime

    // Minutes become milliseconds, so a 15-minute tolerance is 15 * 60000 = 900000. The Long
    // literal keeps the product in Long.
    return getTimesPair(
        appDateFormatter = appDateFormatter,
        isCancelled = isCancelled,
        scheduledDeparture = scheduledDeparture,
        updatedDeparture = updatedDeparture,
        scheduledArrival = scheduledArrival,
        updatedArrival = updatedArrival,
        isShortFormat = isShortFormat,
        toleranceInMillis = toleranceInMinutes * 60000L
    )
}

/**
 * The helper method to compare a scheduled time and an updated time for a flight information.
 *
 * @param appDateFormatter A [AppDateFormatter] is used to format the date / time and get a [String] out of it.
 * @param isCancelled A boolean indicating if the flight is cancelled
 * @param scheduledDeparture Departure scheduled time for the flight in epoch time
 * @param updatedDeparture Departure updated time for the flight in epoch time
 * @param scheduledArrival Arrival scheduled time for the flight in epoch time
 * @param updatedArrival Arrival updated time for the flight in epoch time
 * @param isShortFormat Boolean indicating whether to use a short date format or not
 * @param toleranceInMillis flight delay margin to check if status is Success or Critical
 * @param isArrived A boolean indicating if the flight has already arrived
 *
 * @return A [Pair] of 2 [FlightInformationTimes] one for the departure and one for the arrival.
 */
private fun getTimesPair(
    appDateFormatter: AppDateFormatter,
    isCancelled: Boolean,
    scheduledDeparture: Long,
    updatedDeparture: Long?,
    scheduledArrival: Long,
    updatedArrival: Long?,
    isShortFormat: Boolean,
    toleranceInMillis: Long = 0L,
    isArrived: Boolean = false
): Pair<FlightInformationTimes, FlightInformationTimes> {
    // For a cancelled flight the updated times are dropped and isArrived and the margin are forced
    // off. Both colours are then default and both different-day flags false.
    return if (!isCancelled) {
        // When no updated time is given, the scheduled time is used instead, so the time reads as
        // unchanged: default colour and no different-day flags.
        val safeUpdatedDeparture = updatedDeparture ?: scheduledDeparture
        val safeUpdatedArrival = updatedArrival ?: scheduledArrival
        buildTimesPair(
            appDateFormatter = appDateFormatter,
            scheduledDeparture = scheduledDeparture,
            updatedDeparture = safeUpdatedDeparture,
            scheduledArrival = scheduledArrival,
            updatedArrival = safeUpdatedArrival,
            isArrived = isArrived,
            toleranceInMs = toleranceInMillis,
            isShortFormat = isShortFormat
        )
    } else {
        buildTimesPair(
            appDateFormatter = appDateFormatter,
            scheduledDeparture = scheduledDeparture,
            updatedDeparture = null,
            scheduledArrival = scheduledArrival,
            updatedArrival = null,
            isArrived = false,
            toleranceInMs = 0L,
            isShortFormat = isShortFormat
        )
    }
}

private fun buildTimesPair(
    appDateFormatter: AppDateFormatter,
    scheduledDeparture: Long,
    updatedDeparture: Long?,
    scheduledArrival: Long,
    updatedArrival: Long?,
    isArrived: Boolean,
    toleranceInMs: Long,
    isShortFormat: Boolean
): Pair<FlightInformationTimes, FlightInformationTimes> {
    // Different day booleans for "scheduled" vs "updated"
    val (departureUpdatedIsDifferentDay, departureDifferentDayFlag) = updatedDeparture?.isDifferentDay(scheduledDeparture)
        ?: Pair(first = false, second = false)

    // The first value (day changed) feeds scheduledIsDifferentDay and the second (time changed)
    // feeds updatedIsDifferentDay. A null updated time gives false for both.
    val (arrivalUpdatedIsDifferentDay, arrivalDifferentDayFlag) = updatedArrival?.isDifferentDay(scheduledArrival)
        ?: Pair(first = false, second = false)

    return Pair(
        FlightInformationTimes(
            scheduledDateTime = scheduledDeparture.toFlightInformationTime(
                appDateFormatter = appDateFormatter,
                isShortFormat = isShortFormat
            ),
            updatedDateTime = (updatedDeparture ?: scheduledDeparture).toFlightInformationTime(
                appDateFormatter = appDateFormatter,
                isShortFormat = isShortFormat
            ),
            dayDelayed = departureUpdatedIsDifferentDay,
            timeDelayed = departureDifferentDayFlag,
            dateTimeColor = getStatusColor(
                scheduledTime = scheduledDeparture,
                updatedTime = updatedDeparture,
                isArrived = isArrived,
                margin = toleranceInMs
            )
        ),
        FlightInformationTimes(
            scheduledDateTime = scheduledArrival.toFlightInformationTime(
                appDateFormatter = appDateFormatter,
                isShortFormat = isShortFormat
            ),
            updatedDateTime = (updatedArrival ?: scheduledArrival).toFlightInformationTime(
                appDateFormatter = appDateFormatter,
                isShortFormat = isShortFormat
            ),
            dayDelayed = arrivalUpdatedIsDifferentDay,
            timeDelayed = arrivalDifferentDayFlag,
            dateTimeColor = getStatusColor(
                scheduledTime = scheduledArrival,
                updatedTime = updatedArrival,
                isArrived = isArrived,
                margin = toleranceInMs
            )
        )
    )
}

/**
 * Helper method to return the FlightInformationTime UI model
 *
 * @param appDateFormatter A [AppDateFormatter] is used to format the date / time and get a [String] out of it.
 * @param isShortFormat Boolean indicating whether to use a short date format or not
 *
 * @return the [FlightInformationTime]
 * */
private fun Long.toFlightInformationTime(appDateFormatter: AppDateFormatter, isShortFormat: Boolean) =
    this.takeIf { it > 0L }
        ?.let { DateImmutable(time = it) }
        .let { dateImmutable ->

            val dateFormatType = if (isShortFormat) {
                AppDateFormatType.ShortDayMonth
            } else {
                AppDateFormatType.DayMonth
            }

            val dateLongFormatType = if (isShortFormat) {
                AppDateFormatType.Long
            } else {
                AppDateFormatType.Medium
            }

            // A time of zero or less gives a null date, so every text field falls back through
            // orDash and dateTimeValue stays null.
            FlightInformationTime(
                date = dateImmutable
                    ?.let { appDateFormatter.formatImmutableDate(inputDate = it, appDateFormatType = dateFormatType) }
                    .orDash(),
                longDate = dateImmutable
                    ?.let { appDateFormatter.formatImmutableDate(inputDate = it, appDateFormatType = dateLongFormatType) }
                    .orDash(),
                time = dateImmutable
                    ?.let { appDateFormatter.formatImmutableDate(inputDate = it, appDateFormatType = AppDateFormatType.Time) }
                    .orDash(),
                originalDate = dateImmutable
            )
        }

/**
 * Helper method to get the correct color of a field depending on the booking's status.
 *
 * @param scheduledTime time in milliseconds of the departure / arrival time of the flight according to the flight schedule
 * @param updatedTime time in milliseconds of the actual departure / arrival time of the flight
 * @param isArrived boolean indicating if the flight has landed or not
 * @param margin flight delay margin to check if status is Success or Critical
 *
 * @return a [ColorRes] that will override the default color of the text
 * */
@ColorRes
private fun getStatusColor(scheduledTime: Long, updatedTime: Long?, isArrived: Boolean, margin: Long): Int {
    // A null updated time always gives the default colour. An arrived flight is also default
    // whatever its delay.
    updatedTime?.let {
        // Create DateImmutable instances
        val updatedDate = updatedTime.takeIf { it > 0L }?.let { DateImmutable(time = it) }
        val scheduledDate = DateImmutable(time = scheduledTime)

        return when {
            isArrived -> R.color.aero_color_text_default
            // An updated time of zero or less counts as unknown rather than early, as does a missing schedule.
            updatedDate == null || scheduledTime <= 0L -> R.color.aero_color_text_default
            // The margin bounds are inclusive. With 10:00 scheduled and a 15-minute margin, 10:15
            // and 09:45 stay default, 10:16 is critical and 09:44 is success.
            updatedDate.time > scheduledDate.time + margin -> R.color.aero_color_text_critical
            updatedDate.time < scheduledDate.time - margin -> R.color.aero_color_text_success
            else -> R.color.aero_color_text_default
        }
    }

    return R.color.aero_color_text_default
}

/**
 * Helper method to get the correct severity of a field depending on the booking's status.
 *
 * @return a [Severity] that will be applied to the flight status label
 * */
fun FlightStatusType.getSeverity(): Severity {
    // Every status not listed here maps to Success, including any value not named in this when.
    return when (this) {
        FlightStatusType.DELAYED_DEPARTURE,
        FlightStatusType.DELAYED_ARRIVAL,
        FlightStatusType.NEW_DEPARTURE_TIME -> Severity.Warning

        FlightStatusType.CANCELLED,
        FlightStatusType.DIVERTED,
        FlightStatusType.PARTIALLY_CANCELLED -> Severity.Error

        else -> Severity.Success
    }
}

/**
 * This function is to check the day of flight if not same day of scheduleTime.
 * The receiver is the updated time in UTC zone.
 *
 * @param schedule representing the schedule time in UTC zone
 *
 * @return a [Pair] whose first value tells if the day is not the same as the schedule's
 * and whose second value tells if the updated time differs from the schedule
 * */
private fun Long.isDifferentDay(schedule: Long): Pair<Boolean, Boolean> {
    // An updated time of zero or less, a schedule of zero or less, or an updated time equal to
    // the schedule, yields (false, false).
    val updateTime = this.takeIf { it > 0L }?.let { DateImmutable(time = it) }
    val scheduleTime = DateImmutable(time = schedule)
    return if ((updateTime != null) && (schedule > 0L) && (updateTime != scheduleTime)) {
        // Both calendars use GMT, so the day boundary is midnight UTC, not the local midnight. An
        // update from 23:30 to 00:30 UTC counts as a different day.
        val updatedCalendar = Calendar.getInstance().apply {
            timeZone = DateImmutable.getGmtZone()
            time = updateTime
        }

        val scheduleCalendar = Calendar.getInstance().apply {
            timeZone = DateImmutable.getGmtZone()
            time = scheduleTime
        }

        (updatedCalendar.get(Calendar.DAY_OF_YEAR) != scheduleCalendar.get(Calendar.DAY_OF_YEAR)) to true
    } else {
        false to false
    }
}
