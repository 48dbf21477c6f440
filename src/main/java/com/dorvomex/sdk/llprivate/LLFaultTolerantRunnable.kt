/*
 * Runnable whose run calls a callback and passes any throwable to llLogFailure.
 */
package com.dorvomex.sdk.llprivate

class LLFaultTolerantRunnable(
    val llFaultTolerantRunnable: () -> Unit
) : Runnable {

    override fun run() {
        try {
            llFaultTolerantRunnable.invoke()
        } catch (e: Throwable) {
            llLogFailure(e)
        }
    }

}
