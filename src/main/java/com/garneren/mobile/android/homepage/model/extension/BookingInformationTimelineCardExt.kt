/*
 * Assembles the booking information card for a connection from segment airports, formatted
 * departure and arrival date-times, flight info with the segment's boarding passes, and a list of
 * alerts. Alerts are merged in a fixed order: SSCOP connection alerts, SSCOP segment alerts,
 * SSREACC alerts, then the optional JIR and kids-solo alerts. Each alert builder is gated by
 * feature flags or by the connection having a special segment. A null segment still yields a card,
 * with empty airport codes and no date-times, flight info or segment alerts.
 */
package com.garneren.mobile.android.homepage.model.extension

import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.DatesAndTimes
import com.garneren.mobile.android.common.util.extension.buildDatesAndTimes
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.reservation.extension.hasDeparted
import com.garneren.mobile.android.cul.reservation.extension.hasSpecialSegment
import com.garneren.mobile.android.homepage.model.BookingInformationTimelineCard
import com.garneren.mobile.android.homepage.model.HPTimelineBookingInformationCardAlert
import com.garneren.mobile.android.homepage.model.internal.BookingConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.findDynamicWaiverNotification
import com.garneren.mobile.android.travelapi.reservation.extension.getConfirmedSegments
import com.garneren.mobile.android.travelapi.reservation.extension.getConnectionDisruptionMessage
import com.garneren.mobile.android.travelapi.reservation.extension.getConnectionDisruptionNotifications
import com.garneren.mobile.android.travelapi.reservation.extension.getSegmentDisruptionMessage
import com.garneren.mobile.android.travelapi.reservation.extension.getSegmentDisruptionNotifications
import com.garneren.mobile.android.travelapi.reservation.extension.getSsrAccNotifications

internal fun BookingConnection.buildBookingInformationTimelineCard(
    appDateFormatter: AppDateFormatter,
    segment: ResSegment?,
    featureRepository: IFeatureRepository,
    showKidsSoloAlert: Boolean = false,
): BookingInformationTimelineCard {
    // Only the first confirmed return segment decides boardedStatus. With no confirmed segment,
    // boardedStatus is false, which still lets the kids-solo alert show.
    val confirmedSegment = connection.returnSegments.getConfirmedSegments().firstOrNull()
    // A missing boarding-pass entry for the segment gives an empty list.
    val pkbList = boardingPasses[segment].orEmpty()

    return BookingInformationTimelineCard(
        bookingCode = connection.code,
        departureIataCode = segment?.departureAirportCode ?: "",
        departureCityCode = segment?.arrivalAirportCode ?: "",
        isCorporate = reservation.deleted,
        departureDateTime = segment?.formatDepartureDateAndTime(appDateFormatter),
        arrivalDateTime = segment?.formatArrivalDateAndTime(appDateFormatter),
        homeCardFlightInformation = segment?.toHomeCardFlightInformation(pkbList),
        flightStatusTimelineAlert = collectAlerts(
            segment = segment,
            reservation = reservation,
            connection = connection,
            featureRepository = featureRepository,
            kidsSoloCheck = showKidsSoloAlert,
            boardedStatus = confirmedSegment != null && confirmedSegment.hasDeparted()
        )
    )
}

private fun collectAlerts(
    segment: ResSegment?,
    reservation: Reservation,
    connection: ResConnection,
    featureRepository: IFeatureRepository,
    kidsSoloCheck: Boolean,
    boardedStatus: Boolean?
): List<HPTimelineBookingInformationCardAlert> {
    // listOfNotNull drops the JIR and kids-solo alerts when their builders return null, so the
    // result holds only alerts that apply.
    return createSscopAlerts(segment, connection, featureRepository, reservation.sourceSystem) +
        createSsreaccAlerts(connection) +
        listOfNotNull(
            createJirAlert(reservation, featureRepository, connection.position),
            createKidsSoloAlert(reservation, featureRepository, connection.position, kidsSoloCheck, boardedStatus)
        )
}

internal fun createJirAlert(
    reservation: Reservation, featureRepository: IFeatureRepository, position: Int,
): HPTimelineBookingInformationCardAlert? {
    // With the JIR flag off, no waiver notification is looked up. With it on, the alert exists
    // only if the reservation has a dynamic waiver notification, and its body is shown only when
    // that notification is cancelled.
    if (!featureRepository.isJIREnabled) return null
    return reservation.findDynamicWaiverNotification()?.let { notification ->
        HPTimelineBookingInformationCardAlert(
            type = HPTimelineBookingInformationCardAlert.AlertType.JIR,
            title = notification.title,
            text = if (notification.isCancelled) notification.body else null,
            bookingCode = reservation.reservationId,
            connectionId = position
        )
    }
}

