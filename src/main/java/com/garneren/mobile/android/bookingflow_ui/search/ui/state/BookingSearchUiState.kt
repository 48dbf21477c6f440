package com.garneren.mobile.android.bookingflow_ui.search.ui.state

/**
 * Data class representing the UI state for booking search.
 *
 * @param bookingSearchDataState Holds information about the current booking search state, default is [BookingSearchDataState.Empty].
 */
data class BookingSearchUiState(
    val bookingSearchDataState: BookingSearchDataState = BookingSearchDataState.Empty
)
