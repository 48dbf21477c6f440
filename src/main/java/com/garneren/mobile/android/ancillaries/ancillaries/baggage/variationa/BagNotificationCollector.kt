/*
 * Forwards each notification list after keeping only entries whose connection id equals the key;
 * an emission with no match still goes downstream as an empty list.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model.BagNotification
import kotlinx.coroutines.flow.FlowCollector

class BagNotificationCollector(
    private val collector: FlowCollector<List<BagNotification>>,
    private val key: String
) : FlowCollector<List<BagNotification>> {
    override suspend fun emit(value: List<BagNotification>) {
        collector.emit(value.filter { it.connectionId == key })
    }
}
