/*
 * Holds what the seat map summary shows: the passengers, the selected one, the total price, a
 * string resource for the button and two nullable flight-full strings, nested as summary,
 * passenger and seat.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model

import androidx.annotation.StringRes
import androidx.compose.runtime.Stable
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData

@Stable
data class SeatmapSummary(
    val paxList: List<Pax>,
    val selectedPax: Pax?,
    val total: TotalPriceData?,
    @StringRes val buttonTextId: Int?,
    val showFlightExpectedToBeFullNotification: String?,
    val showFlightExpectedToBeFullVariation: String?
) {
    @Stable
    data class Pax(
        val id: String,
        val name: String,
        val initials: String,
        val infantName: String?,
        val infantInitials: String?,
        val seat: Seat?,
        val fbIcon: Int?,
        val haulType: List<String>?
    ) {
        /**
         * type is the only var here, so it can change after construction, and as a data class
         * property it still counts in equals and hashCode.
         */
        @Stable
        data class Seat(
            val number: String?,
            val displayedSeat: String?,
            val pesaSeatList: List<String> = listOf(),
            var type: String = "",
            val price: String? = null,
            val isBundledWithUpsell: Boolean = false
        )
    }
}
