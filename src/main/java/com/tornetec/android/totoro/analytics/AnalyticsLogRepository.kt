package com.tornetec.android.totoro.analytics

import com.garneren.mobile.android.cul.analytics.loggingapp.AnalyticsEvent
import com.garneren.mobile.android.cul.analytics.loggingapp.IAnalyticsLogRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Implements IAnalyticsLogRepository as a no-op: every logged event and user property is dropped.
 */
class AnalyticsLogRepository : IAnalyticsLogRepository {
    /**
     * emptyFlow completes at once without emitting, so collectors never receive an event list.
     */
    private val events: Flow<List<AnalyticsEvent>> = emptyFlow()

    /**
     * Ignores the event; nothing is stored.
     *
     * @param key [String]
     * @param eventParameters [Map<String, String>]
     */
    override fun logEvent(key: String, eventParameters: Map<String, String>) {
    }

    /**
     * Ignores the user property; nothing is stored.
     *
     * @param propertyKey [String]
     * @param value [String?]
     */
    override fun setUserProperty(propertyKey: String, value: String?) {
    }
}
