/*
 * Ignores every Int it receives: invoke forwards to onIntValueChanged, whose body is empty.
 */
package com.tornetec.android.totoro.homepage.composable.component

internal object HPYourTripScreenIntChanged21 : (Int) -> Unit {
    override fun invoke(p1: Int) = onIntValueChanged(p1)
    fun onIntValueChanged(value: Int) {}
}
