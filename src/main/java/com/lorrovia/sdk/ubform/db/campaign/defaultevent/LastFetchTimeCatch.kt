/*
 * Error fallback for the last-fetch-time flow: any failure emits 0L instead.
 */
package com.lorrovia.sdk.ubform.db.campaign.defaultevent

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun LastFetchTimeCatch(collector: FlowCollector<Long>, cause: Throwable) =
    collector.emit(0L)
