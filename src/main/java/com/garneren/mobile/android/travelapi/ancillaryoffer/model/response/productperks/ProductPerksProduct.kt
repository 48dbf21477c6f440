/*
 * Parcelable product offered on a segment, with its seat type, names, class, display code, seat
 * count, related perks and prices.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.productperks

import android.os.Parcelable
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.SeatType
import kotlinx.parcelize.Parcelize

/**
 * seatsAvailable is nullable, so a missing count stays null rather than zero, while perks and
 * prices default to empty lists.
 */
@Parcelize
data class ProductPerksProduct(
    val seatType: SeatType? = null,
    val productName: String? = null,
    val productClass: String? = null,
    val displayCode: String? = null,
    val productDisplay: String? = null,
    val seatsAvailable: Int? = null,
    val perks: List<RelatedPerk> = emptyList(),
    val prices: List<Price> = emptyList(),
) : Parcelable
