package com.dorvomex.sdk.llprivate

/**
 * Runs the block at once; throwables are logged instead of reaching the caller.
 */
class LLFaultTolerantLambda(llFaultTolerantLambda: () -> Unit) {
    init {
        try {
            llFaultTolerantLambda.invoke()
        } catch (e: Throwable) {
            llLogFailure(e)
        }
    }
}
