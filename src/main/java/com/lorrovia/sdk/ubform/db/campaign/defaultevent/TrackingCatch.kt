/*
 * Error fallback for the tracking flow: any failure emits null instead.
 */
package com.lorrovia.sdk.ubform.db.campaign.defaultevent

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun TrackingCatch(collector: FlowCollector<String?>, cause: Throwable) =
    collector.emit(null)
