/*
 * Extension helpers that read a Reservation through its connections, segments, passengers, tickets
 * and notifications, and answer itinerary-type questions. Most pick the first item, or all items,
 * that match a type, segment number, reference, subject, title or message. Lookups chain from
 * Reservation to connections to segments, or from passengers to flight details to notifications.
 * createCheckinGroupModel is the heaviest path: it picks one disruption notification, builds a
 * fallback message, and fills an SSCOPCheckinGroupModel from that notification or from segment and
 * reservation data.
 */
package com.garneren.mobile.android.travelapi.reservation.extension

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.reservation.entity.ResBookingNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnectionNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerFlightDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerFlightDetailNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.enums.ResItineraryType
import com.garneren.mobile.android.travelapi.reservation.enums.ResPassengerType
import com.garneren.mobile.android.travelapi.reservation.enums.ResSegmentType
import com.garneren.mobile.android.travelapi.reservation.model.SSCOPCheckinGroupModel

/**
 * True for ONE_WAY, RETURN and SAMEDAY_RETURN itineraries, by way of isReturn and isOneWay below.
 */
fun Reservation.isOneWayOrReturn(): Boolean {
    return isReturn() || isOneWay()
}

/**
 * Flattens the returnSegments of every connection in connection order; no connections gives an
 * empty list.
 */
fun Reservation.getAllSegments(): List<ResSegment> {
    return connections.flatMap { it.returnSegments }
}

fun Reservation.getAllFlightDetails(): List<ResPassengerFlightDetail> {
    return passengers.flatMap { it.flightDetails }
}

/**
 * The reference match ignores case, unlike the free-on-hold lookups, which use exact ==.
 */
fun Reservation.findCompensationEligibilityNotification(): ResBookingNotification? {
    return bookingNotifications.firstOrNull {
        it.reference.equals(COMPENSATION_ELIGIBILITY_NOTIFICATION_REFERENCE, true)
    }
}

/**
 * Matches by membership in segments, not returnSegments; first throws NoSuchElementException when
 * no connection contains the segment.
 */
fun Reservation.findConnectionForSegment(segment: ResSegment?): ResConnection {
    return connections.first { it.segments.contains(segment) }
}

/**
 * Uses the departure epoch of the first return segment of the first connection; 0L when there is
 * no connection or it has no return segments.
 */
fun Reservation.getFirstSegmentTimestamp(): Long {
    return connections.firstOrNull()?.returnSegments?.firstOrNull()?.departureEpoch ?: 0L
}

/**
 * Null when no return segment is LOCAL; otherwise the number of the first LOCAL one.
 */
fun ResConnection.getLocalSegmentNumber(): Int? {
    return returnSegments.firstOrNull { it.segmentType == ResSegmentType.LOCAL }?.segmentNumber
}

/**
 * Skips infants; null when there are no passengers or all of them are infants.
 */
fun Reservation.getFirstNonInfantFirstName(): String? {
    return passengers.firstOrNull { it.passengerType != ResPassengerType.INFANT }?.firstName
}

fun Reservation.getFreeOnHoldExceededMessage(): String? {
    return bookingNotifications.firstOrNull { it.reference == FREEONHOLD_EXCEEDED }?.actionUrl
}

fun Reservation.getFreeOnHoldMessage(): String? {
    return bookingNotifications.firstOrNull { it.reference == FREEONHOLD }?.actionUrl
}

/**
 * Searches the notifications of all connections in order, and the subject match ignores case.
 */
fun Reservation.findDynamicWaiverNotification(): ResConnectionNotification? {
    return connections
        .flatMap { it.notifications }
        .firstOrNull { it.subject.equals("DYNAMICWAIVER", true) }
}

fun Reservation.getFirstNonInfantLastName(): String? {
    return passengers.firstOrNull { it.passengerType != ResPassengerType.INFANT }?.lastName
}

fun Reservation.getLocationSpecificTextNotifications(): List<ResBookingNotification> {
    return bookingNotifications.filter { it.title.equals("LOCATION_SPECIFIC_TEXT", true) }
}

/**
 * Each segment becomes departure-arrival, joined with "/". For example, AAA to BBB then BBB to CCC
 * gives "AAA-BBB/BBB-CCC", and no connections give "".
 */
fun Reservation.getRouteString(): String {
    return connections.flatMap { it.segments }.joinToString(separator = "/") { segment -> "${segment.departureAirportCode}-${segment.arrivalAirportCode}" }
}

/**
 * Only the first passenger's flight details are searched, so a segment held only by a later
 * passenger returns null.
 */
fun Reservation.findPassengerFlightDetail(segmentNumber: Int): ResPassengerFlightDetail? {
    return passengers.firstOrNull()?.flightDetails?.firstOrNull { it.segmentNumber == segmentNumber }
}

/**
 * Scans from the end, so the result is the number of the last LOCAL or ONWARD return segment.
 */
fun ResConnection.getLastLocalOrOnwardSegmentNumber(): Int? {
    return returnSegments.lastOrNull { it.segmentType == ResSegmentType.LOCAL || it.segmentType == ResSegmentType.ONWARD }?.segmentNumber
}

fun Reservation.getFirstSegmentTimestampOrDefault(): Long {
    return connections.lastOrNull()?.returnSegments?.firstOrNull()?.departureEpoch ?: 0L
}


/**
 * Returns null when neither a segment nor the connection has a disruption notification.
 */
