package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.state

import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealsData

/**
 * Sealed class defining the states of the Top Deals data loading.
 */
sealed class TopDealsDataState {
    /** Data is being loaded. */
    data object Loading : TopDealsDataState()
    /** An error occurred during loading. */
    data object Error : TopDealsDataState()
    /** No Top Deals are available. */
    data object Empty : TopDealsDataState()
    /** Data was successfully loaded. */
    data class Success(val topDealsData: TopDealsData) : TopDealsDataState()
}
