/*
 * Wraps a notification flow so each collection runs it through a BagNotificationCollector with one
 * key, giving a flow of that connection's notifications only.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model.BagNotification
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BagNotificationFlow(
    private val pax: Flow<List<BagNotification>>,
    private val key: String
) : Flow<List<BagNotification>> {
    override suspend fun collect(collector: FlowCollector<List<BagNotification>>) {
        pax.collect(BagNotificationCollector(collector, key))
    }
}
