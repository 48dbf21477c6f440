/*
 * Turns a check-in connection into the ordered list of booking-detail rows a screen renders, and
 * maps any exception to the check-in exception type. Segment departure and arrival strings are
 * parsed into epoch-millisecond timestamps, which feed both the formatted dates and the durations.
 * The list starts with one header carrying the total trip duration. Each segment then adds an
 * origin row, a details row, an optional remark row and a destination row, and the list ends with
 * a space and a divider. A timestamp that cannot be produced leaves the dependent duration,
 * waiting time or date null rather than failing.
 */
package com.garneren.mobile.android.goshow_ui.util

import android.content.res.Resources
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.arrivalDateTime
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.departureDateTime
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasRemark
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.helper.DateFormatter
import com.garneren.mobile.android.goshow_ui.R
import com.garneren.mobile.android.ui.base.model.BookingDetail
import com.garneren.mobile.android.ui.base.model.BookingDetail.Divider
import com.garneren.mobile.android.ui.base.model.BookingDetail.Header
import com.garneren.mobile.android.ui.base.model.BookingDetail.SegmentDestination
import com.garneren.mobile.android.ui.base.model.BookingDetail.SegmentDetails
import com.garneren.mobile.android.ui.base.model.BookingDetail.SegmentOrigin
import com.garneren.mobile.android.ui.base.model.BookingDetail.SegmentRemark
import com.garneren.mobile.android.ui.base.model.BookingDetail.Space
import com.garneren.mobile.android.ui.base.model.FlightInformationTime
import com.garneren.mobile.android.ui.base.model.FlightInformationTimes

/**
 * Keeps an exception that already is a CheckinException as it is; every other exception is
 * replaced by a new default CheckinException.
 */
fun Exception.toCheckinException(): CheckinException =
    (this as? CheckinException) ?: CheckinException()

