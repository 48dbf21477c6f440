package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatAdditionalInfo

/**
 * A seat picked on the seat map that cannot be sold to the current passenger.
 */
data class UnavailableSeatData(
    val seatNumber: String,
    val title: String?,
    val additionalInfo: SeatAdditionalInfo?,
    val isBundleFlow: Boolean = false,
)
