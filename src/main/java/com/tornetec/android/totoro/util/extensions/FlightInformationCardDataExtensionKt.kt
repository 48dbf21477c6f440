/*
 * Builds accessibility descriptions for homepage timeline cards by collecting text pieces into a
 * list in a fixed order and joining them with joinToString's default ", " separator.
 * buildTimelineCardDescription reads the card's own title, description and error notifications
 * plus optional boarding details. buildFlightStatusDescription reads flight number, departure,
 * status, arrival and alerts from the card data and the timeline item. Pieces that are null or
 * absent are mostly skipped, so the spoken text only lists what is known.
 */
package com.tornetec.android.totoro.util.extensions

import android.content.Context
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.homepage.model.BookingHomeCard
import com.garneren.mobile.android.homepage.model.BookingInformationTimelineCard
import com.garneren.mobile.android.homepage.model.HPTimelineBookingInformationCardAlert
import com.garneren.mobile.android.homepage.model.HPTimelineBookingInformationCardAlert.AlertType
import com.garneren.mobile.android.ui.base.model.FlightInformationCardData
import com.tornetec.android.totoro.homepage.model.TimelineCardData
import com.tornetec.android.totoro.homepage.util.nonBlankOrNull

fun TimelineCardData.buildTimelineCardDescription(
    context: Context,
    info: BookingHomeCard.BookingHomeCardSegmentPassengerInfo? = null,
    addError: Boolean = true
): String {
    val list = mutableListOf<String>()
    // Null title or description adds nothing; the order of additions is the order they are read
    // out.
    title?.let { list.add(it) }
    description?.let { list.add(it) }
    info?.let {
        // The bus-boarding line sits inside the gate branch, so hasBusGate adds nothing when there
        // is no gate value.
        info.gate.nonBlankOrNull()?.let {
            // Label and value are concatenated with no separator, so any spacing must come from
            // the string resource.
            list.add(context.getString(R.string.homepage_traveltimeline_card_BOP_gate) + it)
            if (info.hasBusGate) {
                list.add(context.getString(R.string.a11y_homepage_traveltimeline_card_BOP_busboarding))
            }
        }
        info.boardingTerminal.nonBlankOrNull()?.let {
            list.add(
                context.getString(R.string.homepage_traveltimeline_card_BOP_terminal) + it
            )
        }
        info.boardingGroup.nonBlankOrNull()?.let {
            list.add(
                context.getString(R.string.homepage_traveltimeline_card_BOP_zone) + it
            )
        }
        // Only the second element of each nameAndSeat pair is used; names are dropped, and seats
        // that nonBlankOrNull rejects are not counted.
        val passengers = info.nameAndSeat.mapNotNull { it.second.nonBlankOrNull() }
        // The plural label is picked by seat count and takes no format arguments. With two seats
        // "12A" and "12B", the list gets the two-seat label, then "12A", then "12B" as separate
        // entries.
        if (passengers.isNotEmpty()) {
            list.add(
                context.resources.getQuantityString(
                    R.plurals.homepage_traveltimeline_card_BOP_seatnumber_value,
                    passengers.size
                )
            )
            list.addAll(
                passengers
            )
        }
    }
    // With addError false, the card's error notifications are left out of the description.
    if (addError) {
        errorNotification.forEach {
            it.title?.let { list.add(it) }
            it.text?.let { list.add(it) }
        }
    }
    // An empty list joins to an empty string.
    return list.joinToString()
}

fun FlightInformationCardData.buildFlightStatusDescription(
    context: Context,
    item: BookingInformationTimelineCard,
    alerts: List<HPTimelineBookingInformationCardAlert>?
): String {
    val list = mutableListOf<String>()
    list.add(context.getString(R.string.a11y_homepage_traveltimeline_card_flight_status_flight_number, airlineCode, displayedFlightNumber))
    val outboundLocation = departureInformation.location.translatedAirportName
    val inboundLocation = arrivalInformation.location.translatedAirportName
    // A null airport name becomes "", so the departure line is always present even without a name.
    list.add(context.getString(R.string.a11y_homepage_traveltimeline_card_flight_status_outbound_from, outboundLocation ?: ""))
    departureInformation.location.terminalNumber?.takeIf { it.isNotNullOrEmpty() }?.let {
        list.add(context.getString(R.string.a11y_homepage_traveltimeline_card_flight_status_outbound_terminal, it))
    }
    item.departureDateTime.let {
        // The scheduled line is added even when departureDateTime is null, with empty time and
        // date.
        list.add(context.getString(R.string.a11y_homepage_traveltimeline_card_flight_status_outbound_time_scheduled, it?.initialTime ?: "", it?.initialDate ?: ""))
        if (it?.finalTime != null) {
            // When finalDate is null or empty the actual time is paired with initialDate instead;
            // for finalTime T, finalDate "" and initialDate D, the line reads T with D.
            val inboundTimeActual = if (it.finalDate.isNotNullOrEmpty()) it.finalDate else it.initialDate
            list.add(
                context.getString(
                    R.string.a11y_homepage_traveltimeline_card_flight_status_outbound_time_actual,
                    it.finalTime,
                    inboundTimeActual ?: ""
                )
            )
        }
    }
    // The status line is only added when statusLabel is non-null and not empty.
    statusInformation.statusLabel.takeIf { it.isNotNullOrEmpty() }?.let {
        list.add(context.getString(R.string.a11y_homepage_traveltimeline_card_flight_status_status, it))
    }
    list.add(context.getString(R.string.a11y_homepage_traveltimeline_card_flight_status_inbound_from, inboundLocation ?: ""))
    arrivalInformation.location.terminalNumber?.takeIf { it.isNotNullOrEmpty() }?.let {
        list.add(context.getString(R.string.a11y_homepage_traveltimeline_card_flight_status_inbound_terminal, it))
    }
    item.arrivalDateTime.let {
        list.add(context.getString(R.string.a11y_homepage_traveltimeline_card_flight_status_inbound_time_scheduled, it?.initialTime ?: "", it?.initialDate ?: ""))
        if (it?.finalTime != null) {
            val inboundTimeActual = if (it.finalDate.isNotNullOrEmpty()) it.finalDate else it.initialDate
            list.add(context.getString(R.string.a11y_homepage_traveltimeline_card_flight_status_inbound_time_actual, it.finalTime, inboundTimeActual ?: ""))
        }
    }
    // Three alert types get fixed localized titles, KIDS_SOLO_ALERT gets a fixed message, and
    // every other case uses the alert's own title and text.
    alerts?.takeIf { it.isNotEmptyCollection() }?.forEach {
        val title = when (it.type) {
            AlertType.JIR -> context.getString(R.string.homepage_traveltimeline_card_FS_JIR_disruption_title)
            AlertType.SSCOP -> context.getString(R.string.homepage_traveltimeline_card_FS_SSCOP_disruption_title)
            AlertType.SSREACC -> context.getString(R.string.homepage_traveltimeline_card_FS_SSREAC_disruption_title)
            else -> it.title
        }

        val description = when (it.type) {
            AlertType.KIDS_SOLO_ALERT -> context.getString(R.string.homepage_traveltimeline_card_kids_fs_message)
            else -> it.text
        }

        // Each alert always adds two entries; a missing title or text becomes "", which still
        // takes a slot in the joined string.
        list.add(title ?: "")
        list.add(description ?: "")
    }

    return list.joinToString()
}
