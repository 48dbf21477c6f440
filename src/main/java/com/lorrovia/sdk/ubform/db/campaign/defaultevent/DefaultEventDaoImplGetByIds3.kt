/*
 * Error fallback for the by-ids flow: it drops the throwable and emits an empty list instead.
 */
package com.lorrovia.sdk.ubform.db.campaign.defaultevent

import com.lorrovia.sdk.ubform.eventengine.defaultevents.model.DefaultEventModel
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<List<DefaultEventModel>>.emitEmptyEventsOnErrorByIds(it: Throwable): Unit =
    emit(emptyList())
