/*
 * A callback that accepts a Boolean, ignores it and does nothing.
 */
package com.tornetec.android.totoro.homepage.component

internal object HpBooleanCallback58 : Function1<Boolean, Unit> {
    override fun invoke(p0: Boolean) { }
}