fun ResConnection.createCheckinGroupModel(bookingCode: String, reservation: Reservation?): SSCOPCheckinGroupModel? {
    // 1. Selección lógica de segmento y notificación
    val affectedSegment = returnSegments.firstOrNull { it.getSegmentDisruptionNotifications().isNotEmpty() }
    // A segment notification takes priority. The connection notification is looked up only when no
    // segment has one, so at most one of segNotif and connNotif is non-null.
    val segNotif = affectedSegment?.getSegmentDisruptionNotifications()?.firstOrNull()
    val connNotif = if (segNotif == null) getConnectionDisruptionNotifications().firstOrNull() else null

    // 2. Cálculo de mensaje

    val notifMsg = segNotif?.message
    val connNote = connNotif?.note

    // This is the first non-null message among all segments' disruption notifications. It may
    // still be empty, and the filter below skips empty values.
    val otherSegMsg = returnSegments
        .flatMap { it.getSegmentDisruptionNotifications() }
        .map { it.message }
        .firstOrNull { it != null }

    val otherConnNote = getConnectionDisruptionNotifications()
        .map { it.note }
        .firstOrNull { it != null }

    // Fallback order is the chosen segment message, the chosen connection note, any segment
    // message, then any connection note, and the first that passes isNotNullOrEmpty wins. For
    // example, if segNotif has a null message and a later notification says "Delayed", the result
    // is "Delayed".
    val finalMessage = listOf(notifMsg, connNote, otherSegMsg, otherConnNote)
        .firstOrNull { it.isNotNullOrEmpty() }
    if (segNotif != null) {
        // Each field prefers the notification's own non-empty value: label, else the lead
        // passenger's last name; type, else the operating carrier code; reference, else the
        // operating flight number.
        val name = segNotif.label?.takeIf { it.isNotEmpty() } ?: reservation?.getFirstNonInfantLastName()
        val carrier = segNotif.type?.takeIf { it.isNotEmpty() } ?: affectedSegment?.operatingCarrier?.code
        val ref = segNotif.reference?.takeIf { it.isNotEmpty() } ?: affectedSegment?.operatingFlightNumber

        val msg = segNotif.message?.takeIf { it.isNotEmpty() } ?: finalMessage

        return SSCOPCheckinGroupModel(
            bookingCode,
            msg,
            reservation?.sourceSystem,
            carrier,
            ref,
            name
        )
    }

    // Mirrors the segment branch but reads category, detail, link and note, and takes the carrier
    // and flight number from the first return segment.
    if (connNotif != null) {
        // ifEmpty replaces only an empty category; with a null reservation, name stays null.
        val name = connNotif.category.ifEmpty { reservation?.getFirstNonInfantLastName() }
        val carrier = connNotif.detail?.takeIf { it.isNotEmpty() } ?: returnSegments.firstOrNull()?.operatingCarrier?.code
        val ref = connNotif.link?.takeIf { it.isNotEmpty() } ?: returnSegments.firstOrNull()?.operatingFlightNumber
        val msg = connNotif.note?.takeIf { it.isNotEmpty() } ?: finalMessage

        return SSCOPCheckinGroupModel(
            bookingCode,
            msg,
            reservation?.sourceSystem,
            carrier,
            ref,
            name
        )
    }

    return null
}

/**
 * Collects the connection's return-segment numbers, keeps every passenger's flight details on
 * those numbers, and returns their notifications whose message is "SEAT", ignoring case.
 */
fun Reservation.getSeatNotifications(connection: ResConnection): List<ResPassengerFlightDetailNotification> {
    return connection.returnSegments.map { it.segmentNumber }
        .let { segmentNumbers -> passengers.flatMap { it.flightDetails }.filter { it.segmentNumber in segmentNumbers } }
        .flatMap { it.notifications }
        .filter { it.message.equals("SEAT", true) }
}

/**
 * The reference match is exact and case-sensitive; null when there is no match or its actionUrl is
 * null.
 */
fun Reservation.getTimeToThinkMessage(): String? {
    return bookingNotifications.firstOrNull { it.reference == "TIME TO THINK" }?.actionUrl
}

/**
 * True when any segment notification is sent or any connection-level notification is urgent.
 */
fun ResConnection.hasActiveNotification(): Boolean {
    return returnSegments.any { segment ->
        segment.notifications.any { it.isSent }
    } || notifications.any { it.isUrgent }
}

/**
 * Only MULTIPLE and OPEN_JAW count, so one-way and return types give false.
 */
fun Reservation.isMultiDestination(): Boolean {
    return itineraryType == ResItineraryType.MULTIPLE || itineraryType == ResItineraryType.OPEN_JAW
}

// True when a passenger has no tickets or any ticket has an empty reference
fun Reservation.hasMissingTicketInfo(): Boolean {
    return passengers.any { it.tickets.isEmpty() } ||
            passengers.flatMap { it.tickets }.any { it.bookingReference.isEmpty() }
}

fun Reservation.isOneWay(): Boolean = itineraryType == ResItineraryType.ONE_WAY

/**
 * Returns true if the itinerary type is RETURN or SAMEDAY_RETURN.
 */
fun Reservation.isReturn(): Boolean = itineraryType == ResItineraryType.RETURN || itineraryType == ResItineraryType.SAMEDAY_RETURN

/**
 * The compensation reference is compared ignoring case, while both free-on-hold references are
 * compared exactly.
 */
private const val COMPENSATION_ELIGIBILITY_NOTIFICATION_REFERENCE = "COMPENSATION_ELIGIBILITY_NOTIFICATION"
private const val FREEONHOLD_EXCEEDED = "FREEONHOLD_EXCEEDED"
private const val FREEONHOLD = "FREEONHOLD"
