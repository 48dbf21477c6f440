/*
 * Turns check-in connection data into UI values: calendar dates and blocked-date maps for
 * alternative flights, rebooking messages, error selection, flight list card data and timeline
 * sections. Date-time strings are read from segments through the find helpers and parsed with
 * ISO_DATE_TIME, a fixed offset pattern or DateImmutable.parseDateTime. Parse failures turn into
 * null or empty results instead of thrown exceptions. buildTimelineSections walks segments in
 * order and passes the previous segment along, so toTransferItem can measure the gap before
 * appending each segment's origin, detail and destination sections.
 */
package com.garneren.mobile.android.checkin_ui.extension

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinConnection
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinOperatingFlightSegment
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinSegment
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinNotification
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinApiError
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.findOperatingCarrierCode
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.findOperatingCodeIfDifferent
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.findOperatingFlightNumber
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.findOperatingNumberIfDifferent
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.buildDatesAndTimes
import com.garneren.mobile.android.common.util.extension.daysBetweenDateTimes
import com.garneren.mobile.android.common.util.extension.epochMillisToLocalDate
import com.garneren.mobile.android.common.util.extension.formatIsoDuration
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.extension.parseDateToMillis
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.helper.formatFlightNumber
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.enums.FlightAvailabilityTypeEnum
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardSegment
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineTripDetailConfiguration
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.model.EquipmentType
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotlin.time.Duration

/**
 * Returns at most one date: the first segment's findOperatingFlightNumber string, parsed into
 * epoch millis and converted to a LocalDate. An empty segment list or a null at any step gives an
 * empty list, so collectAlternativeDates skips that connection.
 */
private fun getFirstSegmentDates(alternative: CheckinConnectionWithAlternative): List<LocalDate> {
    val timeMillis = alternative.segmentList.firstOrNull()?.let {
        it.findOperatingFlightNumber()
    }
        ?.let {
            // The pattern expects three fractional-second digits and an offset written by XXX,
            // such as +02:00 or Z.
            it.parseDateToMillis(
                "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
            )
        }
    return if (timeMillis == null) emptyList() else listOf(timeMillis.epochMillisToLocalDate())
}

/**
 * Reads the same first-segment string as getFirstSegmentDates but parses it with ISO_DATE_TIME,
 * where the offset is optional and the date is taken as written, with no conversion to another
 * zone. For a late-evening time with a negative offset, the result can therefore differ from the
 * date derived via epoch millis.
 */
fun CheckinConnectionWithAlternative.getFirstSegmentLocalDate(): LocalDate? {
    val timeMillis = this.segmentList.firstOrNull()?.let {
        it.findOperatingFlightNumber()
    }
    return try {
        // Empty strings are skipped before parsing, so they give null rather than an exception.
        timeMillis?.takeIf { it.isNotNullOrEmpty() }?.let {
            LocalDate.parse(it, DateTimeFormatter.ISO_DATE_TIME)
        }
    } catch (_: Exception) {
        null
    }
}

/**
 * Each scheduledDepartureDate is parsed as a plain ISO date (yyyy-MM-dd), so a value carrying a
 * time part fails and is dropped. distinct removes repeated days and keeps the order in which they
 * first appear.
 */
fun CheckinConnectionWithAlternative.getAlternativeLocalDates(): List<LocalDate> {
    return this.alternativeConnectionListByDate.mapNotNull { availabilityDate ->
        try {
            availabilityDate.scheduledDepartureDate?.takeIf { it.isNotNullOrEmpty() }
                ?.let { LocalDate.parse(it) }
        } catch (_: Exception) {
            null
        }
    }.distinct()
}

/**
 * Collects at most one date per connection, then removes duplicates across connections.
 */
fun List<CheckinConnectionWithAlternative>.collectAlternativeDates(): List<LocalDate> {
    return this.flatMap { getFirstSegmentDates(it) }.distinct()
}

/**
 * Keeps only entries coded BLOCKED or CURRENT_NOT_AVAILABLE that have a parsable plain date, each
 * mapped to its availabilityTypeName or an empty string. If two entries share a day, toMap keeps
 * the later one.
 */
