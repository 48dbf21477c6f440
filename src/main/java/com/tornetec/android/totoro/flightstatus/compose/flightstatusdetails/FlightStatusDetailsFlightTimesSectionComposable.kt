/*
 * Renders the times section of a flight status details screen as one row of three equal-width
 * columns: departure times, total flight duration, and arrival times. The top-level composable
 * derives a cancellation flag and a pair of day-delay counts from the FlightStatusTimeData and
 * passes them to the per-side time composable. That composable decides from the scheduled and
 * updated strings whether to show one or two time lines. Each line goes to a row composable that
 * orders the time and an optional day label so arrival mirrors departure.
 */
package com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.FsUiType
import com.garneren.mobile.android.ui.base.compose.util.hasTimeChanges
import com.garneren.mobile.android.ui.base.model.FlightInformationTimes
import com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails.model.FlightStatusTimeData
import com.tornetec.android.totoro.flightstatus.helper.daysBetween
import com.tornetec.android.totoro.flightstatus.helper.daysBetweenWithFallback
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Display FlightStatus time details about a flight
 */
@Composable
fun FlightStatusDetailsFlightTimesSectionComposable(data: FlightStatusTimeData) {
    // Only the CANCELLED UI type sets this flag, and it turns on the strikethrough on the
    // scheduled time in both the departure and arrival columns.
    val isCancelled = remember(data.flightStatusUiType) {
        derivedStateOf { data.flightStatusUiType == FsUiType.CANCELLED }
    }.value

    // Reading the local subscribes this composable to configuration changes
    LocalConfiguration.current

    // Keyed on both time objects, so the pair of day counts is recomputed only when either object
    // changes.
    val daysDelayed = remember(
        data.departureDateTime,
        data.arrivalDateTime
    ) {
        derivedStateOf {
            val dep = data.departureDateTime
            val arr = data.arrivalDateTime

            // Departure count: daysBetween is called on the scheduled departure date with the
            // updated departure date as its argument.
            val depDelta = dep.scheduledDateTime.originalDate.daysBetween(dep.updatedDateTime.originalDate)
            // Arrival count: the departure scheduled and updated dates are passed as start and
            // end, and the arrival scheduled and updated dates are passed as the preferred pair.
            val arrDelta = dep.scheduledDateTime.originalDate.daysBetweenWithFallback(
                end = dep.updatedDateTime.originalDate,
                preferredStart = arr.scheduledDateTime.originalDate,
                preferredEnd = arr.updatedDateTime.originalDate
            )

            depDelta to arrDelta
        }
    }.value
    // First element goes to the departure column, second to the arrival column.
    val (daysDelayedDeparture, daysDelayedArrival) = daysDelayed

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each of the three children has weight 1f, so each takes a third of the width whatever
        // its content.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            FlightStatusDetailsFlightTimeComposable(
                modifier = Modifier.weight(1f),
                times = data.departureDateTime,
                daysDelayed = daysDelayedDeparture,
                highlighted = isCancelled
            )
            FlightStatusDetailsDuration(
                duration = data.flightDuration,
                modifier = Modifier
                    .weight(1f)
                    .padding(top = AeroPaddings.padding4)
            )
            FlightStatusDetailsFlightTimeComposable(
                modifier = Modifier.weight(1f),
                times = data.arrivalDateTime,
                isDeparture = false,
                daysDelayed = daysDelayedArrival,
                highlighted = isCancelled
            )
        }
    }
}

/**
 * The updated time differs from the scheduled one.
 */
private fun hasTimeChanges(times: FlightInformationTimes): Boolean =
    times.updatedDateTime.time != times.scheduledDateTime.time

/**
 * Shows the times for one side of the flight. When the updated time string differs from the
 * scheduled one, the updated time is drawn as a large headline above the scheduled time, which
 * then shrinks, changes colour and is struck through. For example, scheduled "10:00" and updated
 * "10:45" give two lines, "10:45" over a struck "10:00", while equal strings give a single "10:00"
 * headline.
 */
