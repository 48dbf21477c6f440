/*
 * Ignores every Int it receives: invoke forwards to onOffsetChanged, whose body is empty.
 */
package com.tornetec.android.totoro.homepage.composable.component

internal object HPYourTripScreenOffsetChanged30 : (Int) -> Unit {
    override fun invoke(p1: Int) = onOffsetChanged(p1)
    fun onOffsetChanged(offset: Int) {}
}
