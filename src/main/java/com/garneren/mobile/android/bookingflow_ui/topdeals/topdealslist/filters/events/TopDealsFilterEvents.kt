/*
 * Events from the filter panel: closing it, asking for results, or changing the cabin or trip
 * type, each identified by its code.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.filters.events

sealed class TopDealsFilterEvents {
    object CloseFilter: TopDealsFilterEvents()
    object SeeResults: TopDealsFilterEvents()
    data class CabinTypeChanged(val cabinCode: String): TopDealsFilterEvents()
    data class TripTypeChanged(val tripTypeCode: String): TopDealsFilterEvents()
}