fun CheckinConnectionWithAlternative.getUnavailableDatesMap(): Map<LocalDate, String> {
    return this.alternativeConnectionListByDate.mapNotNull { availabilityDate ->
        val isBlocked =
            availabilityDate.availabilityTypeCode == "BLOCKED" || availabilityDate.availabilityTypeCode == "CURRENT_NOT_AVAILABLE"
        if (isBlocked) {
            try {
                val date = availabilityDate.scheduledDepartureDate?.takeIf { it.isNotNullOrEmpty() }
                    ?.let { LocalDate.parse(it) }
                if (date != null) {
                    date to availabilityDate.availabilityTypeName.orEmpty()
                } else {
                    null
                }
            } catch (_: Exception) {
                null
            }
        } else {
            null
        }
    }.toMap()
}

/**
 * Prefers the first error that isNoAlternativeError accepts and otherwise falls back to the first
 * error of any kind. The result is null only for an empty list.
 */
fun List<CheckinApiError>.findNoAlternativeError(): CheckinApiError? {
    return this.firstOrNull {
        it.isNoAlternativeError()
    } ?: this.firstOrNull()
}

/**
 * Keeps the two rebooking notification types in input order and drops notifications whose text is
 * null or empty.
 */
fun getRebookingNotificationMessages(notificationsList: List<CheckinNotification>): List<String> {
    return notificationsList.filter {
        it.type == "DISRUPTION_REBOOKING" || it.type == "SSCOP_AFTER_REBOOKING"
    }
        .mapNotNull { it.text?.takeIf { text -> text.isNotEmpty() } }
}

/**
 * Code and name are resolved separately: equipment owner first, then the operating flight's
 * carrier, else an empty string. If ownerCode is set but ownerName is null, the code comes from
 * the equipment and the name from the operating flight.
 */
fun CheckinOperatingFlightSegment.getFlightCodePair(): Pair<String, String> {
    val fallbackCode = this.equipment?.ownerCode ?: this.operatingFlight?.carrierCode ?: ""
    val code = fallbackCode
    val name = this.equipment?.ownerName ?: this.operatingFlight?.carrierName ?: ""
    return code to name
}

fun CheckinGroups.hasRedirectLink(): Boolean {
    return this.checkinRedirectLinks?.checkinToOtherAirlineDueToSSCOP != null
}

/**
 * True only when a next segment exists and its departure code differs, ignoring case, from this
 * segment's arrival code. Two null codes count as equal, but a single missing code counts as a
 * change.
 */
private fun hasAirportChange(nextSegment: CheckinSegment?, segment: CheckinSegment): Boolean {
    if (nextSegment != null) {
        if (!nextSegment.departure?.code.equals(segment.arrival?.code, ignoreCase = true)) {
            return true
        }
    }
    return false
}

/**
 * Null and every code other than the two listed map to AVAILABLE.
 */
fun String?.toAvailabilityType(): FlightAvailabilityTypeEnum = when (this) {
    "WAITLIST" -> FlightAvailabilityTypeEnum.WAITLIST
    "CURRENT_NOT_AVAILABLE" -> FlightAvailabilityTypeEnum.CURRENT_NOT_AVAILABLE
    else -> FlightAvailabilityTypeEnum.AVAILABLE
}

/**
 * Names are matched exactly, with case.
 */
fun CheckinApiError.isNoAlternativeError(): Boolean = this.name in listOf(
    "NO_ALTERNATIVE_FLIGHTS_FOUND",
    "NO_ALTERNATIVE_FLIGHTS_DUE_TO_INVALID_FLIGHT_STATUS"
)

