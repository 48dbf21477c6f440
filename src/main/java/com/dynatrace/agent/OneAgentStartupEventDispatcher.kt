/*
 * Delivers app startup events to the RUM dispatcher, holding back the first one for React Native
 * and Flutter flavors. dispatchStartupEvent adds start time and duration to the event, then sends
 * it at once for other flavors or after a deferral has already happened. Otherwise it caches the
 * event and launches a job that waits delayMs and then sends it unless cancelled. The deferral
 * flag and the cached state are changed under the instance lock.
 */
package com.dynatrace.agent

import com.dynatrace.agent.common.InstrumentationFlavor
import com.dynatrace.agent.di.SelfMonitoringComponent
import com.dynatrace.agent.events.enrichment.toMutableJsonObject
import com.dynatrace.agent.metrics.SessionInformationMetrics
import com.dynatrace.android.agent.util.Utility
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class OneAgentStartupEventDispatcher(
    private val delayMs: Long = 10_000L,
    oneAgentConfiguration: OneAgentConfiguration,
    private val scope: CoroutineScope,
    private val dispatcher: RumEventDispatcher,
    private val selfMonitoring: SelfMonitoringComponent,
) {
    /**
     * Computed once at construction; only these two flavors take the deferred path.
     */
    private val crossPlatform: Boolean =
        oneAgentConfiguration.instrumentationFlavor
            .let { it == InstrumentationFlavor.REACT_NATIVE || it == InstrumentationFlavor.FLUTTER }

    /**
     * Set by the first deferred event and never reset, so each instance defers at most one event
     * and later ones go straight out.
     */
    private var startupDispatched = false
    private var pendingEvent: JSONObject? = null
    private var dispatchJob: Job? = null
    private var sessionMetrics: SessionInformationMetrics? = null

    fun dispatchStartupEvent(
        jsonObject: JSONObject,
        startupTime: Long,
        duration: Long,
        sessionInformationMetrics: SessionInformationMetrics,
    ) {
        val preparedEvent = jsonObject.toMutableJsonObject().apply {
            put("start_time", startupTime)
            put("duration", duration)
        }

        // The lock makes checking and setting startupDispatched one step, so two concurrent
        // callers cannot both defer.
        synchronized(this) {
            if (!crossPlatform || startupDispatched) {
                // send right away if we are not cross-platform or
                // if a startup event has already been deferred
                sendStartupEvent(preparedEvent, sessionInformationMetrics)
                return@synchronized
            }

            startupDispatched = true

            // remember the sessionInformationMetrics of the pending event
            this.sessionMetrics = sessionInformationMetrics

            // cache the event so that it can be dispatched once the timeout elapses
            pendingEvent = preparedEvent

            // start the timeout Job
            dispatchJob = scope.launch {
                try {
                    // Cancelling the job during this wait makes delay throw, so the catch below
                    // logs and the event is not sent.
                    delay(delayMs)
                    synchronized(this@OneAgentStartupEventDispatcher) {
                        // isActive is the launched coroutine's state; a cancelled job skips
                        // sending but still clears the cache. Example: 10000 ms elapse with the
                        // job active, so the cached event goes out with the metrics passed at call
                        // time.
                        pendingEvent.takeIf { isActive }?.let {
                            sendStartupEvent(it, sessionInformationMetrics)
                        }

                        clearState()
                    }
                } catch (e: Exception) {
                    // the error is non-fatal (the job was probably cancelled ie. due to shutdown)
                    // which leads to the event potentially not being processed
                    Utility.b(LOG_COMPONENT_NAME, "Native startupEvent is stopped to be processed", e)
                }
            }
        }
    }

    private fun clearState() {
        pendingEvent = null
        dispatchJob = null
        sessionMetrics = null
    }

    private fun sendStartupEvent(preparedEvent: JSONObject, sessionMetrics: SessionInformationMetrics) {
        // With data capture off, the event is dropped with a log line instead of dispatched.
        if (sessionMetrics.isDataCaptureEnabled) {
            scope.launch {
                dispatcher.dispatchSessionEvent(preparedEvent, sessionMetrics)
            }
        } else {
            Utility.a(
                LOG_COMPONENT_NAME,
                "startup shouldn't be collected, DataCollectionLevel is Off",
            )
        }
    }

    /**
     * Waits for the timeout job to finish before dropping the pending event; startupDispatched
     * stays true, so later events are sent immediately.
     */
    suspend fun shutdown() {
        dispatchJob?.cancelAndJoin()
        pendingEvent = null
        dispatchJob = null
    }

    companion object {
        const val LOG_COMPONENT_NAME = "dtxDispatchingEvents"
    }
}
