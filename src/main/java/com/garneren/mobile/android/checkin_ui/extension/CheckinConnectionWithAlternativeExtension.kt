/*
 * Turns check-in connection data from the API into the models the check-in screens show: flight
 * list cards, booking detail timelines, lists of departure dates and the error to display. List
 * helpers walk each connection's segments and parse their date-time strings. mapToFlightListCard
 * and toBookingDetailTimelineSectionItemList build their UI models from per-segment mappers
 * (toTimeSection, toDetail, toTransfer) and small helpers such as getOwnerOrAirline and
 * hasTransfer. Date strings that fail to parse become null, so cards and timelines fall back to
 * empty, dash or zero values instead of throwing. No state is kept between calls; each function
 * works only from its receiver and arguments.
 */
package com.garneren.mobile.android.checkin_ui.extension

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinConnection
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinOperatingFlightSegment
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinSegment
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinApiError
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getArrivalDateTime
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getDepartureDateTime
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getInitialScheduledLocalArrivalDateTime
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getInitialScheduledLocalDepartureDateTime
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.getDateFromLong
import com.garneren.mobile.android.common.util.extension.getDifferenceInDays
import com.garneren.mobile.android.common.util.extension.getDuration
import com.garneren.mobile.android.common.util.extension.getLongDate
import com.garneren.mobile.android.common.util.extension.getDatesAndTimes
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.helper.getDisplayedFlightNumber
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.enums.FlightAvailabilityTypeEnum
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardSegment
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineTripDetailConfiguration
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.model.EquipmentType
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotlin.time.Duration

/**
 * Provides all unique departure dates from all alternative connections
 *
 * @return Full list of alternative connection departure dates without duplication
 */
internal fun List<CheckinConnectionWithAlternative>.getAllUniqueDepartureDates(): List<LocalDate> {
    // Dates from every connection are collected first and deduplicated once at the end, so a day
    // shared by two alternatives appears only once; distinct keeps the first occurrence, so the
    // order follows the connections and their segments.
    val departureDatesBySegment = mutableListOf<LocalDate>()
    this.forEach {
        departureDatesBySegment += it.getSegmentUniqueDepartureDates()
    }
    return departureDatesBySegment.distinct()
}

/**
 * Retrieves all unique departure dates for the given connection's segments.
 *
 * @return A list of unique [LocalDate] values representing the departure dates of each segment.
 */
