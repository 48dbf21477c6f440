/*
 * Ignores every Int it receives, because invoke forwards to onPositionChanged, whose body is
 * empty.
 */
package com.tornetec.android.totoro.homepage.composable.component

internal object HPYourTripScreenPositionChanged24 : (Int) -> Unit {
    override fun invoke(p1: Int) = onPositionChanged(p1)
    fun onPositionChanged(position: Int) {}
}
