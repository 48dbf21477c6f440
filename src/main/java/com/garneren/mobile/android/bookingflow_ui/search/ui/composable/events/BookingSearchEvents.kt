package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.events

import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.bottomsheets.BookingFlowBottomSheetScreen

/**
 * List of events available on the Booking Search screen
 *
 * @property [BookingTabChanged] - switch between [SearchType] for the entire Booking Search screen
 * @property [ShowBottomSheetScreen] - call a new [BookingFlowBottomSheetScreen] to be displayed on the Booking Search screen
 * @property [SearchFlightsClick] - search trips with the given [SearchType]
 */
sealed class BookingSearchEvents {
    /**
     * Data classes, so two events carrying the same search type compare equal.
     */
    data class BookingTabChanged(val searchType: SearchType) : BookingSearchEvents()
    /**
     * Defaults to null, so the event can be raised without naming a screen.
     */
    data class ShowBottomSheetScreen(val screen: BookingFlowBottomSheetScreen? = null) : BookingSearchEvents()
    data class SearchFlightsClick(val searchType: SearchType) : BookingSearchEvents()
}
