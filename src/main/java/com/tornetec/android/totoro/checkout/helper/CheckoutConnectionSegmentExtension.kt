/*
 * Extension functions on Itinerary that turn its type string, connections and segments into
 * display text for checkout headers and trip summaries. The types "RETURN", "MULTIPLE" and
 * "OPEN_JAW" are treated as multi-leg, and other values get single-trip wording. Missing
 * connections, segments or names mostly end in a dash. The functions share no state and can be
 * called in any order.
 */
package com.tornetec.android.totoro.checkout.helper

import android.content.Context
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.travelapi.order.model.response.Itinerary
import com.garneren.mobile.android.ui.base.util.helper.IntervalHelper
import com.tornetec.android.totoro.R

/**
 * Any other type, including an unknown value, shows the single-trip label.
 */
fun Itinerary.displayItineraryType(context: Context): String = when (type) {
    "RETURN" ->
        context.getString(R.string.mmb2_cell_round_trip)
    "MULTIPLE", "OPEN_JAW" ->
        context.getString(R.string.checkout_multiple)
    else ->
        context.getString(R.string.mmb2_cell_single_trip)
}

fun Itinerary.getTravelDate(context: Context, appDateFormatter: AppDateFormatter): String {
    // Returns a dash before any date parsing when there are no connections or the first connection
    // has no segments.
    val firstConnection = this.connections.firstOrNull() ?: return "-"
    val firstSegment = firstConnection.segments?.firstOrNull() ?: return "-"
    // Multi-leg types show a range from the first segment's departure to the final segment's
    // arrival.
    return if (this.type == "RETURN" || this.type == "MULTIPLE" || this.type == "OPEN_JAW") {
        val lastConnection = this.connections.lastOrNull() ?: return "-"
        // The end date is read from the last segment of the last connection.
        val lastSegment = lastConnection.segments?.lastOrNull() ?: return "-"
        IntervalHelper.formatInterval(
            DateImmutable.parseAPIToLocaleDate(firstSegment.marketingFlight?.operatingFlight?.departureDateTime),
            context,
            appDateFormatter,
            DateImmutable.parseAPIToLocaleDate(lastSegment.marketingFlight?.operatingFlight?.arrivalDateTime)
        )
    } else {
        // Other types show only the outbound departure date.
        IntervalHelper.formatInterval(
            DateImmutable.parseAPIToLocaleDate(firstSegment.marketingFlight?.operatingFlight?.departureDateTime),
            context,
            appDateFormatter
        )
    }
}

fun Itinerary.getHeaderTitle(context: Context, currentIndex: Int): String = when {
    (this.connections.size == 1 && this.type == "ONE_WAY") -> context.getString(R.string.checkout_single_trip)
    (this.type == "RETURN") -> {
        // Index 0 gets the outbound header only when the trip has exactly two connections; a
        // return trip with three connections gets the return header even at index 0.
        if ((currentIndex == 0) && (this.connections.size == 2)) {
            context.getString(R.string.checkout_go_trip_header)
        } else {
            context.getString(R.string.checkout_return_header)
        }
    }

    else -> {
        // This branch also covers ONE_WAY trips with more than one connection. For any other
        // index, currentIndex must lie within connections or the list access throws.
        when (currentIndex) {
            0 -> context.getString(R.string.checkout_go_trip_header)
            1 -> context.getString(R.string.checkout_return_header)
            else -> context.resources.getString(
                R.string.mmb2_cell_origin_destination,
                this.connections[currentIndex].origin?.city?.name ?: "",
                this.connections[currentIndex].destination?.city?.name ?: ""
            )
        }
    }
}

fun Itinerary.getHeaderOrigDest(context: Context): String =
    this.connections.firstOrNull()?.let {
        // Falls back from city name to airport code, then to orDash when both are absent.
        val origName = it.origin?.city?.name ?: it.origin?.code.orDash()
        val destName = it.destination?.city?.name ?: it.destination?.code.orDash()
        context.resources.getString(
            R.string.mmb2_cell_origin_destination,
            origName,
            destName
        )
    }.orDash()

fun Itinerary.getCityCodeFromFirstConnection(): String {
    // For MULTIPLE itineraries the last connection is read, not the first; the code is the city of
    // the stop where that connection's last segment arrives.
    val trip = if (this.type == "MULTIPLE") {
        this.connections.lastOrNull()
    } else {
        this.connections.firstOrNull()
    }
    return trip?.segments?.lastOrNull()
        ?.arriveAirportOfStop
        ?.city
        ?.code
        .orDash()
}
