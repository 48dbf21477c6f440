/*
 * Turns a flight's connection into the list of timeline sections shown for it, working segment by
 * segment. For each segment, amenities are found by matching its marketing carrier and number
 * against the inspire flights and then taking the cabin class whose code equals the selected
 * cabin's code. Those amenities go into the detail item, decide whether the missing-amenities
 * warning is kept, and gate the onboard card. Detail and origin/destination items are built
 * through BookingTimelineUtil. The segment's index is used as the id and automation id of every
 * item built for that segment.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.extension

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import com.garneren.mobile.android.booking.feature.extension.formatFlightNumber
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.extension.isGroundSegment
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.bookingflow_ui.common.extension.BookingTimelineUtil
import com.garneren.mobile.android.bookingflow_ui.common.extension.destinationSection
import com.garneren.mobile.android.bookingflow_ui.common.extension.notificationSection
import com.garneren.mobile.android.bookingflow_ui.common.extension.onboardExperienceSection
import com.garneren.mobile.android.bookingflow_ui.common.extension.toTimelineSection
import com.garneren.mobile.android.bookingflow_ui.common.extension.transferSection
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.TimeLineSelectedCabin
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.parseLocalDate
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.travelapi.inspire.entity.Amenity
import com.garneren.mobile.android.travelapi.inspire.entity.Flight
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.MarketingFlight
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Segment
import com.garneren.mobile.android.travelapi.offers.model.offers.flight_details.FlightDetails
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineAmenity
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem
import java.time.LocalDateTime
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Both ids are the segment index as a string, and a ground segment is marked as not being a flight
 * segment.
 */
private fun buildOnboardCard(
    segment: Segment,
    segmentId: Int
) = TimelineItem.OnboardExperienceCard(
    segmentId = "$segmentId",
    automationId = "$segmentId",
    isFlightSegment = !segment.isGroundSegment
)

/**
 * Lowercases both inputs with the default locale and returns the first inspire flight whose
 * lowercased code contains both of them anywhere. Returns null when either input is null or
 * nothing matches.
 */
private fun findFlight(
    inspireFlights: List<Flight>,
    carrierCode: String?,
    flightNumber: String?
): Flight? {
    val code = carrierCode?.lowercase(Locale.getDefault())
    // Pads the number to four characters with leading zeros, so carrier "AB" with number "12"
    // looks for "ab" and "0012", and a code "AB0012" matches. Numbers of four or more characters
    // are left unchanged.
    val number = flightNumber?.lowercase(Locale.getDefault())?.padStart(4, '0')

    return if (code == null || number == null) null else inspireFlights.firstOrNull { flight ->
        flight.code.lowercase(Locale.getDefault()).run {
            contains(code) && contains(number)
        }
    }
}


/**
 * Gathers the cabin, the formatted marketing flight number, the operating carrier, the aircraft
 * and the duration into one detail item. Terminal and gate are always passed as null here.
 */
private fun buildDetail(
    segment: Segment,
    segmentId: Int,
    mappedAmenities: List<TimelineAmenity>
): TimelineItem.Detail {
    val commercialCabinCode = segment.commercialCabin
    val commercialCabinName = segment.commercialCabinLabel
    val operatingFlight = segment.marketingFlight?.operatingFlight
    val flightNumber = segment.marketingFlight?.formatFlightNumber()

    val carrier = operatingFlight?.carrier
    // Uses the carrier's owner code when it is neither null nor empty and falls back to the
    // carrier code otherwise. A null carrier gives a null prefix.
    val partnerPrefix = with(carrier) { this?.carrierOwnerCode.takeIf { it.isNotNullOrEmpty() } ?: this?.code }
    val partner = carrier?.name

    // Ground segments show no aircraft name, even if equipment data is present.
    val aircraftName = if (!segment.isGroundSegment) operatingFlight?.equipmentType?.name else null
    // The segment duration is in minutes and the item expects milliseconds, so 90 minutes becomes
    // 5,400,000.
    val duration = TimeUnit.MINUTES.toMillis(segment.duration.toLong())

    return BookingTimelineUtil().buildDetail(
        segmentId = segmentId,
        cabinCode = commercialCabinCode,
        cabinName = commercialCabinName,
        duration = duration,
        marketingFlightNumber = flightNumber,
        operatorCode = partnerPrefix,
        operatorName = partner,
        equipment = aircraftName,
        terminal = null,
        gate = null,
        amenities = mappedAmenities
    )
}

/**
 * The origin flag selects both the departure time with the origin airport and the arrival time
 * with the destination airport. A null time string gives a null time. A malformed string makes
 * LocalDateTime.parse throw DateTimeParseException, because it expects ISO local date-time text.
 */
