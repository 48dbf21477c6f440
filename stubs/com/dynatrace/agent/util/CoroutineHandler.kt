// Stand-in for the monitoring SDK's CoroutineHandler: base of handlers that run work later on the agent's scope.
package com.dynatrace.agent.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class CoroutineHandler(private val coroutineScope: CoroutineScope) {
    protected fun launchDelayed(delayMillis: Long, block: suspend () -> Unit): Job =
        coroutineScope.launch {
            delay(delayMillis)
            block()
        }
}