private fun CheckinConnectionWithAlternative.getSegmentUniqueDepartureDates(): List<LocalDate> =
    segmentList.map {
        // Each departure string is read with an ISO pattern that carries an offset, then turned
        // into a date; a segment whose string does not match gives null and is dropped by
        // filterNotNull, so a connection with no readable dates adds nothing.
        it.getDepartureDateTime()
            .getLongDate("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
            ?.getDateFromLong()
    }.filterNotNull()
        .distinct()

/**
 * Provides the "no alternative flights" error if there is one, otherwise the first error of the list
 *
 * @return The error to display, or null if the list is empty
 */
internal fun List<CheckinApiError>.getNoAlternativeFlightCheckinApiError(): CheckinApiError? {

    // Shortcut for an empty list; the expression below would also give null in that case.
    if (this.isEmpty()) return null

    // A no-alternative error wins wherever it sits, e.g. for [A, NO_ALTERNATIVE_FLIGHTS_FOUND] the
    // second is returned, while [A, B] returns A.
    return firstOrNull { it.isNoAlternativeFlights() } ?: firstOrNull()
}

/**
 * Convert the flight availability status to a display type enum.
 *
 * @receiver The flight availability status
 */
internal fun String?.flightAvailabilityStatus() = when (this) {
    "WAITLIST" -> FlightAvailabilityTypeEnum.WAITLIST
    "CURRENT_NOT_AVAILABLE" -> FlightAvailabilityTypeEnum.CURRENT_NOT_AVAILABLE
    else -> FlightAvailabilityTypeEnum.AVAILABLE
}

/**
 * Retrieve Airline or owner infos
 *
 * @receiver the operating flight segment
 * @return the owner code and its name
 */
internal fun CheckinOperatingFlightSegment.getOwnerOrAirline(): Pair<String, String> {
    // Code and name each fall back separately from the equipment owner to the operating airline,
    // so they can come from different sources when only one owner field is set; a missing airline
    // value ends as an empty string, so neither part is ever null.
    val ownerCode = this.equipment?.ownerCode ?: this.operatingFlight?.airlineCode.orEmpty()
    val ownerName = this.equipment?.ownerName ?: this.operatingFlight?.airlineName.orEmpty()
    return ownerCode to ownerName
}

/**
 * Simply checks if the error is one of the "no alternative flights" errors and return TRUE or FALSE accordingly
 *
 * @receiver Error to check
 * @return TRUE if it is a "no alternative flights" type error, FALSE otherwise
 */
internal fun CheckinApiError.isNoAlternativeFlights() = listOf(
    "NO_ALTERNATIVE_FLIGHTS_FOUND",
    "NO_ALTERNATIVE_FLIGHTS_DUE_TO_INVALID_FLIGHT_STATUS"
).contains(
    this.name
)

/**
 * Checks whether there is a flight transfer between two segments.
 *
 */
private fun hasTransfer(nextSegment: CheckinSegment?, currentSegment: CheckinSegment) =
    nextSegment != null && nextSegment.departure?.code.equals(
        currentSegment.arrival?.code,
        ignoreCase = true
    ).not()

/**
 * Maps a [CheckinConnection] to a [FlightListCardData] for the flight list card.
 *
 * @param appDateFormatter Date formatter
 * @param isFlightCardRowButtonToBeDisplayed True if the row button of the card is displayed
 * @param isRebooked True if the connection has been rebooked
 */
internal fun CheckinConnection.mapToFlightListCard(
    appDateFormatter: AppDateFormatter,
    isFlightCardRowButtonToBeDisplayed: Boolean = true,
    isRebooked: Boolean = false
): FlightListCardData {
    // The transfer flag is true only when a next segment exists and departs from a code other than
    // this segment's arrival code, compared ignoring case; e.g. XXX→YYY followed by YYY→ZZZ gives
    // false, and the last segment always gives false.
    val segments = segmentList.mapIndexed { index, segment ->
        val operatingFlight = segment.operatingFlightSegment?.operatingFlight
        // Missing airline code or flight number become empty strings; equipment type TRN maps to a
        // train, BUS to a bus, and any other value, including null, to a flight.
        FlightListCardSegment(
            operatingFlight?.airlineCode ?: "",
            operatingFlight?.defaultFormattedFlightNumber ?: "",
            hasTransfer(segmentList.getOrNull(index + 1), segment),
            departureAirportCode = segment.departure?.code ?: "",
            arrivalAirportCode = segment.arrival?.code ?: "",
            equipmentType = when (segment.operatingFlightSegment?.equipment?.type) {
                "TRN" -> EquipmentType.Train()
                "BUS" -> EquipmentType.Bus()
                else -> EquipmentType.Flight()
            },
            departureDateTime = segment.operatingFlightSegment?.scheduledLocalDepartureDateTime
        )
    }
    // The duration is an ISO-8601 duration string, e.g. PT2H30M gives 150 whole minutes on the
    // card; a missing or malformed value gives null instead of throwing.
    val connectionDuration = this.label?.let { Duration.parseIsoStringOrNull(it) }
    // Departure is read from the first segment and arrival from the last, so the card spans the
    // whole connection; a string that is not an ISO date-time is caught and treated as unknown so
    // one bad segment cannot break the list.
    val departureTime = try {
        segmentList.firstOrNull()?.getDepartureDateTime()?.let {
            LocalDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME)
        }
    } catch (e: DateTimeParseException) {
        null
    }
    val arrivalTime = try {
        segmentList.lastOrNull()?.getArrivalDateTime()?.let {
            LocalDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME)
        }
    } catch (e: DateTimeParseException) {
        null
    }
    // The initial scheduled times are parsed the same way so the card can show the original
    // schedule next to the updated times.
    val initialDepartureTime = try {
        segmentList.firstOrNull()?.getInitialScheduledLocalDepartureDateTime()?.let {
            LocalDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME)
        }
    } catch (e: DateTimeParseException) {
        null
    }
    val initialArrivalTime = try {
        segmentList.lastOrNull()?.getInitialScheduledLocalArrivalDateTime()?.let {
            LocalDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME)
        }
    } catch (e: DateTimeParseException) {
        null
    }
    // The owner or airline shown on the card comes from the first segment only, even when later
    // segments use other carriers.
    val ownerOrAirline = segmentList.firstOrNull()?.operatingFlightSegment?.getOwnerOrAirline()
    val arrivalTimeFormatted = arrivalTime?.let {
        appDateFormatter.formatToAppDateFormat(it, AppDateFormatType.Time)
    }
    val cancelledConnection = this.isCancelledConnection
    // When the departure could not be parsed, both time and date go through orDash, so a card is
    // still built without dates.
    val departureTimeDisplayed = departureTime?.let {
        appDateFormatter.formatToAppDateFormat(it, AppDateFormatType.Time)
    }.orDash()
    val departureDateDisplayed = departureTime?.let {
        appDateFormatter.formatToAppDateFormat(it, AppDateFormatType.ShortDayMonth)
    }.orDash()
    // A cancelled connection shows no dash when the arrival time is unknown
    val arrivalTimeDisplayed = if (cancelledConnection) {
        arrivalTimeFormatted ?: ""
    } else {
        arrivalTimeFormatted.orDash()
    }
    // A missing availability type or code leaves the status null; any code other than WAITLIST or
    // CURRENT_NOT_AVAILABLE counts as AVAILABLE.
    val availabilityStatus = this.availabilityType?.code?.flightAvailabilityStatus()
    // The direct flag is true for exactly one segment, the airline count is the number of distinct
    // operating airline codes (two segments on one airline give 1), the day difference compares
    // departure and arrival, and the availability badge is hidden for the original connection
    // unless it was rebooked.
    return FlightListCardData(
        this.id,
        segmentList.size == 1,
        departureTimeDisplayed,
        departureDateDisplayed,
        departureTime.getDifferenceInDays(arrivalTime),
        arrivalTimeDisplayed,
        ownerOrAirline?.first,
        ownerOrAirline?.second,
        segmentList.distinctBy { it.operatingFlightSegment?.operatingFlight?.airlineCode }.size,
        segments,
        connectionDuration?.inWholeMinutes,
        availabilityType = if (this.isOriginalConnection && !isRebooked) null else availabilityStatus,
        initialDepartureTime = initialDepartureTime?.let {
            appDateFormatter.formatToAppDateFormat(it, AppDateFormatType.Time)
        },
        initialArrivalTime = initialArrivalTime?.let {
            appDateFormatter.formatToAppDateFormat(it, AppDateFormatType.Time)
        },
        isFlightCardRowButtonToBeDisplayed = isFlightCardRowButtonToBeDisplayed,
        isCancelled = cancelledConnection,
        isRebooked = isRebooked
    )
}

