/*
 * Represents the price summary as loading, error, or a success wrapping the summary data; only
 * Success carries a payload.
 */
package com.garneren.mobile.android.ui.base.compose.components.booking.state

import com.garneren.mobile.android.ui.base.compose.components.booking.models.BookingPriceSummaryData

sealed class BookingPriceSummaryState {
    data object Loading : BookingPriceSummaryState()

    data object Error : BookingPriceSummaryState()

    data class Success(
        val data: BookingPriceSummaryData,
    ) : BookingPriceSummaryState()
}
