/*
 * TimerTask that runs a callback on each execution and passes any throwable to llLogFailure
 * instead of rethrowing it.
 */
package com.dorvomex.sdk.llprivate

import java.util.TimerTask

class LLFaultTolerantTimerTask(
    val llFaultTolerantRun: () -> Unit
) : TimerTask() {

    override fun run() {
        try {
            llFaultTolerantRun.invoke()
        } catch (e: Throwable) {
            llLogFailure(e)
        }
    }

}
