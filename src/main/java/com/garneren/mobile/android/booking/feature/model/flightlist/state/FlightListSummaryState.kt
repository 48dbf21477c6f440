/*
 * Pairs a search type, RETURN by default, with the previously selected connection items, which
 * default to an empty list.
 */
package com.garneren.mobile.android.booking.feature.model.flightlist.state

import com.garneren.mobile.android.booking.feature.model.common.SearchType

data class FlightListSummaryState(
    val searchType : SearchType = SearchType.RETURN,
    val previousSelectedFlights : List<FlightListSummaryConnectionItem> = emptyList()
)