private fun buildOriginDestination(
    segment: Segment,
    appDateFormatter: AppDateFormatter,
    segmentId: Int,
    origin: Boolean = true
): TimelineItem.OriginDestination {

    val dateTimeStr = if (origin) segment.departureDateTime else segment.arrivalDateTime
    val dateTime: LocalDateTime? = dateTimeStr?.let { LocalDateTime.parse(it) }

    val segmentAirport = if (origin) segment.origin else segment.destination
    return BookingTimelineUtil().buildOriginDestination(
        appDateFormatter = appDateFormatter,
        segmentId = segmentId,
        isOrigin = origin,
        cityName = segmentAirport?.city?.city,
        airportName = segmentAirport?.name,
        time = dateTime
    )
}

/**
 * Builds the segment's notifications in a fixed order: missing amenities, operation, transfer,
 * overnight, stop information, cabin change, on-time statistics. Any that do not apply are
 * dropped.
 */
private fun buildNotifications(
    segment: Segment,
    segmentId: Int,
    stringProvider: StringProvider,
    appDateFormatter: AppDateFormatter,
    amenities: List<Amenity>,
    from: EntryPoint
): List<TimelineItem.Notification> {
    val operatingAircraftName = segment.marketingFlight?.operatingFlight?.equipmentType?.name
    // The operation notice only appears on ground segments, and its text is the equipment name
    // itself.
    val operationNotificationText = if (
        operatingAircraftName.isNotNullOrEmpty() &&
        segment.isGroundSegment
    ) operatingAircraftName else null

    val operationNotification =
        operationNotificationText?.createNotification(segmentId = segmentId)

    val transferLabel = segment.transferLabel.takeIf { it.isNotNullOrEmpty() }
    val transferNotification =
        transferLabel?.createNotification(segmentId = segmentId)

    val overnightLabel = segment.overnightLabel.takeIf { it.isNotNullOrEmpty() }
    val overnightNotification =
        overnightLabel?.createNotification(segmentId = segmentId)

    val stopInformationText = segment.stopInformationText.takeIf { it.isNotNullOrEmpty() }
    val stopInformationNotification =
        stopInformationText?.createNotification(segmentId = segmentId)

    val segmentCabinCode = segment.differentCabinThanConnectionCabinLabel
    // Produces a cabin-change notice only when the label is present and not empty.
    val cabinCodeNotification = segment.differentCabinThanConnectionCabinLabel?.let {
        segmentCabinCode.takeIf { it.isNotNullOrEmpty() }?.createNotification(segmentId = segmentId)
    }

    val noAmenitiesNotificationText = stringProvider.getString(R.string.G)
    // The warning is always built but kept only when there are no amenities, the entry point is
    // FLIGHT_LIST and there is no cabin-change label. It therefore never appears alongside the
    // cabin-change notice.
    val noAmenitiesNotification = noAmenitiesNotificationText.createNotification(
        segmentId = segmentId,
        title = stringProvider.getString(R.string.F),
        severity = Severity.Warning
    ).takeIf {
        amenities.isEmpty() && (from == EntryPoint.FLIGHT_LIST && segment.differentCabinThanConnectionCabinLabel.isNullOrEmpty())
    }

    // Null when the segment has no marketing flight or the flight has no on-time data.
    val timeNotification =
        segment.marketingFlight?.buildTimeNotification(
            segmentId = segmentId,
            stringProvider = stringProvider,
            appDateFormatter = appDateFormatter
        )

    return listOfNotNull(
        noAmenitiesNotification,
        operationNotification,
        transferNotification,
        overnightNotification,
        stopInformationNotification,
        cabinCodeNotification,
        timeNotification
    )
}

/**
 * Turns the receiver string into the notification text. By default it has Information severity and
 * no title.
 */
private fun String.createNotification(
    segmentId: Int,
    title: String? = null,
    severity: Severity = Severity.Information
) = TimelineItem.Notification(
    automationId = "$segmentId",
    severity = severity,
    title = title,
    text = this
)

/**
 * Builds the on-time statistics notice and returns null when the flight carries no on-time data.
 * The title always holds the flight label and adds the reference date when one can be formatted.
 */
