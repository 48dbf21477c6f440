/*
 * Turns check-in connection models into UI models for a flight list card, a trip timeline and a
 * list of travel days. For the card, the first segment supplies the departure time and equipment
 * data and the last segment supplies the arrival time, while every segment becomes one card leg.
 * For the timeline, only the first segment is used, and it builds a top section for departure and
 * a bottom section for arrival. Date strings are parsed in two ways: java.time ISO parsing for the
 * card, and DateImmutable epoch millis for the timeline and travel dates.
 */
package com.garneren.mobile.android.goshow_ui.util

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinConnection
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinOperatingFlightSegment
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinSegment
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getArrivalDateTime
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getDepartureDateTime
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getEstimatedArrivalDateTime
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getEstimatedDepartureDateTime
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.extension.DatePattern
import com.garneren.mobile.android.common.util.extension.buildDatesAndTimes
import com.garneren.mobile.android.common.util.extension.daysBetween
import com.garneren.mobile.android.common.util.extension.parseToEpochMillis
import com.garneren.mobile.android.common.util.extension.toDisplayString
import com.garneren.mobile.android.common.util.extension.toDurationLabel
import com.garneren.mobile.android.common.util.extension.toLocalDate
import com.garneren.mobile.android.common.util.helper.DateFormatter
import com.garneren.mobile.android.common.util.helper.formatFlightNumber
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.goshow_ui.R
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.enums.FlightAvailabilityTypeEnum
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardSegment
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineTripDetailConfiguration
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.model.EquipmentType
import java.text.DateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotlin.time.Duration

/**
 * Converts a connection status string to [FlightAvailabilityTypeEnum].
 *
 * @param status The connection status string (e.g. "WAITLIST", "AVAILABLE")
 * @return [FlightAvailabilityTypeEnum.WAITLIST] if status is "WAITLIST",
 *         [FlightAvailabilityTypeEnum.AVAILABLE] otherwise
 */
internal fun toAvailabilityType(status: String?): FlightAvailabilityTypeEnum {
    // Only an exact, case-sensitive "WAITLIST" gives WAITLIST, so null, "waitlist" or any other
    // code gives AVAILABLE.
    return if (status == "WAITLIST") FlightAvailabilityTypeEnum.WAITLIST
    else FlightAvailabilityTypeEnum.AVAILABLE
}

/**
 * Builds the travel days from the departure day of every segment of every connection, keeping the
 * order in which each day is first seen.
 */
fun List<CheckinConnectionWithAlternative>.collectTravelDates(): List<LocalDate> {
    val allDates = mutableListOf<LocalDate>()
    forEach { connection ->
        allDates.addAll(getSegmentDates(connection))
    }
    // getSegmentDates removes duplicates only within one connection, so this pass removes days
    // shared across connections: day sets [D1, D2] and [D2] give [D1, D2].
    return allDates.distinct()
}

/**
 * Each half of the pair falls back in turn: the equipment code, then the flight id, then an empty
 * string; the label, then the flight type, then an empty string.
 */
private fun getEquipmentCodes(operatingSegment: CheckinOperatingFlightSegment): Pair<String, String> {
    val equipmentCode = operatingSegment.equipment?.code ?: operatingSegment.flight?.id ?: ""
    val equipmentLabel = operatingSegment.equipment?.label ?: operatingSegment.flight?.type ?: ""
    return equipmentCode to equipmentLabel
}

private fun getSegmentDates(connection: CheckinConnectionWithAlternative): List<LocalDate> {
    val dates = mutableListOf<LocalDate>()
    connection.segments.forEach {
        // A segment whose departure string does not parse to epoch millis is skipped, so it adds
        // no day.
        val epochMillis = getDepartureDateTime(it).parseToEpochMillis(DatePattern.ISO_DATE_FORMAT.pattern)
        if (epochMillis != null) dates.add(epochMillis.toLocalDate())
    }
    return dates.distinct()
}

/**
 * Despite the local names, this compares the next segment's departure code with the current
 * segment's arrival code, ignoring case. It gives true only when they differ. Two null codes count
 * as equal, and the last segment (no next one) is always false.
 */
private fun isDifferentAirport(nextSegment: CheckinSegment?, curSegment: CheckinSegment): Boolean {
    if (nextSegment != null) {
        val currentAirport = nextSegment.departureAirport?.code
        val nextAirport = curSegment.arrivalAirport?.code

        return !currentAirport.equals(nextAirport, ignoreCase = true)
    }
    return false
}

/**
 * Extension function to convert CheckinConnection to FlightListCardData model.
 */
