/*
 * Ignores every Boolean it receives, because invoke forwards to onVisibilityChanged, whose body is
 * empty.
 */
package com.tornetec.android.totoro.homepage.composable.component

internal object HPYourTripScreenVisibilityChanged33 : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = onVisibilityChanged(p1)
    fun onVisibilityChanged(visible: Boolean) {}
}
