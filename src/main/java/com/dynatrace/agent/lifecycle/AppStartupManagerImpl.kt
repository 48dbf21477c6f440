/*
 * Turns explicit lifecycle start and end callbacks into startup instants. Nothing is recorded
 * unless the app has been seen in the background. The end of application create is never taken
 * from its own callback; it is added when activity create starts. Each end callback logs the
 * interval from the matching start, ACTIVITY_RESUME_END finishes and dispatches the startup, and
 * the first instant of a sequence starts navigation tracking.
 */
package com.dynatrace.agent.lifecycle

import com.dynatrace.agent.OneAgentStartupEventDispatcher
import com.dynatrace.agent.common.time.TimeProvider
import com.dynatrace.agent.di.SessionInformationProvider
import com.dynatrace.agent.lifecycle.model.AppStartupInstant
import com.dynatrace.agent.lifecycle.model.AppStartupInstantType
import com.dynatrace.agent.lifecycle.model.AppStartupInstantType.ACTIVITY_CREATE_END
import com.dynatrace.agent.lifecycle.model.AppStartupInstantType.ACTIVITY_CREATE_START
import com.dynatrace.agent.lifecycle.model.AppStartupInstantType.ACTIVITY_RESUME_END
import com.dynatrace.agent.lifecycle.model.AppStartupInstantType.ACTIVITY_RESUME_START
import com.dynatrace.agent.lifecycle.model.AppStartupInstantType.ACTIVITY_START_END
import com.dynatrace.agent.lifecycle.model.AppStartupInstantType.ACTIVITY_START_START
import com.dynatrace.agent.lifecycle.model.AppStartupInstantType.APPLICATION_CREATE_END
import com.dynatrace.agent.lifecycle.model.AppStartupInstantType.APPLICATION_CREATE_START
import com.dynatrace.agent.lifecycle.model.VisibilityStatus
import com.dynatrace.agent.lifecycle.util.AppStartupLogger
import com.dynatrace.agent.view.NavigationTracker

/**
 * Records explicit start and end instants for the activity create, start and resume phases.
 */
internal class AppStartupManagerImpl(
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
        // This gate also applies to the APPLICATION_CREATE_START sent on registration.
        if (!checkBackgrounded()) {
            return
        }

        // One timestamp is used for the whole call, so an added end instant and the following
        // start share a time.
        val timestamp = timeProvider.now()

        when (appStartupInstantType) {
            APPLICATION_CREATE_START ->
                addInstant(
                    AppStartupInstant(
                        type = APPLICATION_CREATE_START,
                        time = timestamp,
                    ),
                )

            // Ignored because this instant is added in the ACTIVITY_CREATE_START branch instead.
            APPLICATION_CREATE_END -> {
                // no-op
            }
            ACTIVITY_CREATE_START -> {
                // Only a cold sequence gets the added end. For example, with
                // APPLICATION_CREATE_START at 100 and activity create at 400,
                // APPLICATION_CREATE_END and ACTIVITY_CREATE_START are both stored at 400, and the
                // interval from 100 to 400 is logged. A warm start skips this and begins with
                // ACTIVITY_CREATE_START.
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

            ACTIVITY_CREATE_END -> {
                addInstant(
                    AppStartupInstant(
                        type = ACTIVITY_CREATE_END,
                        time = timestamp,
                    ),
                )
                reportStartupInterval()
            }

            ACTIVITY_START_START -> {
                addInstant(
                    AppStartupInstant(
                        type = ACTIVITY_START_START,
                        time = timestamp,
                    ),
                )
            }

            ACTIVITY_START_END -> {
                addInstant(
                    AppStartupInstant(
                        type = ACTIVITY_START_END,
                        time = timestamp,
                    ),
                )
                reportStartupInterval()
            }

            ACTIVITY_RESUME_START -> {
                addInstant(
                    AppStartupInstant(
                        type = ACTIVITY_RESUME_START,
                        time = timestamp,
                    ),
                )
            }

            ACTIVITY_RESUME_END -> {
                addInstant(
                    AppStartupInstant(
                        type = ACTIVITY_RESUME_END,
                        time = timestamp,
                    ),
                )
                reportStartupInterval()
                // The list is empty afterwards, so the size check below starts no navigation.
                finishStartup()
            }
        }

        // A size of one means this call began a new sequence, either from an empty list or because
        // addInstant discarded an out-of-order one.
        if (instants.size == 1) {
            startNavigationTracking()
        }
    }
}
