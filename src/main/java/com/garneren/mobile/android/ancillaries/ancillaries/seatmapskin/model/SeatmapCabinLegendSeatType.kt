/*
 * Immutable seat-type legend entry: required name and icon, optional codes, price, price text and
 * remaining count, plus perks and an upsell-bundling flag.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price

data class SeatmapCabinLegendSeatType(
    val name: String,
    val displayCode: String?,
    val productDisplay: String?,
    val icon: String,
    val lowestPrice: Price?,
    val lowestPriceStr: String?,
    val perks: List<String>,
    val remainingSeats: Int?,
    val isBundledWithUpsell: Boolean,
)