/**
 * Parses an API local date time into a time value.
 *
 * @return The parsed time, or null if it cannot be parsed
 */
private fun mapToLocalTime(localTimeString: String) = DateImmutable.parseAPILocaleDateToTime(localTimeString)

/**
 * Maps a [CheckinConnectionWithAlternative] to a list of [TimelineSectionItem] for the checkin booking view.
 *
 * @receiver The [CheckinConnectionWithAlternative] to convert
 *
 * @param appDateFormatter Date formatter
 *
 * @return List of [TimelineSectionItem] for each flight segment
 */
internal fun CheckinConnectionWithAlternative.toBookingDetailTimelineSectionItemList(
    appDateFormatter: AppDateFormatter
): List<TimelineSectionItem> {
    val dateFormat = AppDateFormatType.ShortDayMonth
    val segmentList = this.segmentList
    // Holds the segment mapped in the previous pass; flatMapIndexed runs in list order, so when a
    // segment is mapped this is the one before it.
    var previousSegment: CheckinSegment? = null
    // Each segment yields, in order, a dashed transfer section (except the first), a top section
    // with departure time and flight detail, and a bottom section with arrival time; e.g. two
    // segments give five sections.
    val sectionItems = segmentList.flatMapIndexed { index, segment ->
        val segmentId = index + 1
        // Segment ids start at 1, and the automation id is the same number as a string.
        val automationId = "$segmentId"
        val configuration = TimelineTripDetailConfiguration
        // toTransfer returns null only without a previous segment, and here one is always passed,
        // so every segment after the first gets a transfer section.
        val transferSection = previousSegment?.let {
            segment.toTransfer(segmentId, it, automationId)?.let { transfer ->
                TimelineSectionItem(
                    items = listOf(transfer),
                    configuration = configuration,
                    timelineType = TimelineSectionItem.TimelineType.DASHED,
                    itemSeverity = Severity.Information,
                    topSpacing = AeroSpacings.aero_space_md,
                    bottomSpacing = AeroSpacings.aero_space_md
                )
            }
        }
        val detail = TimelineSectionItem(
            items = listOf(
                segment.toTimeSection(
                    appDateFormatter = appDateFormatter,
                    isOrigin = true,
                    segmentId = segmentId,
                    dateFormat = dateFormat,
                    automationId = automationId
                ),
                TimelineItem.Separator(),
                segment.toDetail(
                    segmentId = segmentId,
                    automationId = automationId
                )
            ),
            configuration = configuration,
            position = TimelineSectionItem.EventPosition.TOP
        )
        val arrival = TimelineSectionItem(
            items = listOf(
                segment.toTimeSection(
                    appDateFormatter = appDateFormatter,
                    isOrigin = false,
                    segmentId = segmentId,
                    dateFormat = dateFormat,
                    automationId = automationId
                )
            ),
            configuration = configuration,
            position = TimelineSectionItem.EventPosition.BOTTOM,
            bottomSpacing = AeroSpacings.aero_space_md
        )
        // Assigned only after this segment's sections are built, so the transfer above sees the
        // prior segment rather than this one.
        previousSegment = segment
        // listOfNotNull drops the missing transfer section of the first segment.
        listOfNotNull(
            transferSection,
            detail,
            arrival
        )
    }
    return sectionItems
}

