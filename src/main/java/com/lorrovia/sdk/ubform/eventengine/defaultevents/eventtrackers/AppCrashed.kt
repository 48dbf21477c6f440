/*
 * Installs a process-wide uncaught-exception handler as soon as it is constructed. On a crash, the
 * handler reports an APP_CRASH event to the crash listener, pauses, and then passes the throwable
 * on to the handler that was installed before. The listener is read only when a crash happens, so
 * it can be set after construction.
 */
package com.lorrovia.sdk.ubform.eventengine.defaultevents.eventtrackers

import com.lorrovia.sdk.ubform.Logger
import com.lorrovia.sdk.ubform.eventengine.defaultevents.model.SystemEventData
import com.lorrovia.sdk.ubform.eventengine.defaultevents.modules.common.SystemEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

/**
 * Crash tracker that consumes data about app crashes
 */
internal class AppCrashed {
    private val defaultHandler: Thread.UncaughtExceptionHandler?
    private val crashHandler: Thread.UncaughtExceptionHandler
    private var crashListener: ((SystemEventData) -> Unit)? = null

    init {
        // Captured before it is replaced so the crash handler can chain to it; if it is null,
        // nothing runs after reporting.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        crashHandler = Thread.UncaughtExceptionHandler { thread, throwable ->
            // Blocks the crashing thread briefly so the crash event can be handled before the default handler runs
            runBlocking {
                crashListener?.let {
                    val systemEventData = SystemEventData().apply {
                        put("systemEvent", SystemEvent.APP_CRASH)
                    }
                    it.invoke(systemEventData)
                }
                // The 500 ms wait runs even when no listener is set, so every crash is delayed
                // before the previous handler runs.
                delay(500)
            }

            defaultHandler?.uncaughtException(thread, throwable)
        }

        try {
            Thread.setDefaultUncaughtExceptionHandler(crashHandler)
        } catch (e: SecurityException) {
            Logger.logError("Exception handler failed to start.")
        }
    }

    fun setCrashListener(block: (SystemEventData) -> Unit) {
        crashListener = block
    }
}
