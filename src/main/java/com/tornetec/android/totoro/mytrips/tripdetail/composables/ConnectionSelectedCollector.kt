/*
 * Collects a flow of connection indexes and forwards each emitted index to the view model's
 * onConnectionClicked, one call per emission.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectionSelectedCollector(
    private val model: TripDetailViewModel
) : FlowCollector<Int> {
    override suspend fun emit(index: Int) {
        model.onConnectionClicked(index)
    }
}
