/*
 * Accepts an Int and returns without using it; calling it changes nothing.
 */
package com.tornetec.android.totoro.homepage.composable.component

internal object HPTimeLineScreenKt_HPYourTripScreen_10_1_1_1_50_1 : Function1<Int, Unit> {
    fun onIntChanged(it: Int) {}

    override fun invoke(p1: Int) {
        onIntChanged(p1)
    }

}
