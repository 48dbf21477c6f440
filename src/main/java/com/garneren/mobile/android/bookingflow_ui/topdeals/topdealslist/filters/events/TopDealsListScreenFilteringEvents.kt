/*
 * Filtering events on the list screen: tapping the filter icon, or cancelling the trip type
 * filter.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.filters.events

sealed class TopDealsListScreenFilteringEvents {
    object FilterIconClicked: TopDealsListScreenFilteringEvents()
    object CancelTripTypeFilter: TopDealsListScreenFilteringEvents()
}
