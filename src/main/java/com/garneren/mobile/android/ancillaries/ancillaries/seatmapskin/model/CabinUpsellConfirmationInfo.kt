/*
 * Holds an optional cabin name and whether a seat is included.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model

data class CabinUpsellConfirmationInfo(
    val cabinName: String?,
    val isSeatIncluded: Boolean,
)
