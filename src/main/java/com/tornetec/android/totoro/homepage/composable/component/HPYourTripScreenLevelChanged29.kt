/*
 * Ignores every Int it receives: invoke forwards to onLevelChanged, whose body is empty.
 */
package com.tornetec.android.totoro.homepage.composable.component

internal object HPYourTripScreenLevelChanged29 : (Int) -> Unit {
    override fun invoke(p1: Int) = onLevelChanged(p1)
    fun onLevelChanged(level: Int) {}
}
