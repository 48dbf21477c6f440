/*
 * Adapts a flow of index pairs to a two-argument callback, forwarding each emitted pair in order.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import kotlinx.coroutines.flow.FlowCollector

private class FlightListCardScreenCollector(
    private val onIndexChanged: (Int, Int) -> Unit,
) : FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
        // Pair destructuring yields first, then second; swapping them changes which argument the
        // callback receives.
        val (completeIndex, currentIndexInList) = value
        onIndexChanged(completeIndex, currentIndexInList)
    }
}
