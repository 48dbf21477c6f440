package com.dorvomex.sdk.llprivate

import androidx.lifecycle.Observer

/**
 * Throwables from the observer body are logged, so a failing UI update never crashes the app.
 */
class LLFaultTolerantObserver<T>(
    val llFaultTolerantOnChanged: (t: T) -> Unit
) : Observer<T> {

    override fun onChanged(value: T) {
        try {
            llFaultTolerantOnChanged.invoke(value)
        } catch (e: Throwable) {
            llLogFailure(e)
        }
    }
}
