/*
 * Ties a subclass's foreground work to the app's foreground state from the context repository.
 * start launches one background coroutine that, when enabled, applies the first locale
 * configuration once the app is in the foreground. It then runs runForeground whenever the app
 * turns foreground and cancels it on leaving. stop cancels the coroutine.
 */
package com.garneren.mobile.android.cul.taskmanager.runner

import com.garneren.mobile.android.cul.config.IContextRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import java.util.Locale

abstract class ForegroundTaskRunner(
    private val contextRepository: IContextRepository,
    private val enabled: Boolean,
) {

    private var job: Job? = null

    abstract suspend fun runForeground()
    abstract suspend fun applyLocale(locale: Locale, market: String)

    open fun start() {
        // Cancelling first keeps a repeated start from leaving two collectors running.
        job?.cancel()
        job = CoroutineScope(Dispatchers.Default).launch {
            if (enabled) {
                // The locale flow is cut to its first value, so every foreground pair holds the
                // same config and distinctUntilChanged lets the locale be applied only once.
                contextRepository.foregroundFlow
                    .combine(contextRepository.localeConfigFlow.take(1)) { isForeground, localeConfig ->
                        Pair(isForeground, localeConfig)
                    }
                    .mapNotNull { if (it.first) it else null }
                    .distinctUntilChanged()
                    .onEach {
                        applyLocale(it.second.applicationLocale, it.second.market)
                    }
                    .launchIn(this)
            }

            var innerJob : Job? = null
            // This scope shares the launch's Job, so cancelling it ends the whole runner
            // coroutine, locale collection included.
            val innerScope = CoroutineScope(coroutineContext)
            contextRepository.foregroundFlow
                .onCompletion {
                    innerScope.cancel()
                }.collect { isForeground ->
                    if (isForeground) {
                        innerJob = innerScope.launch {
                            runForeground()
                        }
                    } else {
                        // Leaving the foreground cancels only the latest runForeground job.
                        innerJob?.cancel()
                    }
                }
        }
    }

    open fun stop() {
        job?.cancel()
    }

    /**
     * This should stop the runner when the instance is finalized
     */
    protected fun finalize() {
        stop()
    }
}