internal fun CheckinConnection.toFlightListCardData(stringProvider: StringProvider, isSelected: Boolean = true): FlightListCardData {
    // Each segment is paired with its successor via getOrNull, so the last one gets null.
    // Equipment types other than "TRN" or "BUS", including null, are shown as a flight.
    val localSegments = segments.mapIndexed { index: Int, curSegment: CheckinSegment ->
        val nextSegment: CheckinSegment? = segments.getOrNull(index + 1)
        FlightListCardSegment(
            isDifferentAirport = isDifferentAirport(curSegment = curSegment, nextSegment = nextSegment),
            departureAirport = curSegment.departureAirport?.code ?: "",
            arrivalAirport = curSegment.arrivalAirport?.code ?: "",
            type = when (curSegment.operatingSegment?.equipment?.type) {
                "TRN" -> EquipmentType.Train()
                "BUS" -> EquipmentType.Bus()
                else -> EquipmentType.Flight()
            }
        )
    }

    val dateTimeFormat = DateTimeFormatter.ISO_DATE_TIME

    // The duration is an ISO-8601 string, so "PT2H30M" becomes 9,000,000 ms in
    // totalDurationMillis; a null duration leaves it null.
    val totalDuration = duration?.let {
        Duration.parseIsoString(it)
    }

    // With one segment, first and last are the same object, so departure and arrival both come
    // from it; with none, both are null.
    val firstCheckinSegment = segments.firstOrNull()
    val lastCheckinSegment = segments.lastOrNull()

    // A string that fails ISO_DATE_TIME parsing becomes null instead of throwing, and so does a
    // missing string. The same rule holds for the three parses below.
    val departureDate: LocalDateTime? = try {
        firstCheckinSegment?.let {
            getDepartureDateTime(it)?.let { dateStr ->
                LocalDateTime.parse(dateStr, dateTimeFormat)
            }
        }
    } catch (_: DateTimeParseException) {
        null
    }

    val arrivalDate: LocalDateTime? = try {
        lastCheckinSegment?.let {
            getArrivalDateTime(it)?.let { dateStr ->
                LocalDateTime.parse(dateStr, dateTimeFormat)
            }
        }
    } catch (_: DateTimeParseException) {
        null
    }

    val estimatedDepartureDate: LocalDateTime? = try {
        firstCheckinSegment?.let {
            getEstimatedDepartureDateTime(it)?.let { dateStr ->
                LocalDateTime.parse(dateStr, dateTimeFormat)
            }
        }
    } catch (_: DateTimeParseException) {
        null
    }

    val estimatedArrivalDate: LocalDateTime? = try {
        lastCheckinSegment?.let {
            getEstimatedArrivalDateTime(it)?.let { dateStr ->
                LocalDateTime.parse(dateStr, dateTimeFormat)
            }
        }
    } catch (_: DateTimeParseException) {
        null
    }

    // Get equipment info from first segment
    val equipmentInfo = firstCheckinSegment?.operatingSegment?.let { getEquipmentCodes(it) }

    // This resource pattern is reused for all four time-of-day fields, while
    // departureDateFormatted formats the whole date-time with a separate resource pattern.
    val dateTimeFormatter = stringProvider.getString(R.string.N)

    // isDirectFlight is true only for exactly one segment. flightSegmentType counts distinct
    // operating flight ids, so ids X, X, Y give 2, and all null ids count as one. availabilityType
    // is null when unavailable is set or the code is missing. The estimated times skip
    // toDisplayString, so they stay null when absent.
    return FlightListCardData(
        id = this.id,
        isDirectFlight = segments.size == 1,
        departureDate = departureDate?.toLocalTime()?.format(DateTimeFormatter.ofPattern(dateTimeFormatter)).toDisplayString(),
        departureDateFormatted = departureDate?.format(DateTimeFormatter.ofPattern(stringProvider.getString(R.string.K))).toDisplayString(),
        arrivalDate = arrivalDate?.toLocalTime()?.format(DateTimeFormatter.ofPattern(dateTimeFormatter)).toDisplayString(),
        arrivalDateOffset = departureDate.daysBetween(arrivalDate),
        totalDurationMillis = totalDuration?.inWholeMilliseconds,
        marketingAirlineLabel = equipmentInfo?.first,
        operatingAirlineLabel = equipmentInfo?.second,
        flightSegmentType = segments.distinctBy { it.operatingSegment?.flight?.id }.size,
        flightSegments = localSegments,
        availabilityType = connectionAvailability?.code?.let { toAvailabilityType(it) }.takeIf { !unavailable },
        estimatedDepartureDate = estimatedDepartureDate?.toLocalTime()?.format(DateTimeFormatter.ofPattern(dateTimeFormatter)),
        estimatedArrivalDate = estimatedArrivalDate?.toLocalTime()?.format(DateTimeFormatter.ofPattern(dateTimeFormatter)),
        isCurrentFlight = isSelected
    )
}

/**
 * Parse a date string to milliseconds since epoch.
 *
 * @return Milliseconds since epoch, or null
 */
private fun String.toEpochMillis(): Long? {
    // Delegates to DateImmutable.parseToMillis, and any null it returns flows into
    // buildOriginDestination as a missing time.
    return DateImmutable.parseToMillis(this)
}