fun CheckinConnection.toFlightListCardData(
    appDateFormatter: AppDateFormatter,
    isFlightCardRowButtonToBeDisplayed: Boolean = true,
    isRebooked: Boolean = false,
    isSameDayReturn: Boolean = false
): FlightListCardData {
    // hasTransfer compares each segment with the one after it via getOrNull, so the last segment
    // is always false.
    val flightCardListSegments = this.segmentList.mapIndexed { index, checkinSegment ->
        val operatingFlight = checkinSegment.operatingFlightSegment?.operatingFlight
        FlightListCardSegment(
            airlineCode = operatingFlight?.carrierCode.orEmpty(),
            flightNumber = operatingFlight?.normalizedNumber.orEmpty(),
            hasTransfer = hasAirportChange(
                nextSegment = this.segmentList.getOrNull(index + 1),
                segment = checkinSegment
            ),
            localScheduledDepartureDateTime = checkinSegment.operatingFlightSegment?.scheduledLocalDepartureDateTime,
            departureStopoverCode = checkinSegment.departure?.code.orEmpty(),
            arrivalStopoverCode = checkinSegment.arrival?.code.orEmpty(),
            onWardSegmentType = when (checkinSegment.operatingFlightSegment?.equipment?.type) {
                "TRN" -> EquipmentType.Train()
                "BUS" -> EquipmentType.Bus()
                else -> EquipmentType.Flight()
            }
        )
    }
    // label is read as an ISO-8601 duration; for example, "PT2H35M" becomes 155 in flightDuration
    // through inWholeMinutes.
    val duration = this.label?.let { Duration.parseIsoString(it) }
    // Each of the four date-times is parsed in its own try, so one malformed string nulls only
    // that value, which later shows as a dash or null.
    val firstDepartureDateTime = try {
        this.segmentList.firstOrNull()
            ?.findOperatingFlightNumber()
            ?.let { LocalDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME) }
    } catch (e: DateTimeParseException) {
        null
    }
    val lastArrivalDateTime = try {
        this.segmentList.lastOrNull()
            ?.findOperatingCarrierCode()
            ?.let { LocalDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME) }
    } catch (e: DateTimeParseException) {
        null
    }
    val firstArrivalDateTime = try {
        this.segmentList.firstOrNull()
            ?.findOperatingNumberIfDifferent()
            ?.let { LocalDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME) }
    } catch (e: DateTimeParseException) {
        null
    }
    val lastDepartureDateTime = try {
        this.segmentList.lastOrNull()
            ?.findOperatingCodeIfDifferent()
            ?.let { LocalDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME) }
    } catch (e: DateTimeParseException) {
        null
    }
    // Airline code and name on the card come from the first segment only.
    val flightCodeData = this.segmentList.firstOrNull()?.operatingFlightSegment?.getFlightCodePair()
    // Formatted once because arrivalTime below picks between two fallbacks for the same value.
    val formattedLastArrivalTime = lastArrivalDateTime?.let {
        appDateFormatter.formatLocalDateTime(it, AppDateFormatType.Time)
    }
    // isDirectFlight is true only for exactly one segment, so an empty list gives false. Segments
    // whose carrier code is null count together as one airline. The availability type is passed
    // only when the connection is not currently available or isRebooked is set, and is null
    // otherwise.
    return FlightListCardData(
        alternativeOrRebookedConnectionId = this.id,
        isDirectFlight = this.segmentList.size == 1,
        departureTime = firstDepartureDateTime?.let {
            appDateFormatter.formatLocalDateTime(it, AppDateFormatType.Time)
        }.orDash(),
        departureDate = firstDepartureDateTime?.let {
            appDateFormatter.formatLocalDateTime(it, AppDateFormatType.ShortDayMonth)
        }.orDash(),
        inboundDateDifferenceInDays = daysBetweenDateTimes(
            firstDepartureDateTime,
            lastArrivalDateTime
        ),
        arrivalTime = if (this.isCurrentNotAvailable()) {
            // For a cancelled connection, a missing arrival time shows as empty instead of a dash.
            formattedLastArrivalTime ?: ""
        } else formattedLastArrivalTime.orDash(),
        airlineCode = flightCodeData?.first,
        airlineName = flightCodeData?.second,
        numberOfDistinctAirlines = this.segmentList.distinctBy { it.operatingFlightSegment?.operatingFlight?.carrierCode }.size,
        segmentList = flightCardListSegments,
        flightDuration = duration?.inWholeMinutes,
        isSeatAvailableOrWaitingList = this.availability?.code?.toAvailabilityType()
            .takeIf { !this.isCurrentAvailable() || isRebooked },
        scheduledLocalDepartureTime = firstArrivalDateTime?.let {
            // Unlike departureTime and departureDate, these two scheduled times stay null when
            // missing rather than becoming a dash.
            appDateFormatter.formatLocalDateTime(it, AppDateFormatType.Time)
        },
        scheduledLocalArrivalTime = lastDepartureDateTime?.let {
            appDateFormatter.formatLocalDateTime(it, AppDateFormatType.Time)
        },
        isFlightCardRowButtonToBeDisplayed = isFlightCardRowButtonToBeDisplayed,
        isCancelled = this.isCurrentNotAvailable(),
        isRebooked = isRebooked,
        isSameDayReturn = isSameDayReturn
    )
}

