/*
 * Picks, from each emitted list of bag notifications, the first one whose connectionId equals the
 * given one and passes it on, or null when none matches.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.model.BagNotification

import kotlinx.coroutines.flow.FlowCollector

internal class BagNotificationCollector(
    private val collector: FlowCollector<BagNotification?>,
    private val connectionId: String
) : FlowCollector<List<BagNotification>> {
    override suspend fun emit(value: List<BagNotification>) {
        val notifications = value.firstOrNull { it.connectionId == connectionId }
        collector.emit(notifications)
    }
}
