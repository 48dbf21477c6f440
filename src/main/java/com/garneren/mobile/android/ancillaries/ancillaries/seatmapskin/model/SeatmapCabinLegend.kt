/*
 * Immutable legend entry for one cabin: optional logo resource, name, code, optional lowest price,
 * row numbers and seat types.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price

data class SeatmapCabinLegend(
    val cabinClassLogoRes: Int?,
    val cabinName: String,
    val cabinCode: String,
    val lowestPrice: Price?,
    val rowList: List<Int>,
    val seatTypes: List<SeatmapCabinLegendSeatType>,
)
