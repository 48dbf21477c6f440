/*
 * Checks an entered miles amount against the lowest fare of a successful search.
 */
package com.garneren.mobile.android.bookingflow_ui.search.util

import com.garneren.mobile.android.booking.feature.model.search.state.BookingSearchLowestFareDataState

object BookWithMilesUtil {
    fun isMilesAmountValid(
        state: BookingSearchLowestFareDataState?,
        milesAmount: Long?
    ): Boolean {
        // Only a Success state with non-null miles can fail: 4000 against a 5000.0 fare gives
        // false.
        return !(state is BookingSearchLowestFareDataState.Success) || milesAmount == null || !(milesAmount.toDouble() < (state.lowestFare?.totalPrice ?: 0.0))
    }
}
