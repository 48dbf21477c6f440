/*
 * A callback that accepts a String, ignores it and does nothing.
 */
package com.tornetec.android.totoro.homepage.component

internal object HpStringCallback8 : Function1<String, Unit> {
    override fun invoke(p0: String) { }
}
