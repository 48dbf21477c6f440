package com.garneren.mobile.android.bookingflow_ui.search.ui.state

import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextItineraryResponse

/**
 * Sealed class representing the various states during booking search data retrieval.
 */
sealed class BookingSearchDataState {

    /**
     * Default value of BookingSearchUiState.bookingSearchDataState.
     */
    data object Empty : BookingSearchDataState()

    data object Loading : BookingSearchDataState()

    data class Success(val searchContextResponse: SearchContextItineraryResponse) : BookingSearchDataState()

    /**
     * Carries only a text description of the failure.
     */
    data class Error(val description: String) : BookingSearchDataState()
}
