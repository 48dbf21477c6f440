/*
 * A flow collector that passes each list it receives to the view model's connection-impression
 * tracking.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import kotlinx.coroutines.flow.FlowCollector

class NbaProductsCollector<T>(
    private val model: TripDetailViewModel
) : FlowCollector<List<T>> {
    suspend fun onProductsCollected(value: List<T>) {
        model.tripDetailEventTracking.trackConnectionImpressions(value as List<ConnectionItem>)
    }

    /**
     * Every list the flow sends, including an empty one, goes straight to tracking.
     */
    override suspend fun emit(value: List<T>) = onProductsCollected(value)
}
