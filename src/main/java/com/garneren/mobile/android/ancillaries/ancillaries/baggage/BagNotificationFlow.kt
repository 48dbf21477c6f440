/*
 * Narrows a flow of notification lists to one connection by collecting the source through
 * BagNotificationCollector; each source list yields one downstream value, possibly null.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.model.BagNotification

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BagNotificationFlow(
    private val source: Flow<List<BagNotification>>,
    private val connectionId: String
) : Flow<BagNotification?> {
    override suspend fun collect(collector: FlowCollector<BagNotification?>) {
        source.collect(BagNotificationCollector(collector, connectionId))
    }
}
