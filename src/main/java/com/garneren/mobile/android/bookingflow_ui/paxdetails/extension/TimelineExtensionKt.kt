/*
 * Builds the timeline for one connection of an itinerary. Each segment of that connection becomes
 * detail, origin, destination, notification and transfer items, which the shared section
 * extensions then wrap into TimelineSectionItems. Every builder gets the segment's position within
 * the connection and passes it on as segment id or automation id, so items of one segment share
 * that number. toTimelineSections is the single entry point. The private builders each create a
 * fresh BookingTimelineUtil to construct their items.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.extension

import com.garneren.mobile.android.booking.feature.extension.formatOrderFlightNumber
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.extension.isGroundSegment
import com.garneren.mobile.android.bookingflow_ui.common.extension.destinationSection
import com.garneren.mobile.android.bookingflow_ui.common.extension.notificationSection
import com.garneren.mobile.android.bookingflow_ui.common.extension.toTimelineSection
import com.garneren.mobile.android.bookingflow_ui.common.extension.transferSection
import com.garneren.mobile.android.bookingflow_ui.common.extension.BookingTimelineUtil
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.travelapi.order.model.response.Itinerary
import com.garneren.mobile.android.travelapi.order.model.response.SegmentsItem
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem

import java.time.LocalDateTime

/**
 * An out-of-range connectionIndex, or a connection without segments, gives an empty list rather
 * than an error.
 */
@Suppress("CyclomaticComplexMethod")
fun Itinerary.toTimelineSections(appDateFormatter: AppDateFormatter, connectionIndex: Int): List<TimelineSectionItem> {
    val segments = this.connections?.getOrNull(connectionIndex)?.segments.orEmpty()
    val sections = mutableListOf<TimelineSectionItem>()
    for ((segmentIndex, segment) in segments.withIndex()) {
        val departure = buildOriginDestination(segment, appDateFormatter, segmentIndex, isOrigin = true)
        val arrival = buildOriginDestination(segment, appDateFormatter, segmentIndex, isOrigin = false)
        val detail = buildDetailItem(segment, segmentIndex)
        val notifications = buildNotifications(segment, segmentIndex)
        // Each segment adds up to four sections, in this order: detail with departure,
        // notifications, arrival, transfer. listOfNotNull drops any that come back null, for
        // example the transfer when transferTime is null.
        sections += listOfNotNull(
            detail.toTimelineSection(departure),
            notifications.notificationSection(),
            arrival.destinationSection(),
            buildTransfer(segment, segmentIndex)?.transferSection(),
        )
    }
    return sections
}

/**
 * terminal and gate are always passed as null here. Equipment is dropped for ground segments, so
 * only flight segments carry an aircraft name.
 */
private fun buildDetailItem(segment: SegmentsItem, index: Int): TimelineItem.Detail {
    val operatingFlight = segment.marketingFlight?.operatingFlight
    return BookingTimelineUtil().buildDetail(
        segmentId = index,
        cabinCode = operatingFlight?.cabinClass?.code,
        cabinName = operatingFlight?.cabinClass?.name,
        marketingFlightNumber = segment.marketingFlight?.formatOrderFlightNumber(),
        // Prefer the carrier owner when it is set, otherwise fall back to the carrier code.
        operatorCode = operatingFlight?.carrier?.let { carrier ->
            carrier.owner.takeIf { owner -> owner.isNotNullOrEmpty() } ?: carrier.code
        },
        terminal = null,
        gate = null,
        operatorName = operatingFlight?.carrier?.name,
        equipment = if (!segment.isGroundSegment) {
            operatingFlight?.equipment?.name
        } else {
            null
        },
    )
}

private fun buildOriginDestination(
    segment: SegmentsItem,
    appDateFormatter: AppDateFormatter,
    index: Int,
    isOrigin: Boolean,
): TimelineItem.OriginDestination {
    // isOrigin selects both the stop and the time: the departure airport with departureDateTime,
    // or the arrival airport with arrivalDateTime.
    val stop = if (isOrigin) segment.departAirportOfStop else segment.arriveAirportOfStop
    val marketingFlight = segment.marketingFlight

    // The time string is parsed with LocalDateTime.parse, which expects ISO-8601 local date-time
    // text without an offset. Text in another format throws DateTimeParseException, and a null
    // string gives a null time.
    return BookingTimelineUtil().buildOriginDestination(
        appDateFormatter = appDateFormatter,
        segmentId = index,
        isOrigin = isOrigin,
        cityName = stop?.city?.name,
        airportName = stop?.name,
        time = (
            if (isOrigin) marketingFlight?.operatingFlight?.departureDateTime
            else marketingFlight?.operatingFlight?.arrivalDateTime
            )?.let { LocalDateTime.parse(it) },
    )
}

/**
 * Each remark becomes an Information notification tagged with the segment index. Remarks whose
 * text is null or empty are filtered out after mapping, so a segment without usable remarks yields
 * an empty list.
 */
private fun buildNotifications(segment: SegmentsItem, index: Int): List<TimelineItem.Notification> {
    return segment.remarks.map { remark ->
        TimelineItem.Notification(
            automationId = index.toString(),
            severity = Severity.Information,
            text = remark.remark,
        )
    }.filter { it.text.isNotNullOrEmpty() }
}

/**
 * Returns null when transferTime is null, which drops the transfer section for that segment. The
 * duration string is passed through without formatting.
 */
private fun buildTransfer(segment: SegmentsItem, index: Int): TimelineItem.Transfer? =
    segment.transferTime?.let { duration ->
        TimelineItem.Transfer(
            automationId = index.toString(),
            durationString = duration,
        )
    }
