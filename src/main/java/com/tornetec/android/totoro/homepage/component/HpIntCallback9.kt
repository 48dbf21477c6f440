/*
 * A callback that accepts an Int, ignores it and does nothing.
 */
package com.tornetec.android.totoro.homepage.component

internal object HpIntCallback9 : Function1<Int, Unit> {
    override fun invoke(p0: Int) { }
}
