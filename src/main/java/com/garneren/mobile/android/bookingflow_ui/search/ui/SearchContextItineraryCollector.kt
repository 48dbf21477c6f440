/*
 * Derives an optional itinerary context from each booking flow state and emits it to the view
 * model. Null is emitted whenever the itinerary is not complete enough.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui

import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.bookingflow_ui.common.extension.areAllConnectionsComplete
import com.garneren.mobile.android.bookingflow_ui.common.extension.hasFirstConnectionStopovers
import com.garneren.mobile.android.bookingflow_ui.search.ui.state.SearchContextItineraryState
import kotlinx.coroutines.flow.FlowCollector

internal class SearchContextItineraryCollector(
    private val model: BookingSearchViewModel,
) : FlowCollector<BookingFlowState> {
    override suspend fun emit(value: BookingFlowState) {
        // The when is used as a value, so it must cover every SearchType. Each branch emits either
        // a state that shows the low-fares calendar, or null.
        model.searchContextItineraryMutable.emit(
            when (value.searchType) {
                // One-way and return searches qualify once the first connection has stopovers.
                SearchType.ONE_WAY, SearchType.RETURN ->
                    if (value.hasFirstConnectionStopovers()) {
                        SearchContextItineraryState(
                            searchType = value.searchType,
                            isLowFaresCalendarVisible = true,
                        )
                    } else {
                        // Null is emitted, not skipped, so collectors can clear an earlier
                        // context.
                        null
                    }

                // Multi-city searches qualify only when every connection is complete. One
                // incomplete leg gives null.
                SearchType.MULTI_CITY ->
                    if (value.areAllConnectionsComplete()) {
                        SearchContextItineraryState(
                            searchType = value.searchType,
                            isLowFaresCalendarVisible = true,
                        )
                    } else {
                        null
                    }
            },
        )
    }
}
