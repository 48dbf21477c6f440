package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.model.flightlist.LowestFareItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * LowestFareItemsCollector : Kotlin Flow collector, [emit] forwards each list to [collectLowestFareItems].
 *
 * In this implementation of [LowestFareItemsCollector] we emit the lowestFareItems list
 */
internal class LowestFareItemsCollector(private val model: FlightListViewModel) : FlowCollector<List<LowestFareItem>> {

    override suspend fun emit(value: List<LowestFareItem>) = collectLowestFareItems(value)

    /**
     * No filtering happens here: every list, including an empty one, reaches
     * lowestFareItemsStateFlow, so any emptiness check must happen upstream.
     */
    suspend fun collectLowestFareItems(list: List<LowestFareItem>) {
        model.lowestFareItemsStateFlow.emit(list)
    }
}
