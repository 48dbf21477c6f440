/*
 * Builds a new UI state in which the search data is a success carrying the itinerary context
 * fetched for the given search type.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui

import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.bookingflow_ui.search.ui.state.BookingSearchDataState
import com.garneren.mobile.android.bookingflow_ui.search.ui.state.BookingSearchUiState

/**
 * Only bookingSearchDataState changes, and copy keeps the other fields of the current uiState. The
 * result is returned, not stored, so the caller must apply it.
 */
internal suspend fun BookingSearchViewModel.loadSearchContextItinerary(viewSearchType: SearchType): BookingSearchUiState = uiState.copy(
    bookingSearchDataState = BookingSearchDataState.Success(
        bookingFlowRepository.fetchSearchContextItinerary(viewSearchType)
    )
)