/**
 * A null from DateImmutable.parseDateTime reaches callers as a missing time.
 */
private fun String.toEpochMillisFromUtcInstant(): Long? {
    return DateImmutable.parseDateTime(this)
}

/**
 * Shares the section builder with toAlternativeTimelineSections, which differs only in receiver
 * type.
 */
fun CheckinConnection.toTimelineSections(appDateFormatter: AppDateFormatter): List<TimelineSectionItem> {
    return buildTimelineSections(this.segmentList, appDateFormatter)
}

fun CheckinConnectionWithAlternative.toAlternativeTimelineSections(appDateFormatter: AppDateFormatter): List<TimelineSectionItem> {
    return buildTimelineSections(this.segmentList, appDateFormatter)
}

/**
 * For each segment, adds an optional dashed transfer section, then a top section with the origin,
 * a separator and the detail, then a bottom section with the destination. Positions and automation
 * ids are 1-based. Two segments give five sections: origin, destination, transfer, origin,
 * destination.
 */
private fun buildTimelineSections(
    segments: List<CheckinSegment>,
    appDateFormatter: AppDateFormatter
): List<TimelineSectionItem> {
    val sections = mutableListOf<TimelineSectionItem>()
    // Null on the first pass, so the first segment never gets a transfer section.
    var previousSegment: CheckinSegment? = null

    segments.forEachIndexed { index, segment ->
        // delay between current and previous flight
        val transferItem = segment.toTransferItem(
            index = index + 1,
            previousSegment = previousSegment,
            automationId = (index + 1).toString()
        )
        // toTransferItem returns null only when there is no previous segment.
        if (transferItem != null) {
            sections.add(
                TimelineSectionItem(
                    timelineItems = listOf(transferItem),
                    configuration = TimelineTripDetailConfiguration,
                    timelineType = TimelineSectionItem.TimelineType.DASHED,
                    severity = Severity.Information,
                    paddingTop = AeroPaddings.padding16,
                    paddingBottom = AeroPaddings.padding16
                )
            )
        }

        // Origin and detail
        sections.add(
            TimelineSectionItem(
                timelineItems = listOf(
                    segment.toOriginDestinationItem(
                        appDateFormatter = appDateFormatter,
                        index = index + 1,
                        dateFormat = AppDateFormatType.ShortDayMonth,
                        automationId = (index + 1).toString()
                    ),
                    TimelineItem.Separator(AeroPaddings.padding16),
                    segment.toTimelineDetail(index = index + 1, automationId = (index + 1).toString())
                ),
                configuration = TimelineTripDetailConfiguration,
                eventPosition = TimelineSectionItem.EventPosition.TOP
            )
        )

        // Destination
        sections.add(
            TimelineSectionItem(
                timelineItems = listOf(
                    segment.toOriginDestinationItem(
                        appDateFormatter = appDateFormatter,
                        isOrigin = false,
                        index = index + 1,
                        dateFormat = AppDateFormatType.ShortDayMonth,
                        automationId = (index + 1).toString()
                    )
                ),
                configuration = TimelineTripDetailConfiguration,
                eventPosition = TimelineSectionItem.EventPosition.BOTTOM,
                paddingBottom = AeroPaddings.padding16
            )
        )
        // Updated after this segment's sections are built, so the next iteration measures its gap
        // from this segment.
        previousSegment = segment
    }
    return sections
}

/**
 * Airline code and name come from getFlightCodePair only when an operating segment exists. Flight
 * number and carrier each prefer the marketing flight over the operating flight independently, so
 * they can come from different flights. A missing number is formatted as an empty string.
 */
fun CheckinSegment.toTimelineDetail(index: Int, automationId: String): TimelineItem.Detail {
    val code: String?
    val label: String?

    val operatingSegment = this.operatingFlightSegment
    if (operatingSegment != null) {
        val pair = operatingSegment.getFlightCodePair()
        code = pair.first
        label = pair.second
    } else {
        code = null
        label = null
    }

    val flightNumber = operatingSegment?.marketingFlight?.number
        ?: operatingSegment?.operatingFlight?.number
    val carrierCode = operatingSegment?.marketingFlight?.carrier?.code
        ?: operatingSegment?.operatingFlight?.carrier?.code

    return TimelineItem.Detail(
        position = index,
        automationId = automationId,
        marketingFlightNumber = (flightNumber ?: "").formatFlightNumber(carrierCode, null),
        airlineCode = code,
        airlineName = label,
        duration = formatIsoDuration(this.operatingFlightSegment?.duration)
    )
}