/**
 * Maps a [CheckinSegment] to a [TimelineItem.Detail] for displaying flight details.
 *
 * @param segmentId The flight segment unique identifier
 * @param automationId The automation identifier
 *
 * @return Flight detail
 */
internal fun CheckinSegment.toDetail(
    segmentId: Int,
    automationId: String
): TimelineItem.Detail {
    // Owner code and name come from getOwnerOrAirline, so the equipment owner takes precedence
    // over the operating airline.
    val ownerOrAirline = this.operatingFlightSegment?.getOwnerOrAirline()
    // The marketing flight number and carrier take precedence over the operating ones; when both
    // numbers are missing an empty string is passed.
    return TimelineItem.Detail(
        itemId = segmentId,
        automationId = automationId,
        flightNumberDisplayed = getDisplayedFlightNumber(
            this.operatingFlightSegment?.marketingFlight?.number
                ?: this.operatingFlightSegment?.operatingFlight?.number ?: "",
            this.operatingFlightSegment?.marketingFlight?.carrier?.code
                ?: this.operatingFlightSegment?.operatingFlight?.carrier?.code,
            null
        ),
        airlineCode = ownerOrAirline?.first,
        airlineName = ownerOrAirline?.second,
        durationDisplayed = this.operatingFlightSegment?.duration.getDuration(),
    )
}

/**
 * Maps a [CheckinSegment] to a [TimelineItem.OriginDestination] for the time section.
 *
 * @receiver The flight segment to convert
 * @param appDateFormatter Date formatter
 * @param isOrigin True if mapping the origin, false for destination
 * @param segmentId The flight segment unique identifier
 * @param dateFormat Date format to display
 */
