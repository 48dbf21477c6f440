/*
 * Ignores every Int it receives: invoke forwards to onSizeChanged, whose body is empty.
 */
package com.tornetec.android.totoro.homepage.composable.component

internal object HPYourTripScreenSizeChanged32 : (Int) -> Unit {
    override fun invoke(p1: Int) = onSizeChanged(p1)
    fun onSizeChanged(size: Int) {}
}
