/*
 * A Boolean callback that ignores its argument and does nothing.
 */
package com.tornetec.android.totoro.homepage.composable.component

object HPYourTripBooleanChanged9_1 : (Boolean) -> Unit {
    fun noop(value: Boolean) {}

    override fun invoke(value: Boolean) = noop(value)
}
