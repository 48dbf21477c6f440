/*
 * An Int callback that ignores its argument and does nothing.
 */
package com.tornetec.android.totoro.homepage.composable.component

object HPYourTripIntChanged78_7 : (Int) -> Unit {
    fun noop(value: Int) {}

    override fun invoke(value: Int) = noop(value)
}