@Composable
private fun FlightStatusDetailsFlightTimeComposable(
    modifier: Modifier = Modifier,
    times: FlightInformationTimes,
    daysDelayed: Int,
    highlighted: Boolean,
    isDeparture: Boolean = true
) {
    // Recomputed whenever the times object changes, so both the updated and scheduled text are
    // taken into account.
    val hasChanges = remember(
        times
    ) { derivedStateOf { hasTimeChanges(times) } }.value

    // Row tags add "_updated" or "_original" and then "_time", for example
    // "flight_status_details_screen_arrival_original_time".
    val tag = "flight_status_details_screen_" + if (isDeparture) "departure" else "arrival"
    val align = if (isDeparture) Alignment.Start else Alignment.End

    Column(
        modifier = modifier,
        horizontalAlignment = align
    ) {
        // The updated line gets no day count and is never struck through, so any day label appears
        // only beside the scheduled time.
        if (hasChanges) {
            FlightStatusDetailsFlightTimeRowComposable(
                isDeparture = isDeparture,
                text = times.updatedDateTime.time,
                daysDelayed = null,
                type = AeroTextType.Headline.LG,
                isHighlighted = false,
                tag = "${tag}_updated",
                color = null
            )
            Spacer(modifier = Modifier.height(AeroDimensions.dimension4))
        }

        // When nothing changed, the time is struck through only if the flight is cancelled. A
        // change always strikes it.
        FlightStatusDetailsFlightTimeRowComposable(
            isDeparture = isDeparture,
            text = times.scheduledDateTime.time,
            daysDelayed = daysDelayed,
            type = if (hasChanges) AeroTextType.Body.SM.Medium else AeroTextType.Headline.LG,
            isHighlighted = highlighted || hasChanges,
            tag = "${tag}_original",
            color = if (hasChanges) {
                TrinityTheme.aeroColors.text.alternative
            } else {
                TrinityTheme.aeroColors.textColors.primary
            }
        )
    }
}

/**
 * Collects the pieces as composable lambdas so their order can be flipped before they are emitted.
 */
@Composable
private fun FlightStatusDetailsFlightTimeRowComposable(
    isDeparture: Boolean,
    text: String,
    daysDelayed: Int? = null,
    type: AeroTextType,
    isHighlighted: Boolean = false,
    tag: String,
    color: Color? = null
) {
    val cs = mutableListOf<@Composable () -> Unit>()
    cs += {
        AppText(
            modifier = Modifier.automationTag(tag + "_time"),
            text = text,
            type = type,
            color = color,
            strikethrough = isHighlighted,
        )
    }
    // Null, zero and negative counts all add nothing. A count of 2 adds a spacer and the plural
    // label with 2 as both its quantity and format argument.
    if ((daysDelayed ?: 0) > 0) {
        cs += { Spacer(Modifier.width(AeroPaddings.padding4)) }
        cs += {
            AppText(
                modifier = Modifier.automationTag("${tag}_days_delayed"),
                text = pluralStringResource(
                    R.plurals.hav_flightdetails_day_arrival,
                    daysDelayed ?: 0,
                    daysDelayed ?: 0
                ),
                color = color,
                type = AeroTextType.Body.SM.Medium,
                strikethrough = false,
            )
        }
    }
    // Reversing gives label, spacer, time for arrival, so in the end-aligned column the time sits
    // on the outer edge, mirroring departure.
    if (!isDeparture) {
        cs.reverse()
    }
    // FlowRow moves the day label onto a new line when the third-width column is too narrow. Each
    // piece is boxed so it is centred vertically within its line.
    FlowRow(
        verticalArrangement = Arrangement.Center
    ) {
        cs.forEach {
            Box(
                Modifier.align(Alignment.CenterVertically)
            ) {
                it()
            }
        }
    }
}

/**
 * Centre column showing the duration value over its label. A null duration is passed through
 * orDash rather than rendered as null.
 */
@Composable
private fun FlightStatusDetailsDuration(
    duration: String?,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppText(
            modifier = Modifier.automationTag("flight_status_details_screen_duration_value"),
            text = duration.orDash(),
            type = AeroTextType.Label.MD.Bold
        )
        AppText(
            modifier = Modifier.automationTag("flight_status_details_screen_duration_label"),
            text = stringResource(R.string.fs_flight_details_total_duration),
            type = AeroTextType.Label.MD.Regular,
            textAlign = TextAlign.Center
        )
    }
}
