package com.garneren.mobile.android.booking.feature.model.flightlist.extension

import com.garneren.mobile.android.booking.feature.model.flightlist.state.FlightListSummaryState
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty

/**
 * Check if all object of the [FlightListSummaryState] are not null or empty
 */
internal fun FlightListSummaryState.isNotNullOrEmpty(): Boolean =
    listOf(
        this.origin,
        this.destination,
        this.price,
        this.outboundDate,
        this.outboundFlightTimeDetails,
        this.inboundFlightInformation,
    ).all {
        // One null or empty field makes the whole state fail, and checking stops at the first such
        // field.
        it.isNotNullOrEmpty()
    }
