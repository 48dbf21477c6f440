/*
 * Stateless Boolean callback that ignores its argument and has no effect.
 */
package com.tornetec.android.totoro.homepage.component

internal object HPYourTripBooleanNoOp57 : Function1<Boolean, Unit> {
    override fun invoke(p0: Boolean) {
        // no-op
    }
}
