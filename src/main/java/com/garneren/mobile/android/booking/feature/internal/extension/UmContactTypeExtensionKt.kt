package com.garneren.mobile.android.booking.feature.internal.extension

import com.garneren.mobile.android.booking.feature.model.paxdetails.unaccompaniedminor.UmContactType

/**
 * Returns the mirrored contact type on the opposite bound
 * (outbound departure <-> inbound arrival, outbound arrival <-> inbound departure).
 */
internal fun UmContactType.getOppositeContactType(): UmContactType {
    // The when has no else, so a new enum value will not compile until it is mapped. Applying it
    // twice gives back the original value.
    return when (this) {
        UmContactType.OUTBOUND_DEPARTURE -> UmContactType.INBOUND_ARRIVAL
        UmContactType.OUTBOUND_ARRIVAL -> UmContactType.INBOUND_DEPARTURE
        UmContactType.INBOUND_DEPARTURE -> UmContactType.OUTBOUND_ARRIVAL
        UmContactType.INBOUND_ARRIVAL -> UmContactType.OUTBOUND_DEPARTURE
    }
}
