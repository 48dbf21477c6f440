/*
 * Stateless Int callback that accepts a value and does nothing with it.
 */
package com.tornetec.android.totoro.homepage.component

internal object HPYourTripIntNoOp57a : Function1<Int, Unit> {
    override fun invoke(p0: Int) {
        // no-op
    }
}
