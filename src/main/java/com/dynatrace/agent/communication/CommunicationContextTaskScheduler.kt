/*
 * Runs a caller-supplied suspend block over and over, once per interval, while the communication
 * state is offline. updateState launches the loop in the given scope only when no timer is running
 * and the state is Offline. Any other call cancels the loop, including a second Offline call while
 * a loop is already running.
 */
package com.dynatrace.agent.communication

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CommunicationContextTaskScheduler(
    private val scope: CoroutineScope,
    private val interval: Duration = 5.minutes,
) {
    /**
     * Holds the single active loop; null means no timer is running, which is what updateState
     * checks.
     */
    private var timerJob: Job? = null

    private fun startTimer(block: suspend () -> Unit) {
        cancelTimer()
        timerJob =
            scope.launch {
                while (isActive) {
                    // The delay comes before the block, so with the default of 5 minutes the first
                    // run happens 5 minutes after start.
                    delay(interval)
                    block()
                }
            }
    }

    private fun cancelTimer() {
        timerJob?.cancel()
        timerJob = null
    }

    fun updateState(
        state: CommunicationState,
        block: suspend () -> Unit,
    ) {
        if (timerJob == null && state == CommunicationState.Offline) {
            startTimer(block)
        } else {
            cancelTimer()
        }
    }

    fun stop() = cancelTimer()
}
