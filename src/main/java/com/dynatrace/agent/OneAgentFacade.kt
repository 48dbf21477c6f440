/*
 * Hands event JSON to the RumEventDispatcher. Both entry points first drop the event with a
 * warning when the session's Grail capture is inactive, and only then forward it. dispatchEvent
 * passes an optional EnrichmentContext on to dispatchEnriched. dispatchApiEvent sends the
 * unenriched JSON through the dispatcher's dispatchEvent, along with a flag that asks for a
 * session start. The view context manager is only exposed here and is not used.
 */
package com.dynatrace.agent

import com.dynatrace.agent.di.SessionInformationProvider
import com.dynatrace.agent.events.enrichment.EnrichmentContext
import com.dynatrace.agent.metrics.SessionInformationMetrics
import com.dynatrace.agent.view.ViewContextManagerApi
import com.dynatrace.android.agent.util.Utility
import org.json.JSONObject

class OneAgentFacade(
    private val sessionInformationProvider: SessionInformationProvider,
    override val viewContextManager: ViewContextManagerApi,
    private val eventDispatcher: RumEventDispatcher
) : ViewContextApi {
    /**
     * Allows to overwrite the [EnrichmentContext] of the event
     */
    fun dispatchEvent(
        jsonObject: JSONObject,
        timestamp: Long,
        duration: Long,
        sessionInfo: SessionInformationMetrics,
        enrichmentContext: EnrichmentContext?
    ) {
        // An event for a session that is not capturing is logged and discarded here, so nothing
        // reaches the dispatcher.
        if (!sessionInfo.isGrailCaptureActive) {
            Utility.w(
                "dtxEventGeneration", "dispatchEvent: event cannot be " +
                        "sent on this session, sessionInfo: $sessionInfo"
            )
            return
        }

        eventDispatcher.dispatchEnriched(
            jsonObject = jsonObject,
            recordTimestamp = timestamp,
            recordDuration = duration,
            sessionInformationMetrics = sessionInfo,
            enrichmentContext = enrichmentContext
        )
    }

    fun dispatchApiEvent(
        jsonObject: JSONObject,
        timestamp: Long,
        duration: Long,
        startSession: Boolean,
        sessionInfo: SessionInformationMetrics
    ) {
        if (!sessionInfo.isGrailCaptureActive) {
            Utility.w(
                "dtxEventGeneration", "dispatchEvent: event cannot be " +
                        "sent on this session, sessionInfo: $sessionInfo"
            )
            return
        }

        // jsonObject goes out as the unenriched event. Unlike dispatchEvent, no EnrichmentContext
        // is passed, and startSession is forwarded.
        eventDispatcher.dispatchEvent(
            eventJsonWithoutEnrichment = jsonObject,
            startTime = timestamp,
            duration = duration,
            sessionInformationMetrics = sessionInfo,
            startSession = startSession
        )
    }
}
