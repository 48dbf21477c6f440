package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.constants

import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ElementStatus

/**
 * Maps an element status to the matching SeatStatus.
 *
 * @receiver the element status
 * @return associated SeatStatus
 */
internal fun ElementStatus?.toSeatStatus(): SeatStatus {
    // A null receiver and any ElementStatus without a same-named entry both become UNAVAILABLE,
    // which isSeatAvailable treats as not selectable.
    return when (this) {
        ElementStatus.FREE -> SeatStatus.FREE
        ElementStatus.OCCUPIED -> SeatStatus.OCCUPIED
        ElementStatus.NOSEAT -> SeatStatus.NOSEAT
        ElementStatus.BLOCKED -> SeatStatus.BLOCKED
        ElementStatus.PESA_BLOCKED -> SeatStatus.PESA_BLOCKED
        else -> SeatStatus.UNAVAILABLE
    }
}