fun CheckinSegment.toOriginDestinationItem(
    appDateFormatter: AppDateFormatter,
    isOrigin: Boolean = true,
    index: Int,
    dateFormat: AppDateFormatType,
    automationId: String
): TimelineItem.OriginDestination {

    // The origin reads findOperatingFlightNumber and the destination reads
    // findOperatingCarrierCode.
    val primary = if (isOrigin) {
        this.findOperatingFlightNumber()?.toEpochMillisFromUtcInstant()
    } else {
        this.findOperatingCarrierCode()?.toEpochMillisFromUtcInstant()
    }

    // The origin reads findOperatingNumberIfDifferent and the destination reads
    // findOperatingCodeIfDifferent. Either can be null.
    val alternative = if (isOrigin) {
        this.findOperatingNumberIfDifferent()?.toEpochMillisFromUtcInstant()
    } else {
        this.findOperatingCodeIfDifferent()?.toEpochMillisFromUtcInstant()
    }

    // The alternative value takes precedence for instant, while primary is still passed on its own
    // to buildDatesAndTimes. With neither available, instant falls back to 0.
    val instant = alternative ?: primary ?: 0L
    val datesAndTimes = buildDatesAndTimes(
        appDateFormatter,
        instant,
        primary,
        dateFormat
    )
    // The origin uses departure fields and the destination uses arrival fields. The airport falls
    // back from name to code to an empty string.
    val city = if (isOrigin) this.departureCityName else this.arrivalCityName
    val airPort = if (isOrigin) this.departure else this.arrival
    return TimelineItem.OriginDestination(
        automationId = automationId,
        isOrigin = isOrigin,
        initialDate = datesAndTimes.initialDate,
        updatedDate = datesAndTimes.finalDate,
        initialTime = datesAndTimes.initialTime,
        updatedTime = datesAndTimes.finalTime,
        severity = datesAndTimes.severity,
        cityName = city.orEmpty(),
        airportName = airPort?.name ?: airPort?.code ?: ""
    )
}

fun CheckinSegment.toTransferItem(
    index: Int,
    previousSegment: CheckinSegment?,
    automationId: String
): TimelineItem.Transfer? {
    // This segment's two values come from findOperatingNumberIfDifferent and
    // findOperatingFlightNumber.
    val arrivalEpochMillis =
        this.findOperatingNumberIfDifferent()?.toEpochMillisFromUtcInstant()
    val departureCurrentEpochMillis =
        this.findOperatingFlightNumber()?.toEpochMillisFromUtcInstant()

    // The previous segment's values come from findOperatingCodeIfDifferent and
    // findOperatingCarrierCode. Both are null for the first segment.
    val departurePreviousRaw =
        previousSegment?.findOperatingCodeIfDifferent()
    val arrivalPreviousRaw =
        previousSegment?.findOperatingCarrierCode()

    val departurePreviousEpochMillis = departurePreviousRaw?.toEpochMillisFromUtcInstant()
    val arrivalPreviousEpochMillis = arrivalPreviousRaw?.toEpochMillisFromUtcInstant()

    // Subtracts the previous segment's findOperatingCodeIfDifferent value when present, and
    // otherwise its findOperatingCarrierCode value. The result is null if this segment's own value
    // is missing.
    val layoverEpochMillis = arrivalEpochMillis?.let { arrival ->
        when {
            departurePreviousEpochMillis != null ->
                arrival - departurePreviousEpochMillis

            arrivalPreviousEpochMillis != null ->
                arrival - arrivalPreviousEpochMillis

            else -> null
        }
    }

    // Needs both values, so it is null if either string is missing or fails to parse.
    val flightDurationEpochMillis =
        if (departureCurrentEpochMillis != null && arrivalPreviousEpochMillis != null) {
            departureCurrentEpochMillis - arrivalPreviousEpochMillis
        } else {
            null
        }

    return previousSegment?.let {
        TimelineItem.Transfer(
            automationId = automationId,
            durationMilliSeconds = flightDurationEpochMillis ?: layoverEpochMillis ?: 0
        )
    }
}
