package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.state

/**
 * UI data class for Top Deals, managing loading, success, and error states.
 */
data class TopDealsUiState(
    val topDealsData: TopDealsDataState = TopDealsDataState.Loading,
    val originLocation: OriginLocation? = null
)
