/*
 * Shared stateless callback that takes a Boolean and discards it.
 */
package com.tornetec.android.totoro.homepage.component

internal object HPYourTripBooleanNoOp56 : Function1<Boolean, Unit> {
    override fun invoke(p0: Boolean) {
        // no-op
    }
}
