/*
 * Tracks startup from start callbacks only. Each phase end is added with the timestamp of the next
 * phase start. An ACTIVITY_RESUME_START that follows ACTIVITY_START_START adds ACTIVITY_START_END
 * and finishes the startup, and the resume phase itself is never stored. Callback types other than
 * the four handled starts record nothing, and the first instant of a sequence starts navigation
 * tracking.
 */
package com.dynatrace.agent.lifecycle

import com.dynatrace.agent.OneAgentStartupEventDispatcher
import com.dynatrace.agent.common.time.TimeProvider
import com.dynatrace.agent.di.SessionInformationProvider
import com.dynatrace.agent.lifecycle.model.AppStartupInstant
import com.dynatrace.agent.lifecycle.model.AppStartupInstantType
import com.dynatrace.agent.lifecycle.model.AppStartupInstantType.ACTIVITY_CREATE_END
import com.dynatrace.agent.lifecycle.model.AppStartupInstantType.ACTIVITY_CREATE_START
import com.dynatrace.agent.lifecycle.model.AppStartupInstantType.ACTIVITY_RESUME_START
import com.dynatrace.agent.lifecycle.model.AppStartupInstantType.ACTIVITY_START_END
import com.dynatrace.agent.lifecycle.model.AppStartupInstantType.ACTIVITY_START_START
import com.dynatrace.agent.lifecycle.model.AppStartupInstantType.APPLICATION_CREATE_END
import com.dynatrace.agent.lifecycle.model.AppStartupInstantType.APPLICATION_CREATE_START
import com.dynatrace.agent.lifecycle.model.VisibilityStatus
import com.dynatrace.agent.lifecycle.util.AppStartupLogger
import com.dynatrace.agent.view.NavigationTracker

/**
 * Only the start of each phase is reported; the end of a phase is estimated from the start of the next one.
 */
internal class AppStartupManagerImplLegacy(
    timeProvider: TimeProvider,
    appStartupLogger: AppStartupLogger,
    rumEventDispatcher: OneAgentStartupEventDispatcher,
    sessionInformationProvider: SessionInformationProvider,
    navigationTracker: NavigationTracker,
    visibilityStatusProvider: () -> VisibilityStatus,
) : AppStartupManager(
        timeProvider,
        appStartupLogger,
        rumEventDispatcher,
        sessionInformationProvider,
        navigationTracker,
        visibilityStatusProvider,
    ) {
    override fun recordInstant(appStartupInstantType: AppStartupInstantType) {
        if (!checkBackgrounded()) {
            return
        }

        val timestamp = timeProvider.now()

        when (appStartupInstantType) {
            APPLICATION_CREATE_START -> {
                addInstant(
                    AppStartupInstant(
                        type = APPLICATION_CREATE_START,
                        time = timestamp,
                    ),
                )
            }
            ACTIVITY_CREATE_START -> {
                // For example, with a cold start at 0 and activity create at 300,
                // APPLICATION_CREATE_END is stored at 300 and the 0 to 300 interval is logged.
                if (instants.isNotEmpty() && instants.last().type == APPLICATION_CREATE_START) {
                    addInstant(
                        AppStartupInstant(
                            type = APPLICATION_CREATE_END,
                            time = timestamp,
                        ),
                    )
                    reportStartupInterval()
                }

                addInstant(
                    AppStartupInstant(
                        type = ACTIVITY_CREATE_START,
                        time = timestamp,
                    ),
                )
            }
            ACTIVITY_START_START -> {
                // For a hot start the list is empty here, so no end is added and
                // ACTIVITY_START_START becomes the first instant.
                if (instants.isNotEmpty() && instants.last().type == ACTIVITY_CREATE_START) {
                    addInstant(
                        AppStartupInstant(
                            type = ACTIVITY_CREATE_END,
                            time = timestamp,
                        ),
                    )
                    reportStartupInterval()
                }

                addInstant(
                    AppStartupInstant(
                        type = ACTIVITY_START_START,
                        time = timestamp,
                    ),
                )
            }
            ACTIVITY_RESUME_START -> {
                // For example, with a first instant at 0 and ACTIVITY_START_START at 300, a resume
                // at 350 stores ACTIVITY_START_END at 350 and dispatches a duration of 350. Any
                // other last instant leaves the list unchanged.
                if (instants.isNotEmpty() && instants.last().type == ACTIVITY_START_START) {
                    addInstant(
                        AppStartupInstant(
                            type = ACTIVITY_START_END,
                            time = timestamp,
                        ),
                    )
                    reportStartupInterval()
                    finishStartup()
                    // Returns so the finished, already cleared sequence skips the navigation check
                    // below.
                    return
                }
            }
            else -> {
                // no-op
            }
        }

        if (instants.size == 1) {
            startNavigationTracking()
        }
    }
}