@Suppress("CyclomaticComplexMethod", "LongMethod")
private fun MarketingFlight.buildTimeNotification(
    segmentId: Int,
    stringProvider: StringProvider,
    appDateFormatter: AppDateFormatter
): TimelineItem.Notification? {
    val flightLabel = formatFlightNumber()

    val flightOnTime = this.flightOnTime ?: return null

    val dateStr = flightOnTime.referenceDate
    // The reference date is parsed with the yyyy-MM-dd pattern, and a null string leaves the date
    // null.
    val date = dateStr?.parseLocalDate("yyyy-MM-dd")
    // A formatted value of "-" is treated as no date, so the title then holds only the flight
    // part.
    val formatedDate = date?.let {
        appDateFormatter.formatLocalDate(it, AppDateFormatType.FullMonthYear)
    }.takeIf { it != "-" }

    val titleElements = listOfNotNull(
        stringProvider.getString(R.string.l, flightLabel),
        formatedDate?.let { stringProvider.getString(R.string.k, it) }
    )
    // With both parts present the title reads "flight part, date part", and with one part it is
    // that part alone.
    val title = titleElements.joinToString(separator = ", ")

    val annotatedString = buildAnnotatedString {
        // The cancellation, half-hour and hour delay rates each appear only when present, with the
        // value in bold. The cancellation rate adds an extra string and a blank line.
        flightOnTime.cancellationPercentage?.let {
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                append(stringProvider.getString(R.string.h, it))
            }
            append(stringProvider.getString(R.string.L))
            append("\n\n")
        }
        flightOnTime.halfHourDelayPercentage?.let {
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                append(stringProvider.getString(R.string.i, it))
            }
            append("\n")
        }
        flightOnTime.hourDelayPercentage?.let {
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                append(stringProvider.getString(R.string.j, it))
            }
            append("\n")
        }
        // The closing string is always appended, even when no rate is present.
        append(stringProvider.getString(R.string.M))
    }

    // The notification carries the flight and date title over the on-time text.
    return TimelineItem.Notification(
        automationId = "$segmentId",
        severity = Severity.Information,
        title = title,
        annotatedText = annotatedString
    )
}

/**
 * Entry point of this file. A missing connection yields an empty list. Each segment contributes up
 * to five sections in this order: detail with origin, notifications, onboard experience,
 * destination and transfer. All segments' sections are flattened into one list in segment order.
 */
fun FlightDetails.toTimelineSections(
    stringProvider: StringProvider,
    appDateFormatter: AppDateFormatter,
    inspireFlights: List<Flight>,
    selectedCabin: TimeLineSelectedCabin?,
    entryPoint: EntryPoint,
    showOnboardExperienceCard: Boolean
): List<TimelineSectionItem> {
    val segments = connection?.segments ?: emptyList()

    return segments.flatMapIndexed { segmentIndex, segment ->
        val flightNumber = segment.marketingFlight?.carrier?.code
        val flightCode = segment.marketingFlight?.number
        val inspireFlight = findFlight(inspireFlights, flightNumber, flightCode)
        // Amenities are empty when no inspire flight matched or no cabin class has the selected
        // cabin's code.
        val amenities = inspireFlight?.cabinClasses?.firstOrNull {
            it.code == selectedCabin?.code
        }?.amenities.orEmpty()

        val origin = buildOriginDestination(segment, appDateFormatter, segmentIndex)
        val destination = buildOriginDestination(
            segment,
            appDateFormatter,
            segmentIndex,
            origin = false
        )
        val segmentDetail = buildDetail(
            segment = segment,
            segmentId = segmentIndex,
            mappedAmenities = amenities.map {
                TimelineAmenity(
                    imageUrl = it.imageUrl,
                    label = it.label
                )
            }
        )

        val notifications = buildNotifications(
            segment = segment,
            segmentId = segmentIndex,
            stringProvider = stringProvider,
            appDateFormatter = appDateFormatter,
            amenities = amenities,
            from = entryPoint
        )

        // The card is kept only when the segment has amenities and the caller asked for onboard
        // cards.
        val onboardExperienceCard = buildOnboardCard(
            segment = segment,
            segmentId = segmentIndex
        ).takeIf { amenities.isNotEmpty() && showOnboardExperienceCard }

        // The order of this list sets the order of the sections on screen. Nulls are dropped, so a
        // segment without a transfer simply ends at its destination.
        listOfNotNull(
            segmentDetail.toTimelineSection(location = origin),
            notifications.notificationSection(),
            onboardExperienceCard?.onboardExperienceSection(),
            destination.destinationSection(),
            buildTransfer(
                segment = segment,
                segmentId = segmentIndex
            )?.transferSection()
        )
    }
}

/**
 * Creates a transfer item only for a positive transfer time in minutes. Null, zero or negative
 * values give no transfer section, and 45 minutes becomes 2,700,000 milliseconds.
 */
private fun buildTransfer(
    segment: Segment,
    segmentId: Int
): TimelineItem.Transfer? {
    val transferMillis = segment.transferTime?.takeIf { it > 0 }?.let {
        TimeUnit.MINUTES.toMillis(it.toLong())
    }

    return transferMillis?.let {
        TimelineItem.Transfer(
            automationId = "$segmentId",
            durationMilliSeconds = transferMillis
        )
    }
}
