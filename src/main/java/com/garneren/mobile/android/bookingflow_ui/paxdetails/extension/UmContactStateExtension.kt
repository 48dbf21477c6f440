package com.garneren.mobile.android.bookingflow_ui.paxdetails.extension

import com.garneren.mobile.android.booking.feature.model.paxdetails.state.UmContactState
import com.garneren.mobile.android.booking.feature.model.paxdetails.unaccompaniedminor.UmContactType

/**
 * Checks if the given [UmContactState] represents an inbound arrival.
 *
 * An inbound arrival is defined as a contact state where the [umContactType] is
 * [INBOUND_ARRIVAL][com.garneren.mobile.android.booking.feature.model.paxdetails.unaccompaniedminor.UmContactType.INBOUND_ARRIVAL].
 *
 * @return `true` if the contact type is inbound arrival, `false` otherwise.
 */
fun UmContactState.isInboundArrival(): Boolean {
    // Only INBOUND_ARRIVAL matches. INBOUND_DEPARTURE and both outbound types return false.
    return this.umContactType == UmContactType.INBOUND_ARRIVAL
}
