/*
 * Base class for tracking an app startup as an ordered list of timestamped instants. Subclasses
 * turn lifecycle callbacks into instants through recordInstant, and the helpers here check the
 * order, log intervals, start navigation tracking on the first instant, and either finish or abort
 * the startup. The startup type comes from the first instant in the list. Finishing builds a JSON
 * payload of offsets from the first instant, merges it with the pending navigation data and
 * dispatches it. The list, the backgrounded flag and the pending navigation are shared state, and
 * they are reset by finishStartup or abortStartup.
 */
package com.dynatrace.agent.lifecycle

import com.dynatrace.agent.OneAgentStartupEventDispatcher
import com.dynatrace.agent.common.time.TimeProvider
import com.dynatrace.agent.di.SessionInformationProvider
import com.dynatrace.agent.events.enrichment.mergeExcluding
import com.dynatrace.agent.lifecycle.model.AppStartupInstant
import com.dynatrace.agent.lifecycle.model.AppStartupInstantType
import com.dynatrace.agent.lifecycle.model.AppStartupType
import com.dynatrace.agent.lifecycle.model.VisibilityStatus
import com.dynatrace.agent.lifecycle.util.AppStartupLogger
import com.dynatrace.agent.view.NavigationEvent
import com.dynatrace.agent.view.NavigationTracker
import com.dynatrace.android.agent.util.Utility
import org.json.JSONObject

/**
 * Abstract manager of app startup. When the app starts, it captures lifecycle events and, depending on their combination, calculates the startup type.
 * Based on this, it reports the app-startup event to Grail.
 *
 * An app-startup may be:
 * - cold start: when the entire process starts from scratch
 * - hot start: when the Activity needs to be started, but the process may be still in memory
 * - warm start: when the Activity is already in memory and only needs to be re-created
 */
