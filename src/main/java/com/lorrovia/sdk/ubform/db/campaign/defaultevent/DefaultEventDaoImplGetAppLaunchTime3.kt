/*
 * Error fallback for the launch-time flow, which emits 0 whatever the throwable.
 */
package com.lorrovia.sdk.ubform.db.campaign.defaultevent

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Long>.emitZeroLaunchTimeOnError(it: Throwable): Unit =
    emit(0L)
