/*
 * Parcelable group of optional seats sold under one required product code, with its price list.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap

import android.os.Parcelable
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import kotlinx.parcelize.Parcelize

@Parcelize
data class OptionalSeats(
    val productCode: String,
    val priceList: List<Price> = emptyList(),
    val optionalSeats: List<Seat> = emptyList(),
) : Parcelable {
    /**
     * A seat given by row and column code, both nullable and with no defaults.
     */
    @Parcelize
    data class Seat(val row: Int?, val columnCode: String?) : Parcelable
}
