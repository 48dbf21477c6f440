/*
 * Passes each Int that a collected flow emits straight to the view model's onConnectionClicked
 * handler.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import kotlinx.coroutines.flow.FlowCollector

internal class TripDetailConnectionClickCollector(private val viewModel: TripDetailViewModel) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        viewModel.onConnectionClicked(value)
    }
}
