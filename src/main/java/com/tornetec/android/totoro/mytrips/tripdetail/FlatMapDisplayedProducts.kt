/*
 * Does the same five-second pause and forwarding as the special-products variant, but through
 * connectionItemsFlow with the item type T.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionData
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.google.common.collect.ImmutableList
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Inline with reified T so the type can be passed on to connectionItemsFlow; under
 * transformLatest, a newer upstream value cancels this pause.
 */
internal suspend inline fun <reified T : ConnectionItem> FlowCollector<List<ConnectionItem>>.flatMapDisplayedProducts(displayedProducts: ImmutableList<ConnectionData>) {
    delay(5000)
    emitAll(connectionItemsFlow<T>(displayedProducts))
}
