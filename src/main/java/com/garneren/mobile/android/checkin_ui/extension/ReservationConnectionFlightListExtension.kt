/*
 * Turns a reservation connection into the data for a flight list card. The chosen segments are
 * mapped one by one into card segments, and a private helper flags a transfer when a segment's
 * arrival airport differs from the next segment's departure airport. The overall departure and
 * arrival come from the first and last segments. They are formatted through the injected
 * AppDateFormatter and compared with the initially scheduled times to fill the rescheduled labels.
 * Missing strings fall back to an empty string or go through orDash.
 */
package com.garneren.mobile.android.checkin_ui.extension

import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.daysBetweenDateTimes
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.extension.epochMillisToLocalDateTime
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardSegment
import com.garneren.mobile.android.ui.base.model.EquipmentType
import java.time.LocalDateTime

// True when the next segment does not depart from the airport where this segment arrives
private fun canNotProceedSameCabinClass(nextSegment: ResSegment?, segment: ResSegment): Boolean =
    nextSegment != null && !nextSegment.departureAirportCode.equals(segment.arrivalAirportCode, ignoreCase = true)

/**
 * Transform [ResConnection] into [FlightListCardData] to display it in [FlightListCard]
 * @return [FlightListCardData]
 */
fun ResConnection.toFlightListCardData(appDateFormatter: AppDateFormatter): FlightListCardData {
    val connection = this
    // Return segments win whenever the list is non-empty, so a connection with two return segments
    // and three outbound ones shows the two. If both lists are empty, the card has no segments and
    // all derived times are null.
    val airlineSegments = connection.returnSegments.ifEmpty { connection.segments }

    // The last segment looks up a next segment that does not exist, so it is never marked as a
    // transfer. Equipment codes must match "TRN" or "BUS" exactly. Any other code, or a null one,
    // is shown as a flight. A departureEpoch of 0 counts as absent and leaves the segment date
    // null.
    val connections = airlineSegments.mapIndexed { index, resSegment ->
        FlightListCardSegment(
            airlineCode = resSegment.operatingCarrier?.code ?: "",
            flightNumber = resSegment.flightNumber ?: resSegment.operatingFlightNumber ?: "",
            hasTransfer = canNotProceedSameCabinClass(
                airlineSegments.getOrNull(index + 1),
                resSegment
            ),
            departureStopoverCode = resSegment.departureAirportCode ?: "",
            arrivalStopoverCode = resSegment.arrivalAirportCode ?: "",
            onWardSegmentType = when (resSegment.equipment?.code) {
                "TRN" -> EquipmentType.Train()
                "BUS" -> EquipmentType.Bus()
                else -> EquipmentType.Flight()
            },

            localScheduledDepartureDateTime = resSegment.departureEpoch
                .takeIf { it != 0L }
                ?.let { appDateFormatter.formatNullableMillis(it, AppDateFormatType.ShortDayMonth) }
        )
    }

    // Zero epochs are treated as missing. With a single segment, departure and arrival both come
    // from that same segment.
    val departureTime = airlineSegments.firstOrNull()?.localDepartureTime?.takeIf { it != 0L }?.epochMillisToLocalDateTime()
    val arrivalTime = airlineSegments.lastOrNull()?.localArrivalTime?.takeIf { it != 0L }?.epochMillisToLocalDateTime()

    // The initial scheduled local times are compared with the current local times. The extra label
    // text is filled only when they differ, and otherwise it is an empty string.
    val initialDepartureTime: LocalDateTime? =
        airlineSegments.firstOrNull()?.initialLocalDeparture?.epochMillisToLocalDateTime()
    // For example, a current arrival of 14:10 against an initial 13:40 gives a scheduled arrival
    // label of "13:40". If both are 14:10, or the initial value is null, the label is "".
    val initialArrivalTime: LocalDateTime? =
        airlineSegments.lastOrNull()?.initialLocalArrival?.epochMillisToLocalDateTime()

    // segmentCount counts distinct operating carriers, not segments, so three segments on two
    // carriers give 2. isDirect means exactly one segment.
    return FlightListCardData(
        alternativeOrRebookedConnectionId = connection.position.toString(),
        isDirectFlight = airlineSegments.size == 1,
        departureTime = departureTime?.let {
            // Departure gets both a time and a short day-month date, while arrival only gets a
            // time.
            appDateFormatter.formatLocalDateTime(it, AppDateFormatType.Time)
        }.orDash(),
        departureDate = departureTime?.let {
            appDateFormatter.formatLocalDateTime(it, AppDateFormatType.ShortDayMonth)
        }.orDash(),
        arrivalTime = arrivalTime?.let {
            // Instead of an arrival date, the card carries the day offset that
            // daysBetweenDateTimes computes from the same two LocalDateTime values.
            appDateFormatter.formatLocalDateTime(it, AppDateFormatType.Time)
        }.orDash(),
        inboundDateDifferenceInDays = daysBetweenDateTimes(departureTime, arrivalTime),
        airlineCode = airlineSegments.firstOrNull()?.operatingCarrier?.code ?: "",
        airlineName = airlineSegments.firstOrNull()?.aircraftOwner ?: "",
        numberOfDistinctAirlines = airlineSegments.distinctBy { it.operatingCarrier?.code }.size,
        segmentList = connections,
        flightDuration = null,
        scheduledLocalDepartureTime = (if (departureTime == initialDepartureTime) null else initialDepartureTime)
            ?.let { appDateFormatter.formatLocalDateTime(it, AppDateFormatType.Time) } ?: "",
        scheduledLocalArrivalTime = (if (arrivalTime == initialArrivalTime) null else initialArrivalTime)
            ?.let { appDateFormatter.formatLocalDateTime(it, AppDateFormatType.Time) } ?: "",
    )
}
