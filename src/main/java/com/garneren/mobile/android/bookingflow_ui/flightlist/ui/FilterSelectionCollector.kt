/*
 * Splits each cabin-code and sorting pair into the view model's filterCodeFlow and sortingFlow,
 * emitting the code first, while sortingFlow receives the pair in reversed order.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListSortingType
import kotlinx.coroutines.flow.FlowCollector

internal class FilterSelectionCollector(
    private val model: FlightListViewModel,
) : FlowCollector<Pair<String, FlightListSortingType>> {
    override suspend fun emit(pair: Pair<String, FlightListSortingType>) {
        model.filterCodeFlow.emit(pair.first)
        model.sortingFlow.emit(pair.second to pair.first)
    }
}