internal fun createKidsSoloAlert(
    reservation: Reservation,
    featureRepository: IFeatureRepository,
    position: Int,
    kidsSoloCheck: Boolean,
    boardedStatus: Boolean?
): HPTimelineBookingInformationCardAlert? {
    // All four conditions must hold. boardedStatus must be exactly false, so a null status
    // suppresses the alert just as true does.
    return if (reservation.pinned && featureRepository.isEBTKidsSoloEnabled && kidsSoloCheck && (boardedStatus == false)) {
        HPTimelineBookingInformationCardAlert(
            type = HPTimelineBookingInformationCardAlert.AlertType.KIDS_SOLO_ALERT,
            bookingCode = reservation.reservationId,
            connectionId = position
        )
    } else {
        null
    }
}

internal fun createSscopAlerts(
    segment: ResSegment?,
    connection: ResConnection,
    featureRepository: IFeatureRepository,
    sourceSystem: String?
): List<HPTimelineBookingInformationCardAlert> {
    // Both connection and segment SSCOP alerts are skipped when the flag is off or the connection
    // has a special segment.
    if (!featureRepository.alwaysEnabled || connection.hasSpecialSegment()) {
        return emptyList()
    }

    // Connection-level notifications map title, detail, link, category and note onto the alert's
    // title, link target, call to action, request type and rebooking link. They also carry the
    // reservation's source system as the airline code.
    val connectNotif = connection.getConnectionDisruptionNotifications().map { notification ->
        HPTimelineBookingInformationCardAlert(
            type = HPTimelineBookingInformationCardAlert.AlertType.SSCOP,
            title = notification.title,
            text = notification.getConnectionDisruptionMessage(),
            bookingCode = connection.code,
            linkHref = notification.detail,
            cta = notification.link,
            linkRequestType = notification.category,
            confirmRebookingLink = notification.note,
            airlineCode = sourceSystem,
            connectionId = connection.position
        )
    }

    // Segment-level alerts fill the same fields from the notification's code, type, reference,
    // label and message, add the segment number and leave airlineCode unset. A null segment yields
    // null here.
    val segNotif = segment?.getSegmentDisruptionNotifications()?.map { notification ->
        HPTimelineBookingInformationCardAlert(
            type = HPTimelineBookingInformationCardAlert.AlertType.SSCOP,
            title = notification.code,
            text = notification.getSegmentDisruptionMessage(),
            bookingCode = connection.code,
            linkHref = notification.type,
            cta = notification.reference,
            linkRequestType = notification.label,
            confirmRebookingLink = notification.message,
            connectionId = connection.position,
            segmentId = segment.segmentNumber
        )
    }

    // Connection alerts come before segment alerts in the result.
    return connectNotif.plus(segNotif.orEmpty())
}

internal fun createSsreaccAlerts(connection: ResConnection)
        : List<HPTimelineBookingInformationCardAlert> {
    // Unlike SSCOP alerts, SSREACC alerts depend on no feature flag, only on the connection
    // lacking a special segment. The notification origin becomes the alert text.
    return if (connection.hasSpecialSegment()) {
        emptyList()
    } else {
        connection.getSsrAccNotifications().map { notification ->
            HPTimelineBookingInformationCardAlert(
                type = HPTimelineBookingInformationCardAlert.AlertType.SSREACC,
                title = notification.title,
                text = notification.origin,
                bookingCode = connection.code,
                cta = notification.link,
                linkRequestType = notification.category,
                connectionId = connection.position
            )
        }
    }
}

/**
 * The epoch value is paired with the local time string and rendered in the short day-month format.
 */
internal fun ResSegment.formatDepartureDateAndTime(appDateFormatter: AppDateFormatter): DatesAndTimes =
    buildDatesAndTimes(
        appDateFormatter,
        departureEpoch,
        localDepartureTime,
        AppDateFormatType.ShortDayMonth
    )

/**
 * Mirrors the departure formatter, reading arrivalEpoch and localArrivalTime instead.
 */
internal fun ResSegment.formatArrivalDateAndTime(appDateFormatter: AppDateFormatter): DatesAndTimes =
    buildDatesAndTimes(
        appDateFormatter,
        arrivalEpoch,
        localArrivalTime,
        AppDateFormatType.ShortDayMonth
    )
