package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.CabinElement
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.OptionalSeats
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.Row
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatProduct

/**
 * The seat the current passenger picked on the seat map: its row, its cabin element and the seat
 * product offered on it, with the PESA offers (extra seats blocked beside it) that product holds.
 */
data class SeatSelectedData(
    val row: Row,
    val cabinElement: CabinElement,
    val isBundleFlow: Boolean = false,
) {
    val seatProduct: SeatProduct? get() = cabinElement.seatProduct

    val seatNumber: String? get() = row.rowNumber?.let { "$it${cabinElement.columnCode.orEmpty()}" }

    val pesaOffers: List<OptionalSeats> get() = seatProduct?.optionalSeats.orEmpty()

    /** True when a discount applies to the seat's price (a seat made free by it gets the free-seat label). */
    val isFreeSeatEligible: Boolean get() = seatProduct?.priceList.orEmpty().any { it.discountList.isNotEmpty() }
}
