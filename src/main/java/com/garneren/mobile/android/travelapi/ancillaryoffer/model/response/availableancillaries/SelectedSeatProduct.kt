/*
 * Parcelable seat choice of one passenger under a product code and connection, holding the chosen
 * seats.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SelectedSeatProduct(
    val code: String? = null,
    val passengerId: String? = null,
    val connectionId: String? = null,
    val seats: List<SelectedSeat> = emptyList(),
) : Parcelable {
    /**
     * One chosen seat, given by segment id, column code and row number.
     */
    @Parcelize
    data class SelectedSeat(
        val segmentId: String? = null,
        val columnCode: String? = null,
        val rowNumber: Int? = null,
    ) : Parcelable
}
