/*
 * Shared stateless callback that takes a String and discards it.
 */
package com.tornetec.android.totoro.homepage.component

internal object HPYourTripStringNoOp57 : Function1<String, Unit> {
    override fun invoke(p0: String) {
        // no-op
    }
}
