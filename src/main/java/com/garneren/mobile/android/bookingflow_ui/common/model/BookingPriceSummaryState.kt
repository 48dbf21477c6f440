/*
 * Price summary load state: only Success carries data, while Loading and Error are singletons.
 */
package com.garneren.mobile.android.bookingflow_ui.common.model

sealed class BookingPriceSummaryState {
    data object Loading : BookingPriceSummaryState()
    data class Success(val data: BookingPriceSummaryData) : BookingPriceSummaryState()
    data object Error : BookingPriceSummaryState()
}
