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

/**
 * With a null segment, the city codes become empty strings and the date, time and flight fields
 * stay null. Alerts are still collected for the connection.
 */
internal fun BookingConnection.buildBookingInformationTimelineCard(
    appDateFormatter: AppDateFormatter,
    segment: ResSegment?,
    featureRepository: IFeatureRepository,
    showKidsSoloAlert: Boolean = false,
): BookingInformationTimelineCard {
    // Boarded status comes from the first confirmed segment of the connection, not from the
    // segment passed in.
    val confirmedSegment = connection.returnSegments.getConfirmedSegments().firstOrNull()
    // A segment with no boarding passes gets an empty list rather than null.
    val pkbList = boardingPasses[segment].orEmpty()

    return BookingInformationTimelineCard(
        bookingCode = connection.code,
        departureIataCode = segment?.departureCity ?: "",
        arrivalIataCode = segment?.arrivalCity ?: "",
        isReservationDeleted = reservation.isDeleted,
        departureDateTime = segment?.formatDepartureDateAndTime(appDateFormatter),
        arrivalDateTime = segment?.formatArrivalDateAndTime(appDateFormatter),
        flightInformation = segment?.toHomeCardFlightInformation(pkbList),
        bookingInformationCardAlerts = collectAlerts(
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
    // Alert order is fixed: SSCOP alerts (connection, then segment), then SSREACC alerts, then the
    // JIR and kids-solo alerts when they exist.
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
    // Nothing is built unless x() returns true, even if a waiver notification exists.
    if (!featureRepository.x()) return null
    // The notification description is used as originId only for a cancelled notification.
    // Otherwise originId is null.
    return reservation.findDynamicWaiverNotification()?.let { notification ->
        HPTimelineBookingInformationCardAlert(
            type = HPTimelineBookingInformationCardAlert.AlertType.JIR,
            message = notification.title,
            originId = if (notification.isCancelled) notification.description else null,
            bookingId = reservation.reservationId,
            position = position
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
    // All four conditions must hold. boardedStatus must be exactly false, so a null status also
    // suppresses the alert.
    return if (reservation.isPinned && featureRepository.n0() && kidsSoloCheck && (boardedStatus == false)) {
        HPTimelineBookingInformationCardAlert(
            type = HPTimelineBookingInformationCardAlert.AlertType.KIDS_SOLO_ALERT,
            bookingId = reservation.reservationId,
            position = position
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
    // Both SSCOP groups are skipped when o() returns false or the connection has a special
    // segment.
    if (!featureRepository.o() || connection.hasSpecialSegment()) {
        return emptyList()
    }

    // Each mapping is specific to its notification type. The segment mapping below fills the same
    // alert slots from differently named fields, so the two must be changed independently.
    val connectNotif = connection.getConnectionDisruptionNotifications().map { notification ->
        HPTimelineBookingInformationCardAlert(
            type = HPTimelineBookingInformationCardAlert.AlertType.SSCOP,
            message = notification.title,
            originId = notification.getConnectionDisruptionMessage(),
            bookingId = connection.code,
            transitionUrl = notification.detail,
            transitionText = notification.link,
            mediaType = notification.category,
            detail = notification.note,
            sourceSystem = sourceSystem,
            position = connection.position
        )
    }

    // A null segment contributes no segment alerts. These alerts carry the segment number and,
    // unlike connection alerts, no sourceSystem.
    val segNotif = segment?.getSegmentDisruptionNotifications()?.map { notification ->
        HPTimelineBookingInformationCardAlert(
            type = HPTimelineBookingInformationCardAlert.AlertType.SSCOP,
            message = notification.code,
            originId = notification.getSegmentDisruptionMessage(),
            bookingId = connection.code,
            transitionUrl = notification.type,
            transitionText = notification.reference,
            mediaType = notification.label,
            detail = notification.message,
            position = connection.position,
            segmentNumber = segment.segmentNumber
        )
    }

    // Connection alerts always come before segment alerts.
    return connectNotif.plus(segNotif.orEmpty())
}

/**
 * SSREACC alerts come from the connection only and are dropped entirely when it has a special
 * segment. Unlike SSCOP alerts, they have no feature check.
 */
internal fun createSsreaccAlerts(connection: ResConnection)
        : List<HPTimelineBookingInformationCardAlert> {
    return if (connection.hasSpecialSegment()) {
        emptyList()
    } else {
        connection.getSsrAccNotifications().map { notification ->
            HPTimelineBookingInformationCardAlert(
                type = HPTimelineBookingInformationCardAlert.AlertType.SSREACC,
                message = notification.title,
                originId = notification.origin,
                bookingId = connection.code,
                transitionText = notification.link,
                mediaType = notification.mediaType,
                endDate = notification.endDate,
                position = connection.position
            )
        }
    }
}

/**
 * Departure and arrival both use the short day-month format; keep the two in step.
 */
internal fun ResSegment.formatDepartureDateAndTime(appDateFormatter: AppDateFormatter): DatesAndTimes =
    buildDatesAndTimes(
        appDateFormatter,
        departureDate,
        departureTime,
        AppDateFormatType.ShortDayMonth
    )

internal fun ResSegment.formatArrivalDateAndTime(appDateFormatter: AppDateFormatter): DatesAndTimes =
    buildDatesAndTimes(
        appDateFormatter,
        arrivalDate,
        arrivalTime,
        AppDateFormatType.ShortDayMonth
    )
