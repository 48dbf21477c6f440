/*
 * Ignores every String it receives: invoke forwards to onLabelChanged, whose body is empty.
 */
package com.tornetec.android.totoro.homepage.composable.component

internal object HPYourTripScreenLabelChanged31 : (String) -> Unit {
    override fun invoke(p1: String) = onLabelChanged(p1)
    fun onLabelChanged(label: String) {}
}
