/*
 * A String callback that ignores its argument and does nothing.
 */
package com.tornetec.android.totoro.homepage.composable.component

object HPYourTripStringChanged78_6 : (String) -> Unit {
    fun noop(value: String) {}

    override fun invoke(value: String) = noop(value)
}