/**
 * Reads only the first segment, and a connection with no segments yields an empty list. The date
 * and time formats are fetched once and shared by both sections. Every item carries event source 1
 * and automation id "1".
 */
internal fun CheckinConnectionWithAlternative.buildTimelineSections(): List<TimelineSectionItem> {
    val segment = segments.firstOrNull() ?: return emptyList()
    val dateFormat = DateFormatter.getDateFormat()
    val timeFormat = DateFormatter.getTimeFormat()
    val automationId = "1"

    val sections = mutableListOf<TimelineSectionItem>()

    // Section 1 — top of timeline: [0] departure, [1] separator, [2] flight detail
    sections.add(
        TimelineSectionItem(
            items = listOf(
                segment.buildOriginDestination(eventSourceId = 1, dateFormat = dateFormat, timeFormat = timeFormat, automationId = automationId),
                TimelineItem.Separator(),
                segment.buildFlightDetail(1, automationId)
            ),
            configuration = TimelineTripDetailConfiguration.Default,
            eventPosition = TimelineSectionItem.EventPosition.TOP
        )
    )

    // Section 2 — bottom: [0] arrival, followed by the timeline bottom spacing
    sections.add(
        TimelineSectionItem(
            items = listOf(
                segment.buildOriginDestination(isDeparture = false, eventSourceId = 1, dateFormat = dateFormat, timeFormat = timeFormat, automationId = automationId),
            ),
            configuration = TimelineTripDetailConfiguration.Default,
            eventPosition = TimelineSectionItem.EventPosition.BOTTOM,
            appendSpacePx = Dimens.timelineBottomSpacing()
        )
    )

    // Whenever a first segment exists, the list holds exactly two sections: top, then bottom.
    return sections
}

// ---------------------------------------------------------------------------
// Timeline item builders
// ---------------------------------------------------------------------------

internal fun CheckinSegment.buildFlightDetail(
    eventSourceId: Int,
    automationId: String
): TimelineItem.Detail {
    // companyCode and aircraft come from the same fallback pair used by the flight card, so they
    // may hold a flight id or type when equipment is absent.
    val equipmentInfo = operatingSegment?.let { getEquipmentCodes(it) }
    // A missing number becomes an empty string before formatting, while a missing suffix stays
    // null. The call passes padLength 0 and null as the third argument.
    val rawNumber = operatingSegment?.flightDetail?.number ?: ""
    val rawSuffix = operatingSegment?.flightDetail?.suffix?.code
    val flightNumber = formatFlightNumber(number = rawNumber, suffix = rawSuffix, null, padLength = 0)
    return TimelineItem.Detail(
        eventSourceId = eventSourceId,
        automationId = automationId,
        flightNumber = flightNumber,
        companyCode = equipmentInfo?.first,
        aircraft = equipmentInfo?.second,
        durationMillis = operatingSegment?.duration.toDurationLabel()
    )
}

/**
 * Handles either end of a segment: isDeparture chooses the departure or arrival scheduled time,
 * estimated time, terminal and airport name.
 */
internal fun CheckinSegment.buildOriginDestination(
    isDeparture: Boolean = true,
    eventSourceId: Int,
    dateFormat: DateFormat,
    timeFormat: DateFormat,
    automationId: String
): TimelineItem.OriginDestination {
    val scheduledStr = if (isDeparture) getDepartureDateTime(this) else getArrivalDateTime(this)
    // Both strings go through DateImmutable parsing, and a missing or unparsable string leaves the
    // millis null.
    val scheduledMillis = scheduledStr?.toEpochMillis()

    val forecastStr = if (isDeparture) getEstimatedDepartureDateTime(this) else getEstimatedArrivalDateTime(this)
    val forecastMillis = forecastStr?.toEpochMillis()

    // The first argument prefers the estimated time, then the scheduled time, then 0. With no
    // estimate and a scheduled value of 1000, it is 1000. The scheduled millis, possibly null, are
    // passed on their own. The start results fill date and time, and the end results fill the
    // forecast fields.
    val timesAndDates = buildDatesAndTimes(
        if (forecastMillis != null) forecastMillis else scheduledMillis ?: 0,
        scheduledMillis,
        dateFormat,
        timeFormat
    )

    // airportCode is filled from the terminal, not the airport code, and airportDetail from the
    // airport name; either becomes an empty string when missing.
    val airportCode = if (isDeparture) departureTerminal ?: "" else arrivalTerminal ?: ""
    val detail = if (isDeparture) departureAirport?.name ?: "" else arrivalAirport?.name ?: ""

    return TimelineItem.OriginDestination(
        eventSourceId = eventSourceId,
        automationId = automationId,
        isDeparture = isDeparture,
        date = timesAndDates.startDate,
        time = timesAndDates.startTime,
        forecastDate = timesAndDates.endDate,
        forecastTime = timesAndDates.endTime,
        severity = timesAndDates.severity,
        airportCode = airportCode,
        airportDetail = detail
    )
}
