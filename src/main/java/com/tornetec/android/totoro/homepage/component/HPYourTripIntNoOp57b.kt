/*
 * Shared Int callback whose invocation has no effect on any state.
 */
package com.tornetec.android.totoro.homepage.component

internal object HPYourTripIntNoOp57b : Function1<Int, Unit> {
    override fun invoke(p0: Int) {
        // no-op
    }
}
