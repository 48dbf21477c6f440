/*
 * Waits five seconds, then forwards every list that specialDisplayedProductsFlow produces for the
 * given connection data to the receiving collector.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.google.common.collect.ImmutableList
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionData
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

private suspend fun FlowCollector<List<ConnectionItem>>.emitSpecialDisplayedProducts(specialDisplayedProducts: ImmutableList<ConnectionData>) {
    // The pause comes before any collection, so cancelling the caller here means emitAll never
    // runs.
    delay(5000)
    emitAll(specialDisplayedProductsFlow(specialDisplayedProducts))
}
