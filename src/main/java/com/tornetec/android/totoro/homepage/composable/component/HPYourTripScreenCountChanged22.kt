/*
 * Ignores every Int it receives: invoke forwards to onCountChanged, whose body is empty.
 */
package com.tornetec.android.totoro.homepage.composable.component

internal object HPYourTripScreenCountChanged22 : (Int) -> Unit {
    override fun invoke(p1: Int) = onCountChanged(p1)
    fun onCountChanged(count: Int) {}
}
