/*
 * Splits each emitted pair and passes its first and second values to the action in that order.
 */
package com.tornetec.android.totoro.mytrips.triplist

import kotlinx.coroutines.flow.FlowCollector

internal class TripListPairCollector(
    private val action: (Int, Int) -> Unit
) : FlowCollector<Pair<Int, Int>> {

    override suspend fun emit(value: Pair<Int, Int>) {
        action(value.first, value.second)
    }
}