internal fun CheckinSegment.toTimeSection(
    appDateFormatter: AppDateFormatter,
    isOrigin: Boolean = true,
    segmentId: Int,
    dateFormat: AppDateFormatType,
    automationId: String
): TimelineItem.OriginDestination {
    // isOrigin picks the departure or the arrival strings, so one mapper builds both ends of a
    // segment.
    val updatedDateTime = if (isOrigin) {
        this.getDepartureDateTime()
    } else {
        this.getArrivalDateTime()
    }
    // Null when there is no updated time or it cannot be parsed.
    val updatedDateTimeMillis = updatedDateTime?.let { mapToLocalTime(it) }
    val initialDateTime = if (isOrigin) {
        this.getInitialScheduledLocalDepartureDateTime()
    } else {
        this.getInitialScheduledLocalArrivalDateTime()
    }

    // The base value is the initial scheduled time, falling back to the updated time and then to 0
    // when neither parses; the updated value is passed separately, and the formatter returns the
    // initial and updated dates and times with a severity.
    val datesAndTimes = appDateFormatter.getDatesAndTimes(
        initialDateTime?.let { mapToLocalTime(it) } ?: updatedDateTimeMillis ?: 0L,
        updatedDateTime = updatedDateTimeMillis,
        appDateFormatType = dateFormat
    )

    // Location is the city name or an empty string; airport info prefers the airport name, then
    // its code, then an empty string.
    return TimelineItem.OriginDestination(
        itemId = segmentId,
        automationId = automationId,
        isOrigin = isOrigin,
        dateDisplayedInitial = datesAndTimes.initialDate,
        dateDisplayedUpdated = datesAndTimes.updatedDate,
        hourDisplayedInitial = datesAndTimes.initialTime,
        hourDisplayedUpdated = datesAndTimes.updatedTime,
        severity = datesAndTimes.severity,
        location = if (isOrigin) this.departureCityName ?: "" else this.arrivalCityName ?: "",
        airportInfo = (if (isOrigin) this.departure?.name ?: this.departure?.code else this.arrival?.name ?: this.arrival?.code) ?: ""
    )
}

/**
 * Maps two [CheckinSegment]s (current and previous) to a [TimelineItem.Transfer] for connecting flights.
 *
 * @receiver The current flight segment
 * @param segmentId The current flight segment unique identifier
 * @param previousSegment The previous flight segment
 */
internal fun CheckinSegment.toTransfer(
    segmentId: Int,
    previousSegment: CheckinSegment?,
    automationId: String
): TimelineItem.Transfer? {
    // With no previous segment there is no transfer to show.
    previousSegment ?: return null
    val departureTimeIntialMillis =
        this.getInitialScheduledLocalDepartureDateTime()?.let { mapToLocalTime(it) }
    val departureTimeMillis = this.getDepartureDateTime()?.let { mapToLocalTime(it) }
    val previousArrivalTimeIntialMillis =
        previousSegment.getInitialScheduledLocalArrivalDateTime()?.let { mapToLocalTime(it) }
    // The transfer length uses the updated departure minus the previous updated arrival when both
    // parse; otherwise it uses the initial departure minus the previous initial arrival, or minus
    // the previous updated arrival. E.g. parsed values of 1000 and 400 give 600.
    val previousArrivalTimeMillis =
        previousSegment.getArrivalDateTime()?.let { mapToLocalTime(it) }
    // The updated times take precedence over the initial scheduled ones
    val durationInMin = departureTimeMillis?.let { departure ->
        previousArrivalTimeMillis?.let { departure - it }
    } ?: departureTimeIntialMillis?.let { initialDeparture ->
        previousArrivalTimeIntialMillis?.let { initialDeparture - it }
            ?: previousArrivalTimeMillis?.let { initialDeparture - it }
    }
    // The duration stays null when no usable pair of times parsed, yet a transfer item is still
    // returned.
    return TimelineItem.Transfer(
        itemId = segmentId,
        automationId = automationId,
        durationMillis = durationInMin
    )
}