internal abstract class AppStartupManager(
    protected val timeProvider: TimeProvider,
    private val appStartupLogger: AppStartupLogger,
    private val rumEventDispatcher: OneAgentStartupEventDispatcher,
    private val sessionInformationProvider: SessionInformationProvider,
    private val navigationTracker: NavigationTracker,
    private val visibilityStatusProvider: () -> VisibilityStatus,
) {
    /**
     * Set to true by checkBackgrounded and cleared only by finishStartup, so an aborted startup
     * keeps the flag set.
     */
    @Volatile
    private var wasBackgrounded = false

    /**
     * Set when the first instant of a sequence is recorded, and completed once in
     * consumeNavigationData. It is dropped without being completed on abort or when the event
     * cannot be captured.
     */
    @Volatile
    private var pendingNavigation: NavigationEvent? = null
    /**
     * Kept in enum-ordinal order by addInstant, and emptied at the end of every finished or
     * aborted startup.
     */
    protected val instants: MutableList<AppStartupInstant> = ArrayList()

    /**
     * first() throws on an empty list, so this may only be read after an instant has been added.
     * For example, a list that starts with ACTIVITY_START_START gives HOT, and one that starts
     * with ACTIVITY_CREATE_END gives null.
     */
    protected val currentStartupType: AppStartupType?
        get() =
            when (instants.first().type) {
                AppStartupInstantType.APPLICATION_CREATE_START -> AppStartupType.COLD
                AppStartupInstantType.ACTIVITY_CREATE_START -> AppStartupType.WARM
                AppStartupInstantType.ACTIVITY_START_START -> AppStartupType.HOT
                else -> null
            }

    /**
     * Each new instant must have an ordinal exactly one above the last one. If it does not, the
     * collected instants are discarded first, and the new instant becomes the first of a fresh
     * sequence, which then decides the startup type.
     */
    protected fun addInstant(appStartupInstant: AppStartupInstant) {
        val instantTypesProcessed = instants.isNotEmpty()
        val invalidOrder = instantTypesProcessed && instants.last().type.ordinal + 1 != appStartupInstant.type.ordinal

        if (invalidOrder) {
            abortStartup()
        }
        instants.add(appStartupInstant)
    }

    // A startup is only tracked once the app has been seen in the background; the flag is reset when a startup finishes.
    protected fun checkBackgrounded(): Boolean =
        when (visibilityStatusProvider()) {
            VisibilityStatus.BACKGROUND -> {
                wasBackgrounded = true
                true
            }
            else -> wasBackgrounded
        }

    abstract fun recordInstant(appStartupInstantType: AppStartupInstantType)

    /**
     * Logs nothing when the first instant maps to no startup type.
     */
    protected fun logStartupStart() {
        currentStartupType?.let {
            appStartupLogger.logStartupStarted(
                appStartupType = it,
                startTime = instants.first().time,
            )
        }
    }

    /**
     * Logs the span between the last two instants. When the type is null it returns before
     * indexing, so a single leftover instant after an abort does not reach instants[size - 2].
     */
    protected fun reportStartupInterval() {
        val startupType = currentStartupType ?: return
        appStartupLogger.logStartupInterval(
            appStartupType = startupType,
            startInstant = instants[instants.size - 2],
            endInstant = instants.last(),
        )
    }

    /**
     * Called when the list holds exactly one instant. The navigation starts with no source names.
     */
    protected fun startNavigationTracking() {
        pendingNavigation = navigationTracker.startNavigation(sourceName = null, detectedSourceName = null, isFlagged = false)
        logStartupStart()
    }

    /**
     * The flag is cleared before the gating checks, so the next startup needs another background
     * state even when this one is dropped. Both early exits discard the instants and the pending
     * navigation without dispatching anything.
     */
    protected fun finishStartup() {
        wasBackgrounded = false
        val sessionInformation = sessionInformationProvider.getSessionInformation()

        if (!sessionInformation.isGrailEventsCanBeCaptured) {
            Utility.logDebug("dtxLifecycle", "startup event cannot be tracked, isGrailEventsCanBeCaptured == false")
            pendingNavigation = null
            instants.clear()
            return
        }

        if (!sessionInformation.isSessionActive) {
            Utility.logDebug("dtxLifecycle", "startup event cannot be tracked, session is disabled")
            pendingNavigation = null
            instants.clear()
            return
        }

        currentStartupType?.let { startupType ->
            val startTime = instants.first().time
            val endTime = instants.last().time
            appStartupLogger.logStartupCompleted(startupType, startTime, endTime)

            // Each offset is relative to the first instant. For example, instants at 1000, 1400
            // and 1500 give app_start values of 0, 400 and 500, with end_time 500. The event is
            // then dispatched with start time 1000 and duration 500.
            val metadata = JSONObject().apply {
                put("characteristics.has_app_start", true)
                put("app_start.type", startupType.value)
                instants.forEach {
                    put(
                        "app_start.${it.type.value}",
                        it.time - startTime,
                    )
                }
                put("app_start.start_time", 0)
                put("app_start.end_time", endTime - startTime)
                put("characteristics.has_visibility_change", true)
                put("visibility.state", VisibilityStatus.FOREGROUND.value)
            }
            val navigationData = consumeNavigationData()
            // The navigation JSON and the key list start_time and duration are passed to
            // mergeExcluding together with the startup metadata.
            val enrichedObject = metadata.mergeExcluding(navigationData, listOf("start_time", "duration"))
            rumEventDispatcher.dispatchStartupEvent(enrichedObject, startTime, endTime - startTime, sessionInformation)
        }

        // Runs even when the type is null and nothing was dispatched, so the next startup always
        // begins from an empty list.
        instants.clear()
    }

    /**
     * Leaves wasBackgrounded unchanged, so instants are still accepted after an abort.
     */
    protected fun abortStartup() {
        currentStartupType?.let {
            appStartupLogger.logStartupAborted(it)
        }
        instants.clear()
        pendingNavigation = null
    }

    /**
     * The navigation is completed at most once, because the reference is cleared right after it is
     * read. Without a pending navigation, an empty JSONObject is returned.
     */
    private fun consumeNavigationData(): JSONObject {
        val data = pendingNavigation?.complete()?.toJson() ?: JSONObject()
        pendingNavigation = null
        return data
    }

}
