/*
 * Builds the title, description and location text for a device-calendar event from one reservation
 * segment, using Android string resources and the injected date formatter. The title and
 * description pick their wording by segment kind: train, bus or flight. The description is built
 * as a list of lines joined with newlines, and the location names the departure station or
 * airport. The three methods share no state beyond the constructor's context and formatter, so
 * they can be called in any order.
 */
package com.tornetec.android.totoro.calendar

import android.content.Context
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.cul.calendar.ICalendarEventFormatter
import com.garneren.mobile.android.cul.reservation.extension.isTrainOrBus
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.entity.resolveName
import com.garneren.mobile.android.travelapi.reservation.extension.getRouteLabel
import java.util.Date

/**
 * Default implementation of [ICalendarEventFormatter]
 */
class CalendarEventFormatter(
    private val context: Context,
    private val appDateFormatter: AppDateFormatter,
) : ICalendarEventFormatter {

    override fun formatEventTitle(segment: ResSegment): String {
        // The equipment name is compared as an exact string, so a null equipment or any name other
        // than these two falls through to the generic title; null city names become empty strings
        // in every variant.
        return if (segment.equipment?.resolveName() == "TRN") {
            context.getString(
                R.string.mmb1_calendar_title_station,
                segment.departureCityName ?: "",
                segment.arrivalCityName ?: ""
            )
        } else if (segment.equipment?.resolveName() == "BUS") {
            context.getString(
                R.string.mmb1_calendar_title_bus,
                segment.departureCityName ?: "",
                segment.arrivalCityName ?: ""
            )
        } else {
            context.getString(
                R.string.mmb1_calendar_title,
                segment.departureCityName ?: "",
                segment.arrivalCityName ?: ""
            )
        }
    }

    override fun formatEventDescription(
        reservation: Reservation,
        segment: ResSegment,
        boardingTime: Long?
    ): String {
        // Lines are added in display order, so the order of the add calls below is the order of
        // lines in the event description.
        val descriptionPieces: MutableList<String> = ArrayList()
        // This branch uses the isTrainOrBus extension rather than the string checks in
        // formatEventTitle; inside it, only the name "BUS" gets the bus label and every other case
        // gets the train label.
        if (segment.isTrainOrBus()) {
            // The label resource is joined to the route label with no space, so any separator must
            // come from the resource text itself.
            descriptionPieces.add(
                context.getString(
                    if (segment.equipment?.resolveName() == "BUS") R.string.mmb1_calendar_bus else R.string.mmb1_calendar_train
                ) + segment.getRouteLabel(hasAlliance = true)
            )
            // The departure time is formatted twice, date then time, from the same epoch value,
            // giving "label date time".
            descriptionPieces.add(
                context.getString(
                    R.string.mmb1_calendar_local_time_of_takeoff_station
                ) + " " + appDateFormatter.formatDate(
                    Date(segment.departureEpoch),
                    AppDateFormatType.DayMonth
                ) + " " + appDateFormatter.formatDate(
                    Date(segment.departureEpoch),
                    AppDateFormatType.Time
                )
            )
            // Arrival uses localArrivalTime, unlike departure, which uses departureEpoch.
            descriptionPieces.add(
                context.getString(
                    R.string.mmb1_calendar_local_time_of_landing_station
                ) + " " + appDateFormatter.formatDate(
                    Date(segment.localArrivalTime),
                    AppDateFormatType.DayMonth
                ) + " " + appDateFormatter.formatDate(
                    Date(segment.localArrivalTime),
                    AppDateFormatType.Time
                )
            )
        } else {
            // Flight branch: up to four lines here, five when a boarding time is known.
            descriptionPieces.add(
                context.getString(R.string.mmb1_calendar_flight) + segment.getRouteLabel(
                    hasAlliance = true
                )
            )
            // The boarding line is added only when a boarding time was passed in; it sits between
            // the route line and the takeoff line.
            if (boardingTime != null) {
                descriptionPieces.add(
                    context.getString(R.string.mmb1_calendar_boarding_time) + " " + appDateFormatter.formatImmutableDate(
                        DateImmutable(boardingTime),
                        AppDateFormatType.Time
                    )
                )
            }
            // Unlike the train or bus branch, the flight times are formatted through DateImmutable
            // and formatImmutableDate.
            descriptionPieces.add(
                context.getString(
                    R.string.mmb1_calendar_local_time_of_takeoff
                ) + " " + appDateFormatter.formatImmutableDate(
                    DateImmutable(segment.departureEpoch),
                    AppDateFormatType.DayMonth
                ) + " " + appDateFormatter.formatImmutableDate(
                    DateImmutable(segment.departureEpoch),
                    AppDateFormatType.Time
                )
            )
            descriptionPieces.add(
                context.getString(
                    R.string.mmb1_calendar_local_time_of_landing
                ) + " " + appDateFormatter.formatImmutableDate(
                    DateImmutable(segment.localArrivalTime),
                    AppDateFormatType.DayMonth
                ) + " " + appDateFormatter.formatImmutableDate(
                    DateImmutable(segment.localArrivalTime),
                    AppDateFormatType.Time
                )
            )
        }
        // The booking reference line is added after either branch, so it is always the last line.
        descriptionPieces.add(
            context.getString(
                R.string.mmb1_calendar_pnr_ref
            ) + " " + reservation.reservationId
        )
        // For example, a train segment yields four lines: route, departure, arrival and reference.
        return descriptionPieces.joinToString("\n")
    }

    override fun formatEventLocation(segment: ResSegment): String {
        // Null name or code become empty strings, so a segment with neither still yields the label
        // followed by " ()".
        return if (segment.isTrainOrBus()) {
            context.getString(R.string.mmb1_calendar_station) + " " + (segment.departureAirportName
                ?: "") + " (" + (segment.departureAirportCode ?: "") + ")"
        } else {
            // The terminal suffix " - <label> <value>" is appended only when departureTerminal is
            // non-null and non-empty. Otherwise the location ends at the closing parenthesis.
            val terminalInfo = segment.departureTerminal
                ?.takeIf { it.isNotNullOrEmpty() }
                ?.let { " - " + context.getString(R.string.mmb1_calendar_terminal) + " " + it }
                ?: ""
            context.getString(R.string.mmb1_calendar_airport) + " " + (segment.departureAirportName
                ?: "") + " (" + (segment.departureAirportCode ?: "") + ")" + terminalInfo
        }
    }
}
