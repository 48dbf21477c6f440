/*
 * Feeds each emitted count into the view model's trip count setter.
 */
package com.tornetec.android.totoro.mytrips.triplist

import kotlinx.coroutines.flow.FlowCollector

private class TripListIndexCollector(
    private val model: TripListViewModel
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        model.setTripCount(value)
    }
}
