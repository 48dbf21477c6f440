/*
 * Error fallback for the queued-events flow: any failure emits an empty list instead.
 */
package com.lorrovia.sdk.ubform.db.campaign.defaultevent

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun EventsInQueueCatch(
    collector: FlowCollector<ArrayList<String>>,
    cause: Throwable
) = collector.emit(arrayListOf())
