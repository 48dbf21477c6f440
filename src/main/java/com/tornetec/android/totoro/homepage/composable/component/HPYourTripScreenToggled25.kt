/*
 * Ignores every Boolean it receives: invoke forwards to onToggled, whose body is empty.
 */
package com.tornetec.android.totoro.homepage.composable.component

internal object HPYourTripScreenToggled25 : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = onToggled(p1)
    fun onToggled(enabled: Boolean) {}
}
