/*
 * Converts offer segments into flight-list card models and tests whether a journey has exactly one
 * segment.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.extension

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Segment
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardSegment
import com.garneren.mobile.android.ui.base.model.EquipmentType

/**
 * Makes one card per segment, in order; missing origin or destination codes become empty strings,
 * while carrier and number stay null.
 */
internal fun List<Segment>.toFlightListCardSegments(): List<FlightListCardSegment> {
    return map { segment ->
        FlightListCardSegment(
            segment.marketingFlight?.carrier?.code,
            segment.marketingFlight?.number,
            segment.transferLabel.isNotNullOrEmpty(),
            segment.stopsAt.map { it.code },
            segment.origin?.code ?: "",
            segment.destination?.code ?: "",
            EquipmentType.fromCode(segment.marketingFlight?.operatingFlight?.equipmentType?.code)
        )
    }
}

internal fun List<Segment>.isSingleSegment(): Boolean {
    return this.size == 1
}