fun CheckinConnectionWithAlternative.buildBookingDetails(
    resources: Resources,
    isOutgoingJourney: Boolean,
): List<BookingDetail> {
    // Nullable, so a segment time that yields no timestamp simply drops the duration or date built
    // from it.
    fun String.toTimestamp(): Long? =
        DateImmutable.parseToTimestamp(this)

    // Formats a millisecond span through resources; null and zero both give null, so an unknown or
    // zero gap produces no text.
    fun Long?.toDuration(): String? {
        if (this == null || this == 0L) return null

        // Integer division drops leftover seconds. For example, 5,400,000 ms gives 90 minutes, so
        // hour 1 and minute 30, which uses the two-argument string. 1,500,000 ms gives 25 minutes
        // and hour 0, which uses the minute-only string.
        val totalMinutes = (this / 1000) / 60
        val hour = totalMinutes / 60
        val minute = totalMinutes - (hour * 60)

        return if (hour <= 0) {
            resources.getString(R.string.e, minute)
        } else {
            resources.getString(R.string.d, hour, minute)
        }
    }

    return buildList {
        // Total journey time runs from the first segment's departure to the last segment's
        // arrival, so layovers are included; an empty segment list gives a header with no
        // duration.
        val firstDepartureTs = segments.firstOrNull()
            ?.departureDateTime()
            ?.toTimestamp()

        val lastArrivalTs = segments.lastOrNull()
            ?.arrivalDateTime()
            ?.toTimestamp()

        val totalDuration = if (firstDepartureTs != null && lastArrivalTs != null) {
            lastArrivalTs - firstDepartureTs
        } else null

        Header(
            title = if (isOutgoingJourney) {
                // The labelled receiver reads the connection's own type. Outgoing journeys choose
                // between two titles by whether it equals 0, and return journeys always use a
                // third.
                val type = this@buildBookingDetails.type

                resources.getString(
                    if (type == 0) {
                        R.string.O
                    } else {
                        R.string.P
                    },
                )
            } else {
                resources.getString(R.string.b)
            },
            duration = totalDuration.toDuration()?.let { duration ->
                resources.getString(R.string.c, duration)
            },
        ).let(::add)

        segments.forEachIndexed { index, segment ->
            val segmentDepartureTs = segment.departureDateTime()?.toTimestamp()
            val segmentArrivalTs = segment.arrivalDateTime()?.toTimestamp()
            val segmentDuration = if (segmentDepartureTs != null && segmentArrivalTs != null) {
                segmentArrivalTs - segmentDepartureTs
            } else null

            var waiting: String? = null

            // The first segment has no predecessor, so it never gets a waiting time; later ones
            // measure from the previous segment's arrival to their own departure.
            if (index != 0) {
                val previousArrivalTs = segments.getOrNull(index - 1)?.arrivalDateTime()?.toTimestamp()

                if (segmentDepartureTs != null && previousArrivalTs != null) {
                    val waitingTime = segmentDepartureTs - previousArrivalTs

                    waiting = waitingTime.toDuration()
                }
            }

            with(segment) {
                // The timestamp is wrapped once and formatted as date, day-month and time; with no
                // timestamp the origin row carries no date.
                val departureDate = segmentDepartureTs?.let(::DateImmutable)

                SegmentOrigin(
                    cityName = departureCity,
                    airportCode = departureAirport?.code,
                    terminal = null,
                    date = departureDate?.let { departureDate ->
                        // The same time is used as both scheduled and actual
                        val time = FlightInformationTime(
                            date = DateFormatter.dateFormat.format(departureDate),
                            day = DateFormatter.dayMonthFormat.format(departureDate),
                            hour = DateFormatter.timeFormat.format(departureDate),
                        )
                        FlightInformationTimes(
                            scheduled = time,
                            actual = time,
                        )
                    },
                    waitingTime = waiting?.let { waitingTime ->
                        resources.getString(R.string.g, waitingTime)
                    },
                ).let(::add)
            }

            with(segment) {
                // Carrier code and flight number are concatenated with missing parts treated as
                // empty, so a segment without flight data gets an empty string rather than null.
                val flightNumber = ((operatingSegment?.flight?.carrierCode ?: "") + (operatingSegment?.flight?.number ?: ""))
                val segmentType = resources.getString(R.string.f)
                val carrierCode = operatingSegment?.flight?.carrierCode
                val description = operatingSegment?.flight?.equipment
                val formattedSegmentDuration = segmentDuration.toDuration()?.let { duration ->
                    resources.getString(R.string.a, duration)
                }

                // segmentId is the segment's position in this connection, so ids are distinct
                // within the returned list.
                SegmentDetails(
                    flightNumber = flightNumber,
                    segmentType = segmentType,
                    carrierCode = carrierCode,
                    description = description,
                    seat = null,
                    bookingClass = null,
                    aircraft = null,
                    duration = formattedSegmentDuration,
                    segmentId = index,
                ).let(::add)

                // The remark row goes after the details row and before the destination row of the
                // same segment.
                if (hasRemark()) {
                    val message = resources.getString(R.string.h)

                    SegmentRemark(
                        message = message,
                    ).also(::add)
                }
            }

            with(segment) {
                val arrivalDate = segmentArrivalTs?.let(::DateImmutable)

                SegmentDestination(
                    cityName = arrivalCity,
                    airportCode = arrivalAirport?.code,
                    terminal = null,
                    date = arrivalDate?.let { arrivalDate ->
                        // The same time is used as both scheduled and actual
                        val time = FlightInformationTime(
                            date = DateFormatter.dateFormat.format(arrivalDate),
                            day = DateFormatter.dayMonthFormat.format(arrivalDate),
                            hour = DateFormatter.timeFormat.format(arrivalDate),
                        )
                        FlightInformationTimes(
                            scheduled = time,
                            actual = time,
                        )
                    },
                    allowLayover = index < segments.lastIndex,
                ).let(::add)
            }
        }

        // Added unconditionally, so even a connection without segments ends with a space and a
        // divider.
        add(Space)
        add(Divider)
    }
}
